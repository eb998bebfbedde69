/*
 * Carries a mobile user's code, policy numbers and device id, written by Gson under the keys shown
 * and by Java serialization through Serializable. toString prints all four fields.
 */
package com.fennolio.amiinsurance.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MobileUser implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("userCode")
    private String userCode;

    @Expose
    @SerializedName("policyNoList")
    private List<String> policyNoList;

    @Expose
    @SerializedName("deviceId")
    private String deviceId;

    /**
     * Leaves id null until setId fills it. The list is kept by reference, so later changes to the
     * caller's list show through this object.
     */
    public MobileUser(String userCode, List<String> policyNoList,
                      String deviceId) {
        this.userCode = userCode;
        this.policyNoList = policyNoList;
        this.deviceId = deviceId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "MobileUser{" +
                "id='" + id + '\'' +
                ", userCode='" + userCode + '\'' +
                ", policyNoList=" + policyNoList +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
