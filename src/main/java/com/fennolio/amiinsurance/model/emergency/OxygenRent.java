package com.fennolio.amiinsurance.model.emergency;

import com.fennolio.amiinsurance.model.branch.Province;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OxygenRent {

    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("phoneno") private String phoneno;
    @Expose @SerializedName("province") private Province province;
    @Expose @SerializedName("version") private int version;

    public OxygenRent(String id, String name, String phoneno, Province province) {
        this.id = id;
        this.name = name;
        this.phoneno = phoneno;
        this.province = province;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public Province getProvince() {
        return province;
    }

    public int getVersion() {
        return version;
    }
}
