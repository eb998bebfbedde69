package com.fennolio.amiinsurance.model.emergency;

import com.fennolio.amiinsurance.model.branch.Province;

/** The same record as an ambulance contact, served and stored apart. */
public class BloodDonation extends Emergency {

    public BloodDonation(String id, String name, String phoneno, Province province) {
        super(id, name, phoneno, province);
    }
}
