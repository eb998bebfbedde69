/*
 * Models a renewal notice holding two title/body pairs (title, body and mmTitle, mmBody), a
 * version, an active flag and the RenewalPolicyDTO it concerns, mapped by Gson under the keys
 * shown. Every field except isRead carries Gson annotations; isRead is held locally and set only
 * through the ten-argument constructor or setRead. toString lists every field, including the
 * nested policy.
 */
package com.fennolio.amiinsurance.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RenewalNotification implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("body")
    private String body;

    @Expose
    @SerializedName("mmTitle")
    private String mmTitle;

    @Expose
    @SerializedName("mmBody")
    private String mmBody;

    @Expose
    @SerializedName("version")
    private int version;

    @Expose
    @SerializedName("renewalPolicyDTO")
    private RenewalPolicyDTO policyDTO;

    @Expose
    @SerializedName("active")
    private boolean active;

    private boolean isRead;

    public RenewalNotification() {}

    public RenewalNotification(String id, String title, String body,
                               String mmTitle, String mmBody,
                               int version, RenewalPolicyDTO policyDTO,
                               boolean active) {
        // This constructor takes no isRead, so the flag stays false, the boolean default.
        this.id = id;
        this.title = title;
        this.body = body;
        this.mmTitle = mmTitle;
        this.mmBody = mmBody;
        this.version = version;
        this.policyDTO = policyDTO;
        this.active = active;
    }

    // The second string argument is accepted but not stored
    public RenewalNotification(String id, String unused, String title, String body,
                               String mmTitle, String mmBody,
                               int version, boolean isRead,
                               RenewalPolicyDTO policyDTO, boolean active) {
        // Unlike the eight-argument form, this constructor also sets isRead, and its parameter
        // order differs: version and isRead come before policyDTO.
        this.id = id;
        this.title = title;
        this.body = body;
        this.mmTitle = mmTitle;
        this.mmBody = mmBody;
        this.isRead = isRead;
        this.version = version;
        this.policyDTO = policyDTO;
        this.active = active;
    }

    public String getBody() {
        return body;
    }

    public String getId() {
        return id;
    }

    public String getMmBody() {
        return mmBody;
    }

    public String getMmTitle() {
        return mmTitle;
    }

    public RenewalPolicyDTO getPolicyDTO() {
        return policyDTO;
    }

    public String getTitle() {
        return title;
    }

    public int getVersion() {
        return version;
    }

    /**
     * active and policyDTO have no setters, so after construction they change only when Gson
     * writes the fields directly.
     */
    public boolean isActive() {
        return active;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMmBody(String mmBody) {
        this.mmBody = mmBody;
    }

    public void setMmTitle(String mmTitle) {
        this.mmTitle = mmTitle;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * The nested policyDTO prints through its own toString, or as null when absent.
     */
    @Override
    public String toString() {
        return "RenewalNotification{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", mmTitle='" + mmTitle + '\'' +
                ", mmBody='" + mmBody + '\'' +
                ", isRead=" + isRead +
                ", version=" + version +
                ", policyDTO=" + policyDTO +
                ", active=" + active +
                '}';
    }
}
