/*
 * Three location constants whose labels repeat their constant names exactly, including the
 * underscored POLICE_STATION.
 */
package com.fennolio.amiinsurance.model.enums;

public enum ProvinceStatus {

    YANGON("YANGON"), MANDALAY("MANDALAY"), POLICE_STATION("POLICE_STATION");

    private String label;

    ProvinceStatus(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
