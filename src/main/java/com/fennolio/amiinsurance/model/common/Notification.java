/*
 * Notification record mapped by Gson, carrying a title, body, push flag, start and end dates and
 * version. It also carries a local read flag that is not tied to any JSON key. title, body and the
 * read flag can be changed after creation.
 */
package com.fennolio.amiinsurance.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Notification implements Serializable {

    @Expose @SerializedName("id") private String id;
    @Expose @SerializedName("title") private String title;
    @Expose @SerializedName("body") private String body;
    @Expose @SerializedName("push") private boolean push;
    @Expose @SerializedName("startDate") private Date startDate;
    @Expose @SerializedName("endDate") private Date endDate;
    @Expose @SerializedName("version") private int version;
    /**
     * Has no Expose or SerializedName, so a Gson that only takes exposed fields neither reads nor
     * writes it. It is set by the five-argument constructor or setRead.
     */
    private boolean isRead;

    public Notification() {
    }

    /**
     * push, startDate and version keep their defaults (false, null, 0) here.
     */
    public Notification(String id, String title, String body, boolean isRead, Date endDate) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.isRead = isRead;
        this.endDate = endDate;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public boolean isPush() {
        return push;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getVersion() {
        return version;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Lists every field, including body and the read flag.
     */
    @Override
    public String toString() {
        return "Notification{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", push=" + push +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", version=" + version +
                ", isRead=" + isRead +
                '}';
    }
}
