/*
 * Holds a renewal policy's details, which Gson maps from upper-case JSON keys. The field names
 * differ from the keys (userName comes from CUSTOMER_NAME and nrcNo from NIC_NO), so renaming a
 * field keeps the JSON mapping, but changing a key string breaks it. Only policyNo and sumInsured
 * have getters, and there are no setters, so values come from the constructor or from Gson writing
 * the fields directly.
 */
package com.fennolio.amiinsurance.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RenewalPolicyDTO implements Serializable {

    @Expose
    @SerializedName("POLICY_NO")
    private String policyNo;

    @Expose
    @SerializedName("CUSTOMER_NAME")
    private String userName;

    @Expose
    @SerializedName("NIC_NO")
    private String nrcNo;

    @Expose
    @SerializedName("POLICY_PERIOD")
    private String policyPeriod;

    @Expose
    @SerializedName("SUM_INSURED")
    private double sumInsured;

    @Expose
    @SerializedName("TOTAL_PREMIUM")
    private double totalPremium;

    @Expose
    @SerializedName("PAYMENT_TYPE")
    private String paymentType;

    /**
     * Stores all seven values as given, with no range check on sumInsured or totalPremium.
     */
    public RenewalPolicyDTO(String policyNo, String userName,
                            String nrcNo,
                            String policyPeriod, double sumInsured,
                            double totalPremium, String paymentType) {
        this.policyNo = policyNo;
        this.userName = userName;
        this.nrcNo = nrcNo;
        this.policyPeriod = policyPeriod;
        this.sumInsured = sumInsured;
        this.totalPremium = totalPremium;
        this.paymentType = paymentType;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public double getSumInsured() {
        return sumInsured;
    }

    @Override
    public String toString() {
        return "RenewalPolicyDTO{" +
                "policyNo='" + policyNo + '\'' +
                ", userName='" + userName + '\'' +
                ", nrcNo='" + nrcNo + '\'' +
                ", policyPeriod='" + policyPeriod + '\'' +
                ", sumInsured=" + sumInsured +
                ", totalPremium=" + totalPremium +
                ", paymentType='" + paymentType + '\'' +
                '}';
    }
}
