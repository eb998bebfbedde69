/*
 * Names five premium rate methods, each paired with a fixed display label that getLabel returns,
 * so the constant and not the label is the value to compare.
 */
package com.fennolio.amiinsurance.model.enums;

public enum PremiumRateType {

    USER_DEFINED_PREMIUM("User Defined Premium"),
    BASED_ON_MAINCOVER_SUMINSURED("Base on Main Cover Sum Insured"),
    BASED_ON_OWN_SUMINSURED("Base on Own Sum Insured"),
    BASED_ON_PREMIUM("Based On Premium"),
    PER_UNIT("Per Unit");

    private String label;

    PremiumRateType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
