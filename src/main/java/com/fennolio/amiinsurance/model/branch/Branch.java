/*
 * Branch record mapped by Gson. Each field is bound to the JSON key in its SerializedName, and
 * Expose marks it for a Gson that only takes exposed fields. The township links on to District,
 * Province and Country. Only some fields have setters, so branchCode, description, coInsuAccess,
 * the coordinates and version are filled only by deserialisation.
 */
package com.fennolio.amiinsurance.model.branch;

import com.fennolio.amiinsurance.model.enums.ContactType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Branch {

    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("branchCode") private String branchCode;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("description") private String description;
    @Expose @SerializedName("address") private String address;
    /**
     * Nested object, parsed into a Township that itself nests District and Province.
     */
    @Expose @SerializedName("township") private Township township;
    /**
     * Stays false when the key is absent.
     */
    @Expose @SerializedName("coInsuAccess") private boolean coInsuAccess;
    @Expose @SerializedName("email") private String email;
    @Expose @SerializedName("phone") private String phone;
    /**
     * Primitive doubles: a missing coordinate reads as 0.0, the same as a real zero.
     */
    @Expose @SerializedName("longitude") private double longitude;
    @Expose @SerializedName("latitude") private double latitude;
    @Expose @SerializedName("url") private String url;
    /**
     * Gson matches the JSON string to a constant name of ContactType.
     */
    @Expose @SerializedName("contactType") private ContactType contactType;
    @Expose @SerializedName("version") private int version;

    public Branch() {
    }

    public String getId() {
        return id;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public Township getTownship() {
        return township;
    }

    public boolean isCoInsuAccess() {
        return coInsuAccess;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getUrl() {
        return url;
    }

    public ContactType getContactType() {
        return contactType;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Setters exist only for these fields and contactType and township; the rest can't be changed
     * after creation.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContactType(ContactType contactType) {
        this.contactType = contactType;
    }

    public void setTownship(Township township) {
        this.township = township;
    }
}
