/*
 * First health-insurance screen: the user chooses individual or corporate cover, and the choice
 * goes to HealthPlanMenuActivity as the PRODUCT_TYPE extra. The two labels only move the switch,
 * and only the switch listener writes productType, so all three controls stay in step.
 */
package com.fennolio.amiinsurance.activities.insurance.health;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.util.CustomeUtil;

public class HealthPlanActivity extends CommonActivity {

    private String productType;
    private Button activity_health_plan_btn_next;
    private Switch activity_health_plan_productswitch;
    private TextView activity_health_plan_textview_individual, activity_health_plan_textview_group;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_health_plan);
        super.onCreate(savedInstanceState);

        changeMenuTitle(getResources().getString(R.string.health_title));
        findbyId();

        activity_health_plan_textview_individual.setOnClickListener(v -> {

            activity_health_plan_productswitch.setChecked(false);
        });

        activity_health_plan_textview_group.setOnClickListener(v -> {

            activity_health_plan_productswitch.setChecked(true);
        });

        activity_health_plan_productswitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // Checked means corporate. HealthPlanOneActivity compares these strings
            // case-insensitively to decide which payment options to show.
            productType = isChecked ? "CORPORATE" : "INDIVIDUAL";
        });

        activity_health_plan_btn_next.setOnClickListener(v -> {

            intent = new Intent(this, HealthPlanMenuActivity.class);
            intent.putExtra("PRODUCT_TYPE", productType);
            startActivity(intent);
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        });
    }

    private void findbyId() {

        activity_health_plan_btn_next = findViewById(R.id.btn_next);
        activity_health_plan_productswitch = findViewById(R.id.switch_healthproduct);
        activity_health_plan_textview_individual = findViewById(R.id.textview_individual);
        activity_health_plan_textview_group = findViewById(R.id.textview_group);
        // The default is set here because the switch listener fires only on a change; pressing
        // next without touching the switch sends INDIVIDUAL.
        productType = "INDIVIDUAL";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Clears these entries from the app-wide map from CustomeUtil, so a later pass through the
        // health flow does not see this product's earlier choices.
        CustomeUtil.getMap().remove("PRODUCT_NAME");
        CustomeUtil.getMap().remove("HEALTHPLAN");
        finish();
    }
}
