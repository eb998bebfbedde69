/*
 * Second health screen: the user picks one of four plans, and the choice goes to
 * HealthPlanOneActivity along with the PRODUCT_TYPE received from HealthPlanActivity. One onClick
 * handles every control. Each radio click checks its own button and unchecks the other three by
 * hand, so at most one is ever checked. The next button turns the checked button into a PLANNAME
 * string.
 */
package com.fennolio.amiinsurance.activities.insurance.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.util.CustomeUtil;

/**
 * Registered as the click listener for all four radios and the next button; onClick tells them
 * apart by view id.
 */
public class HealthPlanMenuActivity extends CommonActivity implements View.OnClickListener {

    private String productType;
    private Button activity_health_plan_menu_btn_next;
    private RadioButton activity_health_plan_menu_radio_sliverplan,
            activity_health_plan_menu_radio_goldplan,
            activity_health_plan_menu_radio_sliverplusplan,
            activity_health_plan_menu_radio_goldplusplan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_health_plan_menu);
        super.onCreate(savedInstanceState);

        changeMenuTitle(getResources().getString(R.string.health_title));
        findbyId();

        activity_health_plan_menu_radio_sliverplan.setOnClickListener(this);
        activity_health_plan_menu_radio_goldplan.setOnClickListener(this);
        activity_health_plan_menu_radio_sliverplusplan.setOnClickListener(this);
        activity_health_plan_menu_radio_goldplusplan.setOnClickListener(this);
        activity_health_plan_menu_btn_next.setOnClickListener(this);
    }

    private void findbyId() {

        activity_health_plan_menu_radio_sliverplan = findViewById(R.id.radio_sliver_plan);
        activity_health_plan_menu_radio_goldplan = findViewById(R.id.radio_gold_plan);
        activity_health_plan_menu_radio_sliverplusplan = findViewById(R.id.radio_sliverplus_plan);
        activity_health_plan_menu_radio_goldplusplan = findViewById(R.id.radio_goldplus_plan);

        activity_health_plan_menu_btn_next = findViewById(R.id.btn_next);
        // The received value is passed on unchanged and not checked here, so whatever
        // HealthPlanActivity sent reaches the next screen.
        productType = getIntent().getStringExtra("PRODUCT_TYPE");
    }

    @Override
    public void onClick(View v) {

        // Each radio case writes all four checked states explicitly, so the result does not depend
        // on what was checked before. Adding a plan means adding a line to every case.
        switch (v.getId()) {
            case R.id.radio_sliver_plan:

                activity_health_plan_menu_radio_sliverplan.setChecked(true);
                activity_health_plan_menu_radio_goldplan.setChecked(false);
                activity_health_plan_menu_radio_sliverplusplan.setChecked(false);
                activity_health_plan_menu_radio_goldplusplan.setChecked(false);
                break;
            case R.id.radio_gold_plan:

                activity_health_plan_menu_radio_sliverplan.setChecked(false);
                activity_health_plan_menu_radio_goldplan.setChecked(true);
                activity_health_plan_menu_radio_sliverplusplan.setChecked(false);
                activity_health_plan_menu_radio_goldplusplan.setChecked(false);
                break;
            case R.id.radio_sliverplus_plan:

                activity_health_plan_menu_radio_sliverplan.setChecked(false);
                activity_health_plan_menu_radio_goldplan.setChecked(false);
                activity_health_plan_menu_radio_sliverplusplan.setChecked(true);
                activity_health_plan_menu_radio_goldplusplan.setChecked(false);
                break;
            case R.id.radio_goldplus_plan:

                activity_health_plan_menu_radio_sliverplan.setChecked(false);
                activity_health_plan_menu_radio_goldplan.setChecked(false);
                activity_health_plan_menu_radio_sliverplusplan.setChecked(false);
                activity_health_plan_menu_radio_goldplusplan.setChecked(true);
                break;
            case R.id.btn_next:

                Intent intent = new Intent(this, HealthPlanOneActivity.class);

                // The exact plan strings matter, because HealthPlanOneActivity compares PLANNAME
                // with equals against these four values to pick the age range and the benefit
                // amounts. Since at most one radio is checked, the order of this chain does not
                // change the result. If none is checked, no PLANNAME extra is added.
                if (activity_health_plan_menu_radio_sliverplan.isChecked()) {

                    intent.putExtra("PLANNAME", "MEDICARE CLASSIC");
                } else if (activity_health_plan_menu_radio_goldplan.isChecked()) {

                    intent.putExtra("PLANNAME", "MEDICARE PREMIUM");
                } else if (activity_health_plan_menu_radio_sliverplusplan.isChecked()) {

                    intent.putExtra("PLANNAME", "MEDICARE CLASSIC PLUS");
                } else if (activity_health_plan_menu_radio_goldplusplan.isChecked()) {

                    intent.putExtra("PLANNAME", "MEDICARE PREMIUM PLUS");
                }

                intent.putExtra("PRODUCT_TYPE", productType);
                startActivity(intent);
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Leaving the menu drops any plan name held in the shared CustomeUtil map. PRODUCT_NAME
        // and HEALTHPLAN are cleared only when HealthPlanActivity is left.
        CustomeUtil.getMap().remove("PLANNAME");
    }
}
