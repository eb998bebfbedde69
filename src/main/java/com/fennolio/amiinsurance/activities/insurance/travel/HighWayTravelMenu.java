/*
 * Lets the user pick one of two highway travel plans and opens the matching screen. The click
 * handler keeps the two radio buttons exclusive, and the next button routes on whichever is
 * checked. The choice is saved in the map from CustomeUtil.getMap() under HWTRAVEL_PLAN so that
 * onCreate can re-check it on a later visit.
 */
package com.fennolio.amiinsurance.activities.insurance.travel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.util.CustomeUtil;

public class HighWayTravelMenu extends CommonActivity implements View.OnClickListener {

    private RadioButton activity_highway_travelmenu_radio_specialtravel;
    private RadioButton activity_highway_travelmenu_radio_undertravel;

    /**
     * Registers this activity as the click listener for both radios and the next button, so every
     * click here goes through onClick.
     */
    private void initializeId() {
        activity_highway_travelmenu_radio_specialtravel = findViewById(R.id.radio_special_travel);
        activity_highway_travelmenu_radio_undertravel = findViewById(R.id.radio_under_travel);

        Button activity_next_btn = findViewById(R.id.btn_next);

        activity_highway_travelmenu_radio_specialtravel.setOnClickListener(this);
        activity_highway_travelmenu_radio_undertravel.setOnClickListener(this);
        activity_next_btn.setOnClickListener(this);
    }

    /**
     * Goes back to TravelMenuActivity and closes this screen; HWTRAVEL_PLAN is left in the map.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(HighWayTravelMenu.this, TravelMenuActivity.class));
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }

    /**
     * A radio click sets both buttons explicitly, one checked and one unchecked. The next button
     * opens SpecialTravelActivity or UnderHundredMileActivity, stores SPECIALTRAVEL or U100TRAVEL,
     * and finishes; with neither radio checked it does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_special_travel: {
                activity_highway_travelmenu_radio_specialtravel.setChecked(true);
                activity_highway_travelmenu_radio_undertravel.setChecked(false);
            }
            break;

            case R.id.radio_under_travel: {
                activity_highway_travelmenu_radio_specialtravel.setChecked(false);
                activity_highway_travelmenu_radio_undertravel.setChecked(true);
            }
            break;
            case R.id.btn_next: {

                if (activity_highway_travelmenu_radio_specialtravel.isChecked()) {
                    startActivity(new Intent(HighWayTravelMenu.this, SpecialTravelActivity.class));
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    CustomeUtil.getMap().put("HWTRAVEL_PLAN", "SPECIALTRAVEL");
                    finish();
                } else if (activity_highway_travelmenu_radio_undertravel.isChecked()) {
                    startActivity(new Intent(HighWayTravelMenu.this, UnderHundredMileActivity.class));
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    CustomeUtil.getMap().put("HWTRAVEL_PLAN", "U100TRAVEL");
                    finish();
                }

            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_highway_travelmenu);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getResources().getString(R.string.travel_title));
        initializeId();

        // A saved plan is matched ignoring case. With no entry, or any other value, both radios
        // keep their layout defaults.
        String hwTravelType = (String) CustomeUtil.getMap().get("HWTRAVEL_PLAN");

        if(hwTravelType != null){
            if (hwTravelType.equalsIgnoreCase("SPECIALTRAVEL")) {
                activity_highway_travelmenu_radio_specialtravel.setChecked(true);
            }
            if (hwTravelType.equalsIgnoreCase("U100TRAVEL")) {
                activity_highway_travelmenu_radio_undertravel.setChecked(true);
            }
        }
    }
}
