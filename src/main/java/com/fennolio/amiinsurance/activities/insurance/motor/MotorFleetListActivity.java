/*
 * Lists the fleet vehicles held in the app-wide map under "FLEET_LIST" and offers adding another
 * vehicle or finishing. Add reopens MotorMenuActivity in fleet mode; Done moves to
 * MotorFleetPremiumDetailActivity only once the list holds at least ten vehicles. Back is ignored
 * on this screen.
 */
package com.fennolio.amiinsurance.activities.insurance.motor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.insurance.motor.adapter.MotorFleetAdapter;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.motor.FleetVehicle;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.List;

public class MotorFleetListActivity extends CommonActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private Button btn_add, btn_done;

    private List<FleetVehicle> fleetVehicleList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_motor_fleet_list);
        super.onCreate(savedInstanceState);
        initializedId();
        changeMenuTitle(getString(R.string.fleet_insurance));

        // The list is shared by reference through CustomeUtil.getMap(), so the adapter shows
        // whatever the rest of the fleet flow has put there.
        fleetVehicleList = (List<FleetVehicle>) CustomeUtil.getMap().get("FLEET_LIST");

        MotorFleetAdapter motorFleetAdapter = new MotorFleetAdapter(fleetVehicleList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(motorFleetAdapter);

        btn_add.setOnClickListener(this);
        btn_done.setOnClickListener(this);
    }

    private void initializedId() {
        recyclerView = findViewById(R.id.recyclerview_fleet);
        btn_add = findViewById(R.id.btn_add);
        btn_done = findViewById(R.id.btn_done);
    }

    /**
     * Left empty so the back key does nothing here; the user leaves through Add or Done.
     */
    @Override
    public void onBackPressed() {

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

            case R.id.btn_done:
                // Nine or fewer vehicles shows a notice instead; ten is the smallest fleet that
                // proceeds.
                if (fleetVehicleList.size() <= 9) {
                    showDialog(SweetAlertDialog.NORMAL_TYPE, getString(R.string.warning), getString(R.string.motor_fleet_mini), "Ok", dialog -> dialog.dismiss(), "");
                } else {
                    intent = new Intent(this, MotorFleetPremiumDetailActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }


}
