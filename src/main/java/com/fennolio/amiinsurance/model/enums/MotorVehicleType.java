/*
 * Enumerates five motor vehicle categories, each holding a fixed display label that getLabel
 * returns.
 */
package com.fennolio.amiinsurance.model.enums;

public enum MotorVehicleType {

    PRIVATE_CAR("Private Car"), PRIVATE_TRUCK("Private Truck"), COMMERCIAL_CAR("Commercial Car"),
    COMMERCIAL_TRUCK("Commercial Truck"), MOBILE_PLANT("Mobile Plant");

    private String label;

    MotorVehicleType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
