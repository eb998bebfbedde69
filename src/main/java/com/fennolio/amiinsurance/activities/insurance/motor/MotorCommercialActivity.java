/*
 * Lets the user pick a commercial car, commercial truck or mobile plant by tapping one of three
 * layouts, which highlights the choice, and on Next opens MotorDataInputActivity with a title, the
 * matching MotorVehicleType name and the ISFLEET flag. One onClick handler dispatches on view id:
 * the three highlight methods record the choice in selectedMenuIndex, and the Next branch reads it
 * to pick the extras.
 */
package com.fennolio.amiinsurance.activities.insurance.motor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.enums.MotorVehicleType;

public class MotorCommercialActivity extends CommonActivity implements View.OnClickListener {
    private RelativeLayout layoutCar;
    private RelativeLayout layoutTruck;
    private RelativeLayout layoutMobilePlant;
    private Button btn_next;
    /**
     * 0 means car, 1 truck, 2 mobile plant; as an int field it starts at 0, so pressing Next
     * without tapping a layout sends the car extras even though nothing is highlighted.
     */
    private int selectedMenuIndex;

    private void initializeID() {
        layoutCar = findViewById(R.id.layout_commercial_car);
        layoutTruck = findViewById(R.id.layout_commercial_truck);
        layoutMobilePlant = findViewById(R.id.layout_mobile_plant);
        btn_next = findViewById(R.id.btn_next);
        TextView txt_title = findViewById(R.id.txt_title);
        txt_title.setText(setTypeface(getString(R.string.commercial_vehicle)));
    }

    private void initializeListener() {
        layoutCar.setOnClickListener(this);
        layoutTruck.setOnClickListener(this);
        layoutMobilePlant.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    /**
     * Each highlight method sets its own index and clears the other two backgrounds, so only one
     * layout is highlighted at a time.
     */
    private void setCommercialCarBackgroundColor() {
        selectedMenuIndex = 0;
        layoutCar.setBackground(getDrawable(R.drawable.menu_bg));
        layoutTruck.setBackground(null);
        layoutMobilePlant.setBackground(null);
    }

    private void setCommercialMobliePlantBackgroundColor() {
        selectedMenuIndex = 2;
        layoutMobilePlant.setBackground(getDrawable(R.drawable.menu_bg));
        layoutCar.setBackground(null);
        layoutTruck.setBackground(null);
    }

    private void setCommercialTruckBackgroundColor() {
        selectedMenuIndex = 1;
        layoutTruck.setBackground(getDrawable(R.drawable.menu_bg));
        layoutCar.setBackground(null);
        layoutMobilePlant.setBackground(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_motor_commerical);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.motor_insurance));
        initializeID();
        initializeListener();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_commercial_car:
                setCommercialCarBackgroundColor();
                break;
            case R.id.layout_commercial_truck:
                setCommercialTruckBackgroundColor();
                break;
            case R.id.layout_mobile_plant:
                setCommercialMobliePlantBackgroundColor();
                break;
            case R.id.btn_next:
                Intent intent = new Intent(MotorCommercialActivity.this, MotorDataInputActivity.class);
                // The three ifs are exclusive because the field only ever holds 0, 1 or 2.
                if (selectedMenuIndex == 0) {
                    intent.putExtra("TITLE", getString(R.string.commercial_car));
                    intent.putExtra("MOTOR_VEHICLE_TYPE", MotorVehicleType.COMMERCIAL_CAR.toString());

                }
                if (selectedMenuIndex == 1) {
                    intent.putExtra("TITLE", getString(R.string.commercial_truck));
                    intent.putExtra("MOTOR_VEHICLE_TYPE", MotorVehicleType.COMMERCIAL_TRUCK.toString());
                }
                if (selectedMenuIndex == 2) {
                    intent.putExtra("TITLE", getString(R.string.mobile_plant));
                    intent.putExtra("MOTOR_VEHICLE_TYPE", MotorVehicleType.MOBILE_PLANT.toString());
                }
                // Passes on the fleet flag this screen was started with, defaulting to false when
                // the caller gave none.
                intent.putExtra("ISFLEET", getIntent().getBooleanExtra("ISFLEET", false));
                // This activity is not finished here, so going back from the data input screen
                // returns to this selection.
                startActivity(intent);
                break;
        }
    }
}
