/*
 * Asks the user yes or no on adding add-ons, through a switch and two labels that set it. With
 * yes, Next opens AddOnActivity and forwards the title, insurance type, fleet flag, fire term rate
 * and vehicle type. With no, a fleet quote is added to the shared FLEET_LIST and the fleet list
 * opens, or else the premium detail screen opens. The insurance category is attached to the intent
 * in every case.
 */
package com.fennolio.amiinsurance.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.fennolio.amiinsurance.activities.insurance.motor.MotorFleetListActivity;
import com.fennolio.amiinsurance.dto.InsuranceCategory;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.enums.MotorVehicleType;
import com.fennolio.amiinsurance.model.motor.FleetVehicle;
import com.fennolio.amiinsurance.model.motor.MotorVehicle;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.ArrayList;
import java.util.List;

public class AddOnMenuActivity extends CommonActivity {

    private TextView txtTitle, text_view_no, text_view_yes;
    private Switch switchBtn;
    /**
     * Mirrors the switch through its listener; false until toggled, so pressing Next without a
     * choice takes the no path.
     */
    private boolean isSwitchChecked;
    private String titleName, motorVehicleTypeStr;
    private InsuranceCategory insuranceCategory;
    private String insuranceType;
    private boolean isFleet;
    private MotorVehicleType motorVehicleType;

    /**
     * Creates or extends the list under FLEET_LIST in the shared map with the current vehicle. It
     * needs a MotorVehicle category and a non-null vehicle type.
     */
    private void saveFleetVehicle() {
        List<FleetVehicle> fleetVehicles;
        if (!CustomeUtil.getMap().containsKey("FLEET_LIST")) {
            fleetVehicles = new ArrayList<>();
        } else {
            fleetVehicles = (List<FleetVehicle>) CustomeUtil.getMap().get("FLEET_LIST");
        }
        fleetVehicles.add(new FleetVehicle((MotorVehicle) insuranceCategory, motorVehicleType.getLabel()));
        CustomeUtil.getMap().put("FLEET_LIST", fleetVehicles);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onClickNext(View view) {
        Intent intent;
        if (isSwitchChecked) {
            intent = new Intent(this, AddOnActivity.class);
            intent.putExtra("TITLE", titleName);
            intent.putExtra("INSURANCE_TYPE", insuranceType);
            intent.putExtra("ISFLEET", isFleet);
            // The rate is read again from this screen's own intent, 0 when absent.
            intent.putExtra("FIRE_TERM_RATE", getIntent().getDoubleExtra("FIRE_TERM_RATE", 0));
            if (motorVehicleType != null) {
                // Sent only when set; AddOnActivity parses it back with valueOf.
                intent.putExtra("MOTOR_VEHICLE_TYPE", motorVehicleType.toString());
            }
        } else {
            if (isFleet) {
                saveFleetVehicle();
                intent = new Intent(this, MotorFleetListActivity.class);
            } else {
                intent = new Intent(this, PremiumDetailActivity.class);
            }
        }
        // Set on every path, including fleet, although that path also stores the vehicle in the
        // shared list.
        intent.putExtra("INSURNACECATEGORY", insuranceCategory);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addon_menu);
        super.onCreate(savedInstanceState);
        insuranceCategory = (InsuranceCategory) getIntent().getSerializableExtra("INSURNACECATEGORY");
        insuranceType = getIntent().getStringExtra("INSURANCE_TYPE");
        isFleet = getIntent().getBooleanExtra("ISFLEET", false);
        motorVehicleTypeStr = getIntent().getStringExtra("MOTOR_VEHICLE_TYPE");
        if (motorVehicleTypeStr != null) {
            motorVehicleType = MotorVehicleType.valueOf(motorVehicleTypeStr);
        }
        changeMenuTitle(insuranceType);
        txtTitle = findViewById(R.id.txt_title);
        text_view_no = findViewById(R.id.textview_no);
        text_view_yes = findViewById(R.id.textview_yes);
        titleName = getIntent().getStringExtra("TITLE");
        txtTitle.setText(setTypeface(titleName));
        switchBtn = findViewById(R.id.switch_addon);
        // The Yes and No labels only move the switch; the switch listener then updates
        // isSwitchChecked.
        text_view_yes.setOnClickListener(view -> {
            switchBtn.setChecked(true);
        });
        text_view_no.setOnClickListener(view -> {
            switchBtn.setChecked(false);
        });
        switchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isSwitchChecked = isChecked;
        });
    }
}
