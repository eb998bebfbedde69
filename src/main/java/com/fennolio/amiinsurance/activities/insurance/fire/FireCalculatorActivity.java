/*
 * Collects a building description for fire insurance and turns it into a Fire object, an estimated
 * building value and a premium rate, then opens FireProductActivity. Occupation, wall, floor and
 * roof are picked in FireComponentActivity, and each result comes back through onActivityResult,
 * which stores the id and calls calculateBuildingClassId. Once all four ids are set, the DAO gives
 * a building class, and calculatePAEBuildingClass multiplies the rate for that class and the
 * building's age by the square footage to fill the market-value field. Text watchers on length,
 * width and age keep the Fire fields current and rerun that valuation after every edit.
 * onClicknext validates the form and the value range, then looks up the rate from the class and
 * occupation ids.
 */
package com.fennolio.amiinsurance.activities.insurance.fire;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.fire.BuildingOccupationType;
import com.fennolio.amiinsurance.model.fire.Fire;
import com.fennolio.amiinsurance.model.fire.FireComponent;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

public class FireCalculatorActivity extends CommonActivity implements View.OnClickListener {

    private AppCompatEditText edt_usage_building, edt_wall, edt_floor, edt_roof, edt_length, edt_width, edt_square_feet, edt_building_age;
    private AppCompatEditText edt_building_market_value;
    private TextInputLayout ti_usage_building, ti_wall, ti_floor, ti_roof, ti_length, ti_width, ti_building_age;

    private TextView activity_fire_calculator_tv_title;

    /**
     * Shared model: filled by the picker results and the text watchers, read by the valuation,
     * then passed on to the next screen.
     */
    private Fire fire;
    /**
     * Ids of the picked components, null until picked; each is also sent back to the picker as
     * "SelectedIndex" so that it can preselect the current choice.
     */
    private String buildingOccupationId, wallId, floorId, roofId;
    /**
     * Read from the global CustomeUtil map in onCreate; changeTitle calls equals on it, so it must
     * be set before this screen opens or a NullPointerException follows.
     */
    private BuildingOccupationType buildingOccupationType;

    /**
     * Records which field opened the picker, because all four fields use the same request code;
     * onActivityResult switches on it.
     */
    private int currentSelectId;

    private static final int REQ_FIRECOMPONENT = 111;


    private CommonDAO commonDAO;
    /**
     * Result of the DAO class lookup; it may be empty when no class matches the wall, floor and
     * roof.
     */
    private String buildingClassId;
    /**
     * Stays "" if the occupation type matches none of the four known types; it is also passed on
     * as "TITLE".
     */
    String occupationTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fire_calculator);
        super.onCreate(savedInstanceState);

        // Key "BUILDINGOCCUPATION" in the shared map holds the occupation type chosen before this
        // screen opened.
        buildingOccupationType = (BuildingOccupationType) CustomeUtil.getMap().get("BUILDINGOCCUPATION");
        changeMenuTitle(getString(R.string.menu_fire_title));

        initializedId();

        changeTitle();

        fire = new Fire();

    }

    private void initializedId() {
        activity_fire_calculator_tv_title = findViewById(R.id.title);
        edt_usage_building = findViewById(R.id.edit_usage_building);
        edt_roof = findViewById(R.id.edit_roof);
        edt_floor = findViewById(R.id.edit_floor);
        edt_wall = findViewById(R.id.edit_wall);
        edt_length = findViewById(R.id.edit_length);
        edt_width = findViewById(R.id.edit_width);
        edt_square_feet = findViewById(R.id.edit_square_feet);

        edt_building_age = findViewById(R.id.edit_building_age);
        edt_building_market_value = findViewById(R.id.edt_building_amt);

        // Clicks on the four component fields go to onClick, which opens the picker.
        edt_usage_building.setOnClickListener(this);
        edt_roof.setOnClickListener(this);
        edt_floor.setOnClickListener(this);
        edt_wall.setOnClickListener(this);

        // Width, length and age have watchers; the square-feet field has none and is written only
        // by those watchers.
        edt_width.addTextChangedListener(new MySizeWatcher(edt_width));
        edt_length.addTextChangedListener(new MySizeWatcher(edt_length));


        edt_building_age.addTextChangedListener(new MySizeWatcher(edt_building_age));

        ti_usage_building = findViewById(R.id.ti_fire_buildingusage);
        ti_roof = findViewById(R.id.ti_fire_roof);
        ti_wall = findViewById(R.id.ti_fire_wall);
        ti_floor = findViewById(R.id.ti_fire_floor);
        ti_length = findViewById(R.id.ti_fire_length);
        ti_width = findViewById(R.id.ti_fire_width);

        ti_building_age = findViewById(R.id.ti_fire_buildingage);

        commonDAO = new CommonDAO(getDataBase());


    }

    /**
     * Appends " - " and the occupation label to the title text already set, e.g. "Title - Shop";
     * if the type is unmatched, the result ends with " - ".
     */
    private void changeTitle() {

        if (buildingOccupationType.equals(BuildingOccupationType.RESIDENTIAL)) {
            occupationTitle = getString(R.string.label_residential);
        } else if (buildingOccupationType.equals(BuildingOccupationType.SHOP)) {
            occupationTitle = getString(R.string.label_shop);
        } else if (buildingOccupationType.equals(BuildingOccupationType.FACTORY)) {
            occupationTitle = getString(R.string.label_factory);
        } else if (buildingOccupationType.equals(BuildingOccupationType.WAREHOUSE)) {
            occupationTitle = getString(R.string.label_warehouse);
        }

        activity_fire_calculator_tv_title.setText(activity_fire_calculator_tv_title.getText().toString() + " - " + occupationTitle);
    }

    /**
     * Checks every field and sets or clears each error before returning, so all problems show at
     * once rather than stopping at the first.
     */
    private boolean validation() {
        boolean isValid = true;
        if (edt_usage_building.getText().toString().isEmpty()) {
            ti_usage_building.setError(setTypeface(getString(R.string.err_value_required)));
            isValid = false;
        } else {
            ti_usage_building.setError(null);
        }


        if (edt_wall.getText().toString().isEmpty()) {
            ti_wall.setError(setTypeface(getString(R.string.err_value_required)));
            isValid = false;
        } else {
            ti_wall.setError(null);
        }

        if (edt_floor.getText().toString().isEmpty()) {
            ti_floor.setError(setTypeface(getString(R.string.err_value_required)));
            isValid = false;
        } else {
            ti_floor.setError(null);
        }


        if (edt_roof.getText().toString().isEmpty()) {
            ti_roof.setError(setTypeface(getString(R.string.err_value_required)));
            isValid = false;
        } else {
            ti_roof.setError(null);
        }


        // A lone "." is treated as empty because Double.parseDouble(".") would throw.
        if (edt_length.getText().toString().equals(".") || edt_length.getText().toString().isEmpty()) {
            ti_length.setError(setTypeface(getString(R.string.err_value_required)));
            isValid = false;
        } else {
            // Values such as "0" or "0.0" pass the empty check but are refused as zero.
            if (Double.parseDouble(edt_length.getText().toString()) == 0) {
                ti_length.setError(setTypeface(getString(R.string.err_zero)));
                isValid = false;
            } else {
                ti_length.setError(null);
            }

        }

        if (edt_width.getText().toString().equals(".") || edt_width.getText().toString().isEmpty()) {
            ti_width.setError(setTypeface(getString(R.string.err_value_required)));
            isValid = false;
        } else {
            if (Double.parseDouble(edt_width.getText().toString()) == 0) {
                ti_width.setError(setTypeface(getString(R.string.err_zero)));
                isValid = false;
            } else {
                ti_width.setError(null);
            }
        }

        if (edt_building_age.getText().toString().isEmpty()) {
            ti_building_age.setError(setTypeface(getString(R.string.err_value_required)));
            isValid = false;
        } else {
            // Age is parsed as a double here, while the watcher stores it as an int.
            if (Double.parseDouble(edt_building_age.getText().toString()) == 0) {
                ti_building_age.setError(setTypeface(getString(R.string.err_zero)));
                isValid = false;
            } else {
                ti_building_age.setError(null);

            }

        }

        // The product range is checked only once the form fields pass. A market value of "0.0"
        // (set when PAE cannot be computed) is not empty, so it reaches the range check.
        if (isValid) {
            // The product record gives the allowed minimum and maximum for the building value.
            Product product = commonDAO.findProductById("PRODUCT_FIRE_BUILDING");
            if (TextUtils.isEmpty(edt_building_market_value.getText())) {
                showDialog(SweetAlertDialog.WARNING_TYPE, getString(R.string.warning), getString(R.string.err_no_premium), getString(R.string.btn_ok), null, "");
                isValid = false;
            } else if (CustomeUtil.removeCommaString(edt_building_market_value.getText().toString()) < product.getMinValue()
                    || CustomeUtil.removeCommaString(edt_building_market_value.getText().toString()) > product.getMaxValue()) {
                // Marks the field and shows a dialog with the range, e.g. err_between, a newline,
                // then min, "and", max and a full stop, formatted by getPattern.
                edt_building_market_value.setError("error");
                String errMsg = getString(R.string.err_between) + "\n" + CustomeUtil.getPattern(product.getMinValue()) + getString(R.string.and) + CustomeUtil.getPattern(product.getMaxValue()) + getString(R.string.full_stop);
                showDialog(SweetAlertDialog.WARNING_TYPE, getString(R.string.warning), errMsg, getString(R.string.btn_ok), null, "");
                isValid = false;
            }
        }

        return isValid;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the current selection and values untouched.
        if (resultCode == Activity.RESULT_OK) {

            // The FireComponent that FireComponentActivity.onClickSubmit puts under
            // "FIRECOMPONENT".
            FireComponent fireComponent = (FireComponent) data.getSerializableExtra("FIRECOMPONENT");

            switch (currentSelectId) {
                case R.id.edit_usage_building:
                    edt_usage_building.setText(fireComponent.getName());
                    buildingOccupationId = fireComponent.getId();
                    fire.setBuildingOccupactionId(fireComponent.getId());

                    break;

                case R.id.edit_wall:
                    edt_wall.setText(fireComponent.getName());
                    wallId = fireComponent.getId();
                    fire.setWallId(fireComponent.getId());
                    break;

                case R.id.edit_floor:
                    edt_floor.setText(fireComponent.getName());
                    floorId = fireComponent.getId();
                    fire.setFloorId(fireComponent.getId());
                    break;

                case R.id.edit_roof:
                    edt_roof.setText(fireComponent.getName());
                    roofId = fireComponent.getId();
                    fire.setRoofId(fireComponent.getId());
                    break;
            }

            // Runs after every pick, but does nothing until all four ids are set.
            calculateBuildingClassId();
        }

    }

    private void calculateBuildingClassId() {
        // All four ids are required, though the class lookup uses only wall, floor and roof; the
        // occupation id is used later in findPremiumRate.
        if (!TextUtils.isEmpty(buildingOccupationId) && !TextUtils.isEmpty(roofId) && !TextUtils.isEmpty(wallId) && !TextUtils.isEmpty(floorId)) {

            buildingClassId = commonDAO.findBuildingClassId(wallId, floorId, roofId);

            Log.d("PAEValue", "BuildingClassId    " + buildingClassId);
            // With no class found, the class and PAE are cleared and a dialog shows, while the
            // market-value field keeps its earlier text.
            if (TextUtils.isEmpty(buildingClassId)) {
                showDialog(SweetAlertDialog.NORMAL_TYPE, "Error", getString(R.string.err_no_premium), getString(R.string.btn_ok), null, "");
                fire.setBuildingClassId("");
                fire.setPaeAmount(0);
            } else {
                fire.setBuildingClassId(buildingClassId);
                calculatePAEBuildingClass();
            }
        }
    }

    private void calculatePAEBuildingClass() {
        Log.d("PAEValue", "Calculation => " + fire.getBuildingClassId() + " , " + fire.getAge() + " , " + fire.getSquarefeet());
        // Needs a class, a nonzero age and a nonzero area; e.g. a rate of 5000 for the age and
        // class and an area of 20 × 30 = 600 gives 3,000,000, formatted by getPattern2.
        if (!TextUtils.isEmpty(fire.getBuildingClassId()) && fire.getAge() != 0 && fire.getSquarefeet() != 0) {
            fire.setPaeAmount(commonDAO.findBuildingPAERate(fire.getAge(), fire.getBuildingClassId()));
            fire.setBuildingAmount(fire.getPaeAmount() * fire.getSquarefeet());
            edt_building_market_value.setText(CustomeUtil.getPattern2(fire.getBuildingAmount()));
            Log.d("PAEValue", "PAE" + fire.getPaeAmount());
        } else {
            fire.setPaeAmount(0);
            // "0.0" is not empty, so validation sends it on to the range check.
            edt_building_market_value.setText("0.0");
        }
    }

    @Override
    public void onClick(View view) {
        // Builds the picker request: TABLENAME chooses the table to list, and SelectedIndex
        // carries the current id, null if none is picked yet.
        Intent intent = new Intent(this, FireComponentActivity.class);
        currentSelectId = view.getId();

        switch (view.getId()) {
            case R.id.edit_usage_building:
                intent.putExtra("TABLENAME", "BUILDINGOCCUPATION");
                // The occupation label lets the picker filter rows by BUILDING_TYPE.
                intent.putExtra("BUILDINGOCCUPATION", buildingOccupationType.getLabel());
                intent.putExtra("SelectedIndex", buildingOccupationId);
                break;

            case R.id.edit_wall:
                intent.putExtra("TABLENAME", "WALL");
                intent.putExtra("SelectedIndex", wallId);
                break;

            case R.id.edit_floor:
                intent.putExtra("TABLENAME", "FLOOR");
                intent.putExtra("SelectedIndex", floorId);
                break;

            case R.id.edit_roof:
                intent.putExtra("TABLENAME", "ROOF");
                intent.putExtra("SelectedIndex", roofId);
                break;

        }

        // Every field uses REQ_FIRECOMPONENT; currentSelectId tells the result apart.
        startActivityForResult(intent, REQ_FIRECOMPONENT);
    }

    /**
     * Runs validation, then looks up the premium rate; only a nonzero rate lets the user go on.
     */
    public void onClicknext(View v) {
        if (validation()) {


            // makeQuery builds the rate SQL for the fire building product, and findPremiumRate
            // fills in the selected ids.
            double value = findPremiumRate(PremiumCalcuation.makeQuery(database, "PRODUCT_FIRE_BUILDING"));

            if (value != 0) {
                fire.setRate(value);
                fire.setBuildingClassId(buildingClassId);
                // Removes the "FIRECOMPONENT" entry from the shared map before leaving.
                CustomeUtil.getMap().remove("FIRECOMPONENT");
                Intent intent = new Intent(this, FireProductActivity.class);
                // The Fire object travels under the key "INSURNACECATEGORY", spelled as it is
                // here.
                intent.putExtra("INSURNACECATEGORY", fire);
                intent.putExtra("TITLE", occupationTitle);
                startActivity(intent);
            } else {
                fire.setRate(0);
                showDialog(SweetAlertDialog.WARNING_TYPE, getString(R.string.warning), getString(R.string.err_no_premium), getString(R.string.btn_ok), null, "");
            }

        }
    }

    /**
     * One watcher per field, which tells fields apart by the id of the EditText it was built with.
     */
    private class MySizeWatcher implements TextWatcher {
        private AppCompatEditText edt;

        MySizeWatcher(AppCompatEditText edt) {
            this.edt = edt;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (edt.getId()) {

                case R.id.edit_length:
                    try {
                        // E.g. "12.5" gives 12.5; "" or "." throws and is stored as 0.
                        fire.setLength(Double.valueOf(s.toString()));
                    } catch (Exception e) {
                        fire.setLength(0);
                    }

                    // Area is recomputed only when the other dimension has text; e.g. length 20
                    // and width 30 give 600.0, shown by String.valueOf.
                    if (TextUtils.isEmpty(edt_width.getText().toString())) {
                        edt_square_feet.setText("");
                        fire.setSquarefeet(0);
                    } else {
                        fire.setSquarefeet(fire.getWidth() * fire.getLength());
                        edt_square_feet.setText(String.valueOf(fire.getSquarefeet()));
                    }

                    break;

                case R.id.edit_width:
                    try {
                        fire.setWidth(Double.valueOf(s.toString()));
                    } catch (Exception e) {
                        fire.setWidth(0);
                    }

                    if (TextUtils.isEmpty(edt_length.getText().toString())) {
                        edt_square_feet.setText("");
                        fire.setSquarefeet(0);
                    } else {
                        fire.setSquarefeet(fire.getWidth() * fire.getLength());
                        edt_square_feet.setText(String.valueOf(fire.getSquarefeet()));
                    }

                    break;

                case R.id.edit_building_age:
                    try {
                        // Parsed as an integer, so "10.5" or "" is stored as 0.
                        fire.setAge(Integer.valueOf(s.toString()));
                    } catch (Exception e) {
                        fire.setAge(0);
                    }
                    break;

            }

            // Runs after each edit, including age, so the market value follows the inputs as they
            // change.
            calculatePAEBuildingClass();
        }
    }

    /**
     * Maps the placeholders "${BUILDINGCLASS}" and "${BUILDING_OCCUPATION}" to the selected ids
     * and passes them with the SQL to PremiumCalcuation.
     */
    private double findPremiumRate(String sql) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("${BUILDINGCLASS}", buildingClassId);
        dataMap.put("${BUILDING_OCCUPATION}", buildingOccupationId);

        Log.d("PAE", buildingClassId + " , " + buildingOccupationId);

        return PremiumCalcuation.findPremiumRate(getDataBase(), sql, dataMap);
    }
}
