/*
 * Holds one insurance claim as read from or written to JSON by Gson, with each field tied to a
 * fixed JSON key. Code can build a claim with one of two constructors, which differ only in
 * whether a hospitalization end date is passed. Hospitalization dates fall back to a single space
 * when null, both when set in the constructors and again in their getters. Only name and phone can
 * be changed after construction.
 */
package com.fennolio.amiinsurance.model.userinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Claim implements Serializable {
    @SerializedName("PolicyNo")
    @Expose
    private String policyNo;
    @SerializedName("InsuredName")
    @Expose
    private String name;
    @SerializedName("NIC")
    @Expose
    private String nrcNo;
    @SerializedName("Phone")
    @Expose
    private String phone;
    /**
     * Gson matches this key exactly as spelled, so the name here must follow the JSON payload
     * letter for letter.
     */
    @SerializedName("InitimatedDate")
    @Expose
    private String initimatedDate;
    @SerializedName("CauseOfLoss")
    @Expose
    private String causeOfLoss;
    @SerializedName("NameOfTreatment")
    @Expose
    private String treatment_name;
    @SerializedName("FromHospitalization")
    @Expose
    private String from_date;
    @SerializedName("ToHospitalization")
    @Expose
    private String to_date;
    /**
     * Primitive, so a JSON object without ClaimStatus leaves it at 0 rather than null.
     */
    @SerializedName("ClaimStatus")
    @Expose
    private int claim_status;
    @SerializedName("ReinvestmentAmt")
    @Expose
    private double reinvestment;
    /**
     * Boxed Double, unlike reinvestment, so a missing PaidAmount stays null; unboxing it without a
     * null check throws NullPointerException.
     */
    @SerializedName("PaidAmount")
    @Expose
    private Double paid_amount;
    /**
     * Neither constructor sets this list, so it is filled only by deserialization and is null when
     * the key is absent or the claim was built in code.
     */
    @SerializedName("ClaimProposalFiles")
    @Expose
    private List<UploadedFile> files;


    /**
     * Leaves to_date, paid_amount and files null; getTo_date still returns a single space for such
     * a claim.
     */
    public Claim(String policyNo, String name, String nrcNo, String phone, String initimatedDate, String causeOfLoss, String treatment_name, String from_date, int claim_status, double reinvestment) {
        this.policyNo = policyNo;
        this.name = name;
        this.nrcNo = nrcNo;
        this.phone = phone;
        this.initimatedDate = initimatedDate;
        this.causeOfLoss = causeOfLoss;
        this.treatment_name = treatment_name;
        // A null start date is stored as " ", so getters and toString see a blank instead of null.
        this.from_date = from_date == null ? " " : from_date;
        this.claim_status = claim_status;
        this.reinvestment = reinvestment;
    }

    public Claim(String policyNo, String name, String nrcNo, String phone, String initimatedDate, String causeOfLoss, String treatment_name, String from_date, String to_date, int claim_status, double reinvestment) {
        this.policyNo = policyNo;
        this.name = name;
        this.nrcNo = nrcNo;
        this.phone = phone;
        this.initimatedDate = initimatedDate;
        this.causeOfLoss = causeOfLoss;
        this.treatment_name = treatment_name;
        this.from_date = from_date == null ? " " : from_date;
        this.to_date =  to_date != null ? to_date : " ";
        this.claim_status = claim_status;
        this.reinvestment = reinvestment;
    }

    public String getCauseOfLoss() {
        return causeOfLoss;
    }

    public int getClaim_status() {
        return claim_status;
    }

    public List<UploadedFile> getFiles() {
        return files;
    }

    /**
     * Gson fills fields without running these constructors, so a deserialized claim can still hold
     * null here; the getter repeats the fallback.
     */
    public String getFrom_date() {
        return from_date == null ? " " : from_date;
    }

    public String getInitimatedDate() {
        return initimatedDate;
    }

    public String getName() {
        return name;
    }

    public String getNrcNo() {
        return nrcNo;
    }

    public Double getPaid_amount() {
        return paid_amount;
    }

    public String getPhone() {
        return phone;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public double getReinvestment() {
        return reinvestment;
    }

    /**
     * toString prints the raw field, so it can show to_date='null' while this getter returns " ".
     */
    public String getTo_date() {
        return to_date == null ? " " : to_date;
    }

    public String getTreatment_name() {
        return treatment_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "Claim{" +
                "policyNo='" + policyNo + '\'' +
                ", name='" + name + '\'' +
                ", nrcNo='" + nrcNo + '\'' +
                ", phone='" + phone + '\'' +
                ", initimatedDate='" + initimatedDate + '\'' +
                ", causeOfLoss='" + causeOfLoss + '\'' +
                ", treatment_name='" + treatment_name + '\'' +
                ", from_date='" + from_date + '\'' +
                ", to_date='" + to_date + '\'' +
                ", claim_status=" + claim_status +
                ", reinvestment=" + reinvestment +
                ", paid_amount=" + paid_amount +
                ", files=" + files +
                '}';
    }
}
