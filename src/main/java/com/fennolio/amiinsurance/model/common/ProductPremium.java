/*
 * Pairs a name with a basic premium held as a String rather than a number; only the name can
 * change after construction.
 */
package com.fennolio.amiinsurance.model.common;

public class ProductPremium {

    private String name;

    private String basicPremium;

    public ProductPremium(String name, String basicPremium) {
        this.name = name;
        this.basicPremium = basicPremium;
    }

    public String getBasicPremium() {
        return basicPremium;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
