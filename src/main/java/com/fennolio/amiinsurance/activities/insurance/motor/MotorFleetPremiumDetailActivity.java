/*
 * Shows each fleet vehicle's premium and the sum of all of them, reading the shared "FLEET_LIST"
 * from CustomeUtil.getMap(). Back ends the fleet flow: it starts HomeActivity on a cleared task
 * and removes the "FLEET_LIST" and "ISFLEET" entries from the shared map.
 */
package com.fennolio.amiinsurance.activities.insurance.motor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.insurance.motor.adapter.MotorFleetPremiumDetailAdapter;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.motor.FleetVehicle;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.List;

public class MotorFleetPremiumDetailActivity extends CommonActivity {

    private TextView total_fleet_premium;
    private RecyclerView recycler_fleet;
    private List<FleetVehicle> fleet_data_list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_motor_fleet_premium_detail);
        super.onCreate(savedInstanceState);
        initializedId();
        changeMenuTitle(getString(R.string.fleet_insurance));

        fleet_data_list = (List<FleetVehicle>) CustomeUtil.getMap().get("FLEET_LIST");

        MotorFleetPremiumDetailAdapter motorFleetPremiumDetailAdapter = new MotorFleetPremiumDetailAdapter(fleet_data_list, this);

        // The total is computed once in onCreate and is not refreshed afterwards.
        total_fleet_premium.setText(setTypeface(getString(R.string.total_premium)) + " : " + CustomeUtil.getPattern2(getTotalPremiumAll()));

        recycler_fleet.setLayoutManager(new LinearLayoutManager(this));
        recycler_fleet.setAdapter(motorFleetPremiumDetailAdapter);
    }

    /**
     * Adds getTotalPremium over every vehicle; an empty list gives 0.0.
     */
    private double getTotalPremiumAll() {
        double total = 0.0;
        for (FleetVehicle fleetVehicle : fleet_data_list) {
            total = total + fleetVehicle.getTotalPremium();
        }
        return total;
    }

    private void initializedId() {
        total_fleet_premium = findViewById(R.id.txt_total_fleet_premium);
        recycler_fleet = findViewById(R.id.recycler_fleet);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the whole back stack, so the fleet screens
        // cannot be returned to.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        startActivity(intent);
        // Removed after the new screen is started so that a later fleet quote starts from an empty
        // list.
        CustomeUtil.getMap().remove("FLEET_LIST");
        CustomeUtil.getMap().remove("ISFLEET");
    }
}
