/*
 * Lets the user pick one of three travel plan types and opens the matching screen, remembering the
 * choice in the shared map from CustomeUtil. onCreate inflates the layout, binds views through
 * findById, re-checks the radio button that matches the stored "TRAVLEPLAN_NAME" value, and makes
 * the activity the click listener for all four views. onClick keeps the radio buttons mutually
 * exclusive by hand, and the Next button starts the screen for the checked plan, stores that
 * plan's key and finishes. Back removes the "TRAVLEPLAN_NAME" and "HWTRAVEL_PLAN" entries.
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

public class TravelMenuActivity extends CommonActivity implements View.OnClickListener {
    private Button activity_travelmenu_btn_next;
    private RadioButton activity_travelmenu_radio_local_travel;
    private RadioButton activity_travelmenu_radio_foreign_travel;
    private RadioButton activity_travelmenu_radio_special_travel;

    /**
     * The lookups search the layout set in onCreate, so this must run after setContentView. The
     * view with id radio_high_travel is bound to the special-travel field.
     */
    public void findById() {
        activity_travelmenu_radio_local_travel = findViewById(R.id.radio_local_travel);
        activity_travelmenu_radio_foreign_travel = findViewById(R.id.radio_foreign_travel);
        activity_travelmenu_radio_special_travel = findViewById(R.id.radio_high_travel);
        activity_travelmenu_btn_next = findViewById(R.id.btn_next);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Once these keys are cleared, the next visit to this menu starts with no radio button
        // checked.
        CustomeUtil.getMap().remove("TRAVLEPLAN_NAME");
        CustomeUtil.getMap().remove("HWTRAVEL_PLAN");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_travelmenu);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getResources().getString(R.string.travel_title));
        findById();
        // Set state radio by memorys
        String travel_plan_name = (String) CustomeUtil.getMap().get("TRAVLEPLAN_NAME");
        if (travel_plan_name != null) {
            if (travel_plan_name.equalsIgnoreCase("DOMESTICTRAVEL")) {
                activity_travelmenu_radio_local_travel.setChecked(true);
            }
            if (travel_plan_name.equalsIgnoreCase("OVERSEASTRAVEL")) {
                activity_travelmenu_radio_foreign_travel.setChecked(true);
            }
            if (travel_plan_name.equalsIgnoreCase("HWTRAVEL")) {
                activity_travelmenu_radio_special_travel.setChecked(true);
            }
        }

        activity_travelmenu_btn_next.setOnClickListener(this);
        activity_travelmenu_radio_local_travel.setOnClickListener(this);
        activity_travelmenu_radio_foreign_travel.setOnClickListener(this);
        activity_travelmenu_radio_special_travel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The empty default is never stored, because when no radio button is checked the
                // else branch breaks before the put.
                String TRAVELPLAN = "";
                if (activity_travelmenu_radio_local_travel.isChecked()) {

                    Intent intent = new Intent(this, LocalTravelActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    TRAVELPLAN = "DOMESTICTRAVEL";
                } else if (activity_travelmenu_radio_foreign_travel.isChecked()) {
                    Intent intent = new Intent(this, ForeignTravelActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    TRAVELPLAN = "OVERSEASTRAVEL";
                } else if (activity_travelmenu_radio_special_travel.isChecked()) {
                    Intent intent = new Intent(this, HighWayTravelMenu.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    TRAVELPLAN = "HWTRAVEL";
                } else {
                    // With nothing selected, Next does nothing: there is no navigation, the map is
                    // unchanged and the screen stays open.
                    break;
                }
                // The key written here lets onCreate restore the choice on a later visit. For
                // example, picking foreign travel stores "OVERSEASTRAVEL", which re-checks the
                // foreign radio button.
                CustomeUtil.getMap().put("TRAVLEPLAN_NAME", TRAVELPLAN);
                finish();
                break;
            case R.id.radio_local_travel:
                // Each radio case checks its own button and unchecks the other two, so at most one
                // stays checked. That keeps the if/else-if chain in the Next case unambiguous.
                activity_travelmenu_radio_local_travel.setChecked(true);
                activity_travelmenu_radio_foreign_travel.setChecked(false);
                activity_travelmenu_radio_special_travel.setChecked(false);
                break;
            case R.id.radio_foreign_travel:
                activity_travelmenu_radio_foreign_travel.setChecked(true);
                activity_travelmenu_radio_local_travel.setChecked(false);
                activity_travelmenu_radio_special_travel.setChecked(false);
                break;
            case R.id.radio_high_travel:
                activity_travelmenu_radio_special_travel.setChecked(true);
                activity_travelmenu_radio_foreign_travel.setChecked(false);
                activity_travelmenu_radio_local_travel.setChecked(false);
                break;
            default:
                break;
        }
    }
}
