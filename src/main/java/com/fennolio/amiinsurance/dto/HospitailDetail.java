/*
 * Holds a hospital's name, phone and address, all set once by the constructor; there are no
 * setters.
 */
package com.fennolio.amiinsurance.dto;

public class HospitailDetail {

    private String name;
    private String phone;
    private String address;

    public HospitailDetail(String name, String phone, String address) {
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
