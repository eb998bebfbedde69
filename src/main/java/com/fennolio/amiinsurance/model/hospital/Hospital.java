/*
 * Hospital record mapped by Gson: contact details, bed count, a partner flag and the township it
 * sits in. Everything is only read after creation.
 */
package com.fennolio.amiinsurance.model.hospital;

import com.fennolio.amiinsurance.model.branch.Township;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hospital {

    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("address") private String address;
    @Expose @SerializedName("phone") private String phone;
    @Expose @SerializedName("website") private String website;
    @Expose @SerializedName("email") private String email;
    /**
     * Primitive int: it reads 0 when the key is missing.
     */
    @Expose @SerializedName("noOfBed") private int noOfBed;
    @Expose @SerializedName("partnerHospital") private boolean partnerHospital;
    @Expose @SerializedName("township") private Township township;
    @Expose @SerializedName("version") private int version;

    /**
     * partnerHospital stays false and version stays 0 here; only deserialisation sets them.
     */
    public Hospital(String id, String name, String address, String phone, String website, String email, int noOfBed, Township township) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.website = website;
        this.email = email;
        this.noOfBed = noOfBed;
        this.township = township;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public String getEmail() {
        return email;
    }

    public int getNoOfBed() {
        return noOfBed;
    }

    public boolean isPartnerHospital() {
        return partnerHospital;
    }

    public Township getTownship() {
        return township;
    }

    public int getVersion() {
        return version;
    }
}
