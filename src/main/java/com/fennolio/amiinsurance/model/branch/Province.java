package com.fennolio.amiinsurance.model.branch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Province record mapped by Gson, with a link to its Country. It implements Serializable, so any
 * Country it holds must be Serializable too.
 */
public class Province implements Serializable {

    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("provinceNo") private String provinceNo;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("code") private String code;
    @Expose @SerializedName("description") private String description;
    @Expose @SerializedName("country") private Country country;
    @Expose @SerializedName("version") private int version;

    /**
     * Sets only id and name. provinceNo, code, description and country stay null, and version
     * stays 0.
     */
    public Province(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Full constructor: every field is set, in the same order as the fields.
     */
    public Province(String id, String provinceNo, String name, String code, String description, Country country, int version) {
        this.id = id;
        this.provinceNo = provinceNo;
        this.name = name;
        this.code = code;
        this.description = description;
        this.country = country;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public String getProvinceNo() {
        return provinceNo;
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

    public Country getCountry() {
        return country;
    }

    public int getVersion() {
        return version;
    }
}
