/*
 * Pairs a name with a premium amount; the amount is set only through the two-argument constructor,
 * while the name can also change later through setName.
 */
package com.fennolio.amiinsurance.model.common;

import java.io.Serializable;

public class PremiumDetailDAO implements Serializable {

    private String name;

    private double premiumAmount;

    public PremiumDetailDAO() {
    }

    public PremiumDetailDAO(String name, double premiumAmount) {
        this.name = name;
        this.premiumAmount = premiumAmount;
    }

    public String getName() {
        return name;
    }

    public double getPremiumAmount() {
        return premiumAmount;
    }

    public void setName(String name) {
        this.name = name;
    }
}
