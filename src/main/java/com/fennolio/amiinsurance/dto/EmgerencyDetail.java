/*
 * Holds a name and a phone number, set once in the constructor and only read afterwards.
 */
package com.fennolio.amiinsurance.dto;

public class EmgerencyDetail {

    private String name;
    private String phoneNo;

    public EmgerencyDetail(String name, String phoneNo) {
        this.name = name;
        this.phoneNo = phoneNo;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }
}
