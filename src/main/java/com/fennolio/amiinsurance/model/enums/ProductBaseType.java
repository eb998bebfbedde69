/*
 * Two product bases, SI and UNIT, each labelled with exactly its constant name.
 */
package com.fennolio.amiinsurance.model.enums;

public enum ProductBaseType {

    SI("SI"), UNIT("UNIT");

    private String label;

    ProductBaseType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
