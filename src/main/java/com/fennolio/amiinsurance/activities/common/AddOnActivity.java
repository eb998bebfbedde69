/*
 * Lets the user pick optional add-ons for an insurance category, then moves on to pricing.
 * onCreate reads the intent extras and finds the views. It then sums the category's basic
 * premiums, loads the product's add-ons from the local database and binds them to the list through
 * an adapter that also receives the total-premium view. On Next, the category's add-on inputs are
 * checked. A fleet quote is appended to a list kept in the shared CustomeUtil map and the fleet
 * list opens; otherwise the category goes on to the premium detail screen.
 */
package com.fennolio.amiinsurance.activities.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.adapter.AddOnAdapter;
import com.fennolio.amiinsurance.activities.insurance.motor.MotorFleetListActivity;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.dto.InsuranceAddOn;
import com.fennolio.amiinsurance.dto.InsuranceCategory;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.enums.MotorVehicleType;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.model.motor.FleetVehicle;
import com.fennolio.amiinsurance.model.motor.MotorVehicle;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.ArrayList;
import java.util.List;

public class AddOnActivity extends CommonActivity {

    private ListView lvAddOn;
    private TextView txtTotalPremium, txtBasicPremium, txtTitle;
    private InsuranceCategory insuranceCategory;
    private List<InsuranceAddOn> insuranceAddOnList;
    private String titleName;
    /**
     * Term rate taken from the intent, 0 when absent, and handed to the add-on adapter.
     */
    private double fireTermRate;
    private String motorVehicleTypeStr;
    /**
     * True when the vehicle belongs to a fleet quote; it decides where Next leads.
     */
    private boolean isFleet;
    /**
     * Parsed from the MOTOR_VEHICLE_TYPE extra; stays null when that extra is missing.
     */
    private MotorVehicleType motorVehicleType;

    private void initializeID() {
        txtBasicPremium = findViewById(R.id.txt_basic_premium);
        txtTotalPremium = findViewById(R.id.txt_total_premium);
        lvAddOn = findViewById(R.id.lv_addon);
        txtTitle = findViewById(R.id.txt_title);
        // Needs titleName, so onCreate must read the TITLE extra before calling this.
        txtTitle.setText(setTypeface(titleName));

    }

    /**
     * Runs after initializeID, since it writes into the premium labels and the list view found
     * there.
     */
    private void insuranceCategoryInitialize() {
        insuranceCategory = (InsuranceCategory) getIntent().getSerializableExtra("INSURNACECATEGORY");
        Log.d("FIREADDON", insuranceCategory.toString());
        // Adds up every basic premium in the category's map; for example, 1500.0 and 250.0 give
        // 1750.0, and an empty map gives 0. Both labels start at this sum because no add-on is
        // chosen yet.
        double basicTotal = 0;
        for (Double price : insuranceCategory.getProductBasicPremiumMap().values()) {
            basicTotal = basicTotal + price;
        }
        String totalPremiumStr = CustomeUtil.getPattern2(basicTotal);
        txtBasicPremium.setText(totalPremiumStr);
        txtTotalPremium.setText(totalPremiumStr);
        CommonDAO commonDAO = new CommonDAO(database);
        // Add-ons come from the database by product id, not from the intent.
        insuranceAddOnList = commonDAO.findAddOnListByProductId(insuranceCategory.getProductId());
        Log.d("FIREADDON ID ", insuranceCategory.getProductId());
        // Along with the add-ons, the adapter receives the total-premium label, the basic sum, the
        // term rate and the language.
        AddOnAdapter addOnAdapter = new AddOnAdapter(this, R.layout.item_addon, insuranceAddOnList,
                insuranceCategory, txtTotalPremium, basicTotal, fireTermRate, localLanguage);
        lvAddOn.setAdapter(addOnAdapter);
        lvAddOn.setFocusable(true);
        addOnAdapter.notifyDataSetChanged();


    }

    /**
     * Appends the current category to the list stored under FLEET_LIST in the shared map, creating
     * the list on first use. The category is cast to MotorVehicle and labelled with the vehicle
     * type. It needs a MotorVehicle category and a non-null motorVehicleType, or the cast or the
     * getLabel call throws.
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

    /**
     * Checks the values entered for add-ons priced on their own sum insured.
     *
     * @return true if all add-on inputs are valid
     */
    private boolean validation() {
        boolean isValiad = true;
        // Only the category's own add-on list is checked here; a null list passes.
        if (insuranceCategory.getInsuranceAddOnList() != null) {
            for (InsuranceAddOn insuranceAddOn : insuranceCategory.getInsuranceAddOnList()) {
                if (insuranceAddOn.getPremiumRateType().equals(PremiumRateType.BASED_ON_OWN_SUMINSURED)) {
                    // A zero input warns only while no earlier add-on has failed, so at most one
                    // such dialog appears; an input above getMaxValue warns each time it is met.
                    if (insuranceAddOn.getInputValue() == 0 && isValiad) {
                        showDialog(SweetAlertDialog.WARNING_TYPE, getString(R.string.warning),
                                insuranceAddOn.getInsuranceAddOnName() + " " + CustomeUtil.formatString(getResources().getString(R.string.err_value_required)),
                                getString(R.string.btn_ok), null, "");
                        isValiad = false;

                    } else if (insuranceAddOn.getInputValue() > insuranceAddOn.getMaxValue()) {
                        showDialog(SweetAlertDialog.WARNING_TYPE, getString(R.string.warning),
                                insuranceAddOn.getInsuranceAddOnName() + getString(R.string.of) +
                                        getString(R.string.value_two) + "\n" +
                                        getString(R.string.error_greater_lowerC) + " " + CustomeUtil.getPattern(insuranceAddOn.getMaxValue()) +
                                        getString(R.string.greater_than) +
                                        getString(R.string.full_stop),
                                getString(R.string.btn_ok), null, "");
                        isValiad = false;
                    }
                }
            }
        }
        return isValiad;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onClickNext(View view) {
        // On invalid input nothing happens beyond the warning dialogs already shown.
        if (validation()) {
            Intent intent;
            if (isFleet) {
                // The fleet path adds no extra to the intent; the vehicle is kept only in the
                // shared FLEET_LIST entry.
                saveFleetVehicle();
                intent = new Intent(this, MotorFleetListActivity.class);
            } else {
                intent = new Intent(this, PremiumDetailActivity.class);
                // The key must match the INSURNACECATEGORY spelling used when the category is
                // read.
                intent.putExtra("INSURNACECATEGORY", insuranceCategory);
            }
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addon);
        super.onCreate(savedInstanceState);
        // Extras are read before initializeID and insuranceCategoryInitialize, which use titleName
        // and fireTermRate.
        titleName = getIntent().getStringExtra("TITLE");
        isFleet = getIntent().getBooleanExtra("ISFLEET", false);
        changeMenuTitle(getIntent().getStringExtra("INSURANCE_TYPE"));
        motorVehicleTypeStr = getIntent().getStringExtra("MOTOR_VEHICLE_TYPE");
        if (motorVehicleTypeStr != null) {
            motorVehicleType = MotorVehicleType.valueOf(motorVehicleTypeStr);
        }
        fireTermRate = getIntent().getDoubleExtra("FIRE_TERM_RATE", 0);
        initializeID();
        insuranceCategoryInitialize();
    }
}
