/*
 * Holds one insurance product's settings as a plain object that Gson maps to and from JSON under
 * the keys named in each @SerializedName. Identity rests on id alone: equals and hashCode both
 * read only that field, so two products with the same id but different limits or versions count as
 * one in a set or as a map key. The no-argument constructor leaves every field at its default
 * (null, 0, 0.0 or false) for Gson or the setters to fill.
 */
package com.fennolio.amiinsurance.model;

import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.model.enums.ProductBaseType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("premiumRateType")
    private PremiumRateType premiumRateType;

    @Expose
    @SerializedName("maxValue")
    private double maxValue;

    @Expose
    @SerializedName("minValue")
    private double minValue;

    @Expose
    @SerializedName("isBaseOnKeyFactor")
    private boolean isBaseOnKeyFactor;

    @Expose
    @SerializedName("basedAmount")
    private double basedAmount;

    @Expose
    @SerializedName("maxTerm")
    private int maxTerm;

    @Expose
    @SerializedName("minTerm")
    private int minTerm;

    @Expose
    @SerializedName("productBaseType")
    private ProductBaseType productBaseType;

    @Expose
    @SerializedName("version")
    private int version;

    public Product() {}

    /**
     * Stores all eleven values exactly as passed; nothing checks that minValue is below maxValue
     * or that minTerm is below maxTerm.
     */
    public Product(String id, String name, PremiumRateType
            premiumRateType, double maxValue, double minValue,
            boolean isBaseOnKeyFactor, double basedAmount,
            int maxTerm, int minTerm, ProductBaseType productBaseType,
            int version) {
        this.id = id;
        this.name = name;
        this.premiumRateType = premiumRateType;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.isBaseOnKeyFactor = isBaseOnKeyFactor;
        this.basedAmount = basedAmount;
        this.maxTerm = maxTerm;
        this.minTerm = minTerm;
        this.productBaseType = productBaseType;
        this.version = version;
    }

    // Only exact Product instances compare equal, by id
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        // A null argument or one of another class returns false here, before the cast, so the cast
        // below cannot throw.
        if (object == null || Product.class != object.getClass()) return false;

        Product product = (Product) object;

        // Two products that both have a null id are equal, which matches hashCode returning 0 for
        // a null id.
        return id != null ? id.equals(product.id) : product.id == null;
    }

    public double getBasedAmount() {
        return basedAmount;
    }

    public String getId() {
        return id;
    }

    public int getMaxTerm() {
        return maxTerm;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public int getMinTerm() {
        return minTerm;
    }

    public double getMinValue() {
        return minValue;
    }

    public String getName() {
        return name;
    }

    public PremiumRateType getPremiumRateType() {
        return premiumRateType;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Hashes only id, so equal products land in the same bucket; calling setId on a product
     * already held in a HashSet or HashMap leaves its entry filed under the old hash.
     */
    @Override
    public int hashCode() { return id != null ? id.hashCode() : 0; }

    public void setBasedAmount(double basedAmount) {
        this.basedAmount = basedAmount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxTerm(int maxTerm) {
        this.maxTerm = maxTerm;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinTerm(int minTerm) {
        this.minTerm = minTerm;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPremiumRateType(PremiumRateType premiumRateType) {
        this.premiumRateType = premiumRateType;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
