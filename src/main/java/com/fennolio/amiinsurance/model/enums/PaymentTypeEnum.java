/*
 * Lists four payment schedules, each with a label that matches its constant name except
 * SEMIANNUAL, whose label is hyphenated.
 */
package com.fennolio.amiinsurance.model.enums;

public enum PaymentTypeEnum {

    LUMPSUM("LUMPSUM"), SEMIANNUAL("SEMI-ANNUAL"), QUARTER("QUARTER"), MONTHLY("MONTHLY");

    private String label;

    PaymentTypeEnum(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
