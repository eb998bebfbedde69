package com.fennolio.amiinsurance.activities.insurance.motor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.motor.FleetVehicle;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.ArrayList;

/**
 * Fleet entry: keeps the shared "FLEET_LIST" and adds vehicles through the motor menu in fleet mode.
 */
public class MotorFleetActivity extends CommonActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_motor_fleet);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.fleet_insurance));
        // A fleet left unfinished is kept; MotorFleetPremiumDetailActivity removes the list when done.
        if (!CustomeUtil.getMap().containsKey("FLEET_LIST")) {
            CustomeUtil.getMap().put("FLEET_LIST", new ArrayList<FleetVehicle>());
        }
        findViewById(R.id.btn_add).setOnClickListener(this);
        findViewById(R.id.btn_list).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_add:
                intent = new Intent(this, MotorMenuActivity.class);
                intent.putExtra("ISFLEET", true);
                startActivity(intent);
                break;
            case R.id.btn_list:
                intent = new Intent(this, MotorFleetListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
