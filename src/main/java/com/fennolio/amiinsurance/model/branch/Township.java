/*
 * Township record mapped by Gson, linking to the District above it. A Branch or Hospital holds
 * one.
 */
package com.fennolio.amiinsurance.model.branch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Township {

    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("shortName") private String shortName;
    @Expose @SerializedName("code") private String code;
    @Expose @SerializedName("description") private String description;
    /**
     * Parent district, which leads on to Province and Country.
     */
    @Expose @SerializedName("district") private District district;
    @Expose @SerializedName("version") private int version;

    public Township(String id, String name, String shortName, String code, String description, District district, int version) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.code = code;
        this.description = description;
        this.district = district;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public District getDistrict() {
        return district;
    }

    public int getVersion() {
        return version;
    }
}
