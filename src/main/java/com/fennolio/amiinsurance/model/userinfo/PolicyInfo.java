/*
 * Holds a user's policy details as mapped by Gson from upper-case JSON keys. The getters for
 * address, name, NRC, payment type and plan swap a null for "N/A" and write it back into the
 * field, so reading the object also changes it. Policy number, period dates and the premium are
 * returned unchanged. colorCode is exposed to JSON and shown by toString but has no getter.
 */
package com.fennolio.amiinsurance.model.userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PolicyInfo implements Serializable {

    @SerializedName("POLICY_NO")
    @Expose
    private String policyNo;
    @SerializedName("USERNAME")
    @Expose
    private String name;
    @SerializedName("ADDRESS")
    @Expose
    private String address;
    @SerializedName("NRC")
    @Expose
    private String nrcNo;
    @SerializedName("PERIOD_FROM")
    @Expose
    private String periodFrom;
    @SerializedName("PERIOD_TO")
    @Expose
    private String periodTo;
    /**
     * Filled from TOTAL_PREMIUM despite the field name; as a primitive it reads 0.0 when the key
     * is missing.
     */
    @SerializedName("TOTAL_PREMIUM")
    @Expose
    private double basiceCover;
    @SerializedName("PAYMENT_METHOD")
    @Expose
    private String paymentType;
    @SerializedName("INS_COLOR_CODE")
    @Expose
    private String colorCode;
    @SerializedName("INS_PLAN")
    @Expose
    private String plan;

    /**
     * Replaces null lazily and stores it: toString shows address='null' before the first call and
     * address='N/A' after it.
     */
    public String getAddress() {
        if (address == null) { address = "N/A";}
        return address;
    }

    public double getBasiceCover() {
        return basiceCover;
    }

    public String getName() {
        if (name == null) { name = "N/A"; }
        return name;
    }

    public String getNrcNo() {
        if (nrcNo == null) { nrcNo = "N/A"; }
        return nrcNo;
    }

    public String getPaymentType() {
        if (paymentType == null) { paymentType = "N/A"; }
        return paymentType;
    }

    public String getPeriodFrom() {
        return periodFrom;
    }

    public String getPeriodTo() {
        return periodTo;
    }

    public String getPlan() {
        if (plan == null) { plan = "N/A"; }
        return plan;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    /**
     * Setting null here is undone by the next getAddress call, which turns it into "N/A".
     */
    public void setAddress(String address) {
        this.address = address;
    }


    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "PolicyInfo{" +
                "policyNo='" + policyNo + '\'' +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", nrcNo='" + nrcNo + '\'' +
                ", periodFrom='" + periodFrom + '\'' +
                ", periodTo='" + periodTo + '\'' +
                ", basiceCover=" + basiceCover +
                ", paymentType='" + paymentType + '\'' +
                ", colorCode='" + colorCode + '\'' +
                ", plan='" + plan + '\'' +
                '}';
    }
}
