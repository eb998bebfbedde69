/*
 * District record mapped by Gson, with a link to its parent Province. A Township holds one. Unlike
 * Province and Country, it does not implement Serializable.
 */
package com.fennolio.amiinsurance.model.branch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class District {

    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("code") private String code;
    @Expose @SerializedName("description") private String description;
    @Expose @SerializedName("version") private int version;
    /**
     * Parent in the chain Township → District → Province → Country.
     */
    @Expose @SerializedName("province") private Province province;

    /**
     * Here code comes before description, unlike Country's constructor.
     */
    public District(String id, String name, String code, String description, int version, Province province) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.description = description;
        this.version = version;
        this.province = province;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getVersion() {
        return version;
    }

    public Province getProvince() {
        return province;
    }
}
