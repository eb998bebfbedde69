/*
 * Four building occupation kinds for fire cover, each labelled with exactly its constant name.
 */
package com.fennolio.amiinsurance.model.fire;

public enum BuildingOccupationType {

    RESIDENTIAL("RESIDENTIAL"), FACTORY("FACTORY"), SHOP("SHOP"), WAREHOUSE("WAREHOUSE");

    private String label;

    BuildingOccupationType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
