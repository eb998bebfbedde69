/*
 * Holds one optional insurance add-on: its id and name, rate and base types, value limits, user
 * input and the premium worked out for it. Instances are Serializable and compare by id alone, so
 * collections treat two objects with the same id as one add-on whatever their amounts.
 * InsuranceCategory sums proposedPremium across its list to get the add-on share of a product's
 * premium.
 */
package com.fennolio.amiinsurance.dto;

import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.model.enums.ProductBaseType;

import java.io.Serializable;

public class InsuranceAddOn implements Serializable {

    private String insuraneAddOnId;
    private String insuranceAddOnName;
    private double insuranceAddOnMaxAmount;
    private PremiumRateType premiumRateType;
    private ProductBaseType productBaseType;
    private double maxValue;
    private double minValue;
    private boolean isBaseOnKeyFactor;
    private boolean isCompulsory;
    private double basedAmount;
    private double value;
    private double percentage;
    private double inputValue;
    /**
     * preValue and postVlaue are not constructor parameters; they stay 0.0 until their setters
     * run.
     */
    private double preValue;
    private double postVlaue;
    /**
     * InsuranceCategory.getAddOnTotalPremium adds this value up, so set it before asking the
     * category for totals.
     */
    private double proposedPremium;
    private int unit;
    private boolean isAddOnOne;
    private boolean isAddOnTwo;
    /**
     * isFirstTime is not a constructor parameter either; it starts false and changes only through
     * setFirstTime.
     */
    private boolean isFirstTime;

    /**
     * Sets every field except preValue, postVlaue and isFirstTime, which keep their defaults until
     * set separately.
     */
    public InsuranceAddOn(String insuraneAddOnId, String insuranceAddOnName, double insuranceAddOnMaxAmount, PremiumRateType premiumRateType, ProductBaseType productBaseType, double maxValue, double minValue, boolean isBaseOnKeyFactor, boolean isCompulsory, double basedAmount, double value, double percentage, double inputValue, double proposedPremium, int unit, boolean isAddOnOne, boolean isAddOnTwo) {
        this.insuraneAddOnId = insuraneAddOnId;
        this.insuranceAddOnName = insuranceAddOnName;
        this.insuranceAddOnMaxAmount = insuranceAddOnMaxAmount;
        this.premiumRateType = premiumRateType;
        this.productBaseType = productBaseType;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.isBaseOnKeyFactor = isBaseOnKeyFactor;
        this.isCompulsory = isCompulsory;
        this.basedAmount = basedAmount;
        this.value = value;
        this.percentage = percentage;
        this.inputValue = inputValue;
        this.proposedPremium = proposedPremium;
        this.unit = unit;
        this.isAddOnOne = isAddOnOne;
        this.isAddOnTwo = isAddOnTwo;
    }

    public InsuranceAddOn() {
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because it compares the class literal rather than using instanceof, an instance of a
        // subclass is never equal to a plain InsuranceAddOn, even with the same id.
        if (o == null || InsuranceAddOn.class != o.getClass()) return false;

        InsuranceAddOn that = (InsuranceAddOn) o;

        // Only the id decides equality. Two add-ons with id "A1" but premiums 10 and 20 are equal,
        // and two with null ids equal each other. So list.contains or remove finds an add-on by id
        // after its amounts change.
        return insuraneAddOnId != null ? insuraneAddOnId.equals(that.insuraneAddOnId) : that.insuraneAddOnId == null;
    }

    @Override
    public int hashCode() {
        // Hashes the one field equals uses, so equal objects share a hash and every null-id object
        // gets 0. Changing the id with setInsuraneAddOnId while the object sits in a HashSet or is
        // a HashMap key leaves it in the wrong bucket.
        return insuraneAddOnId != null ? insuraneAddOnId.hashCode() : 0;
    }

    public double getBasedAmount() {
        return basedAmount;
    }

    public double getInputValue() {
        return inputValue;
    }

    public String getInsuranceAddOnName() {
        return insuranceAddOnName;
    }

    public String getInsuraneAddOnId() {
        return insuraneAddOnId;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public double getPostVlaue() {
        return postVlaue;
    }

    public double getPreValue() {
        return preValue;
    }

    public PremiumRateType getPremiumRateType() {
        return premiumRateType;
    }

    public double getProposedPremium() {
        return proposedPremium;
    }

    public int getUnit() {
        return unit;
    }

    public double getValue() {
        return value;
    }

    public boolean isAddOnOne() {
        return isAddOnOne;
    }

    public boolean isAddOnTwo() {
        return isAddOnTwo;
    }

    public boolean isBaseOnKeyFactor() {
        return isBaseOnKeyFactor;
    }

    public boolean isFirstTime() {
        return isFirstTime;
    }

    public void setAddOnOne(boolean addOnOne) {
        isAddOnOne = addOnOne;
    }

    public void setAddOnTwo(boolean addOnTwo) {
        isAddOnTwo = addOnTwo;
    }

    public void setBaseOnKeyFactor(boolean baseOnKeyFactor) {
        isBaseOnKeyFactor = baseOnKeyFactor;
    }

    public void setBasedAmount(double basedAmount) {
        this.basedAmount = basedAmount;
    }

    public void setFirstTime(boolean firstTime) {
        isFirstTime = firstTime;
    }

    public void setInputValue(double inputValue) {
        this.inputValue = inputValue;
    }

    public void setInsuranceAddOnName(String insuranceAddOnName) {
        this.insuranceAddOnName = insuranceAddOnName;
    }

    public void setInsuraneAddOnId(String insuraneAddOnId) {
        this.insuraneAddOnId = insuraneAddOnId;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setPostVlaue(double postVlaue) {
        this.postVlaue = postVlaue;
    }

    public void setPreValue(double preValue) {
        this.preValue = preValue;
    }

    public void setPremiumRateType(PremiumRateType premiumRateType) {
        this.premiumRateType = premiumRateType;
    }

    public void setProposedPremium(double proposedPremium) {
        this.proposedPremium = proposedPremium;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Lists all twenty fields in declaration order, with the two String values wrapped in
        // single quotes.
        return "InsuranceAddOn{" +
                "insuraneAddOnId='" + insuraneAddOnId + '\'' +
                ", insuranceAddOnName='" + insuranceAddOnName + '\'' +
                ", insuranceAddOnMaxAmount=" + insuranceAddOnMaxAmount +
                ", premiumRateType=" + premiumRateType +
                ", productBaseType=" + productBaseType +
                ", maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", isBaseOnKeyFactor=" + isBaseOnKeyFactor +
                ", isCompulsory=" + isCompulsory +
                ", basedAmount=" + basedAmount +
                ", value=" + value +
                ", percentage=" + percentage +
                ", inputValue=" + inputValue +
                ", preValue=" + preValue +
                ", postVlaue=" + postVlaue +
                ", proposedPremium=" + proposedPremium +
                ", unit=" + unit +
                ", isAddOnOne=" + isAddOnOne +
                ", isAddOnTwo=" + isAddOnTwo +
                ", isFirstTime=" + isFirstTime +
                '}';
    }
}
