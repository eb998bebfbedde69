/*
 * Emergency contact record mapped by Gson, with a name, description, phone, address, language,
 * province status and version. All fields are set once by the constructor or deserialisation and
 * then only read.
 */
package com.fennolio.amiinsurance.model.emergency;

import com.fennolio.amiinsurance.model.common.Language;
import com.fennolio.amiinsurance.model.enums.ProvinceStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmergecnyContact {

    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("description") private String description;
    /**
     * The JSON key is camel-case phoneNo, while Emergency uses phoneno.
     */
    @Expose @SerializedName("phoneNo") private String phoneNo;
    @Expose @SerializedName("address") private String address;
    @Expose @SerializedName("language") private Language language;
    /**
     * A ProvinceStatus constant, matched by Gson from the JSON string.
     */
    @Expose @SerializedName("provinceStatus") private ProvinceStatus provinceStatus;
    @Expose @SerializedName("version") private int version;

    public EmergecnyContact(String id, String name, String description, String phoneNo, String address, Language language, ProvinceStatus provinceStatus, int version) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.phoneNo = phoneNo;
        this.address = address;
        this.language = language;
        this.provinceStatus = provinceStatus;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getAddress() {
        return address;
    }

    public Language getLanguage() {
        return language;
    }

    public ProvinceStatus getProvinceStatus() {
        return provinceStatus;
    }

    public int getVersion() {
        return version;
    }
}
