package com.fennolio.amiinsurance.activities.common.hospital.adapter;

import android.content.Context;

import com.fennolio.amiinsurance.model.branch.Province;

import java.util.List;

/**
 * Province rows of the other-hospitals tab; the same rows as HospitalAdapter, given flag 0.
 */
public class HospitalOtherAdapter extends HospitalAdapter {

    public HospitalOtherAdapter(List<Province> provinceList, Context context, int isPartner) {
        super(provinceList, context, isPartner);
    }
}
