/*
 * Lets the user pick between a private car and a private truck by tapping one of two layouts, then
 * opens MotorDataInputActivity with that choice. Tapping a layout records its index in
 * selectedMenuIndex and highlights it. The Next button reads the index to choose the title and
 * vehicle type extras, and copies the ISFLEET flag from the launching intent.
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

public class MotorPrivateActivity extends CommonActivity implements View.OnClickListener {
    private RelativeLayout layoutCar,layoutTruck;
    private Button btnNext;
    /**
     * 0 means private car and 1 means private truck; it starts at 0, so Next sends the car choice
     * if neither layout was tapped.
     */
    private int selectedMenuIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's setup runs with these views
        // already present.
        setContentView(R.layout.activity_motor_private);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.motor_insurance));
        initializeID();
        initializeListener();
    }

    private void initializeID() {
        layoutCar = findViewById(R.id.layout_car);
        layoutTruck = findViewById(R.id.layout_truck);
        btnNext = findViewById(R.id.btn_next);

        TextView tvTitle = findViewById(R.id.txt_title);
        tvTitle.setText(setTypeface(getString(R.string.private_vehicle)));
    }

    private void initializeListener() {
        layoutCar.setOnClickListener(this);
        layoutTruck.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    /**
     * Highlights the car layout and clears the truck's background, so at most one option appears
     * selected.
     */
    private void setPrivateCarBackgroundColor() {
        selectedMenuIndex = 0;
        layoutCar.setBackground(getDrawable(R.drawable.menu_bg));
        layoutTruck.setBackground(null);
    }

    /**
     * Same as the car case, with index 1 and the layouts swapped.
     */
    private void setPrivateTruckBackgroundColor() {
        selectedMenuIndex = 1;
        layoutTruck.setBackground(getDrawable(R.drawable.menu_bg));
        layoutCar.setBackground(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_car:
                setPrivateCarBackgroundColor();
                break;
            case R.id.layout_truck:
                setPrivateTruckBackgroundColor();
                break;
            case R.id.btn_next:
                Intent intent = new Intent(this, MotorDataInputActivity.class);
                // Only 0 and 1 are ever written to the index, so exactly one of these two checks
                // adds the title and type extras.
                if (selectedMenuIndex == 0) {
                    intent.putExtra("TITLE", getString(R.string.private_car));
                    intent.putExtra("MOTOR_VEHICLE_TYPE", MotorVehicleType.PRIVATE_CAR.toString());

                }
                if (selectedMenuIndex == 1) {
                    intent.putExtra("TITLE", getString(R.string.private_truck));
                    intent.putExtra("MOTOR_VEHICLE_TYPE", MotorVehicleType.PRIVATE_TRUCK.toString());
                }
                // ISFLEET is passed on unchanged and defaults to false when the launching intent
                // lacks it.
                boolean isFleet = getIntent().getBooleanExtra("ISFLEET",false);
                intent.putExtra("ISFLEET", isFleet);
                startActivity(intent);
                break;
        }
    }
}
