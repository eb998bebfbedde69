/*
 * Groups the add-ons chosen for one product with a map of basic premium components.
 * getTotalPremium adds every map value to the sum of each add-on's proposedPremium. The list and
 * map getters create empty collections on first use and return the field itself, so callers fill
 * them by mutating the result.
 */
package com.fennolio.amiinsurance.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuranceCategory implements Serializable {

    private List<InsuranceAddOn> insuranceAddOnList;
    /**
     * Its entries count toward getTotalPremium but play no part in equals or hashCode.
     */
    private Map<String, Double> productBasicPremiumMap;
    private String productId;
    private double addOnTotalPremium;
    private double sumInsured;


    public InsuranceCategory(List<InsuranceAddOn> insuranceAddOnList, String productId, double addOnTotalPremium, double sumInsured) {
        this.insuranceAddOnList = insuranceAddOnList;
        this.productId = productId;
        this.addOnTotalPremium = addOnTotalPremium;
        this.sumInsured = sumInsured;
    }

    public InsuranceCategory() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InsuranceCategory that = (InsuranceCategory) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(that.addOnTotalPremium, addOnTotalPremium) != 0) return false;
        if (Double.compare(that.sumInsured, sumInsured) != 0) return false;
        // List equality goes element by element in order, using InsuranceAddOn.equals, so only
        // add-on ids are compared.
        if (insuranceAddOnList != null ? !insuranceAddOnList.equals(that.insuranceAddOnList) : that.insuranceAddOnList != null)
            return false;
        return productId != null ? productId.equals(that.productId) : that.productId == null;
    }

    public double getAddOnTotalPremium() {
        // With a list present, the stored field is reset and rebuilt, overwriting the constructor
        // value: premiums 20.0 and 30.5 give 50.5. With a null list the stored value is returned
        // unchanged. equals and hashCode read the field directly, so they see the total from the
        // last call here.
        if (insuranceAddOnList != null) {
            addOnTotalPremium = 0;
            for (InsuranceAddOn insuranceAddOn : insuranceAddOnList) {
                addOnTotalPremium += insuranceAddOn.getProposedPremium();
            }
        }

        return addOnTotalPremium;
    }

    public List<InsuranceAddOn> getInsuranceAddOnList() {
        if (insuranceAddOnList == null) {
            insuranceAddOnList = new ArrayList<>();
        }
        return insuranceAddOnList;
    }

    public Map<String, Double> getProductBasicPremiumMap() {
        if (productBasicPremiumMap == null) {
            productBasicPremiumMap = new HashMap<>();
        }
        return productBasicPremiumMap;
    }

    public String getProductId() {
        return productId;
    }

    public double getSumInsured() {
        return sumInsured;
    }

    public double getTotalPremium() {
        double total = 0d;

        // Unboxing each Double means a null map value throws NullPointerException. For example,
        // map {base: 100.0, tax: 5.0} plus add-ons totalling 50.5 gives 155.5.
        for (Double premium : getProductBasicPremiumMap().values()) {
            total += premium;
        }

        return total + getAddOnTotalPremium();
    }

    @Override
    public int hashCode() {
        int result = insuranceAddOnList != null ? insuranceAddOnList.hashCode() : 0;
        result = 31 * result + (productId != null ? productId.hashCode() : 0);
        long temp;
        temp = Double.doubleToLongBits(addOnTotalPremium);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(sumInsured);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public void setInsuranceAddOnList(List<InsuranceAddOn> insuranceAddOnList) {
        this.insuranceAddOnList = insuranceAddOnList;
    }

    public void setProductBasicPremiumMap(Map<String, Double> productBasicPremiumMap) {
        this.productBasicPremiumMap = productBasicPremiumMap;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSumInsured(double sumInsured) {
        this.sumInsured = sumInsured;
    }
}
