/*
 * The four kinds of branch held in Branch.contactType. A JSON string must spell a constant name
 * exactly to match.
 */
package com.fennolio.amiinsurance.model.enums;

public enum ContactType {
    HEAD_BRANCH, REGIONAL_OFFICE, BRANCH_OFFICE, CUSTOMERSERVICE_KIOSK
}
