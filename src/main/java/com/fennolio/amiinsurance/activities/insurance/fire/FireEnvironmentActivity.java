/*
 * Collects the building's occupation, roof, wall and floor for one fire-insurance environment,
 * then turns them into a premium rate and per-product basic premiums on the Fire object. Tapping a
 * field records its view id and opens FireComponentActivity for that table. The picked component
 * comes back in onActivityResult, which fills the field, stores its id and retries the building
 * class lookup once all four ids are set. The Next handler validates the fields, looks up the rate
 * for that class and occupation, blends it with the Fire's own rate, fills the premium map and
 * forwards the Fire with the caller's TITLE to FireTermActivity.
 */
package com.fennolio.amiinsurance.activities.insurance.fire;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.fire.Fire;
import com.fennolio.amiinsurance.model.fire.FireComponent;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.google.android.material.textfield.TextInputLayout;

public class FireEnvironmentActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Cleared by any failing checkValidation call; onClicknext sets it back to true before running
     * the four checks.
     */
    private boolean validateFlag;
    /**
     * View id of the field whose picker is open; onActivityResult uses it, not the request code,
     * to decide which field and id to fill.
     */
    private int currentSelectId;
    /**
     * Ids of the picked components, null until chosen. buildingClassId is derived from roof, wall
     * and floor, and each picked id is sent back to the picker as SelectedIndex.
     */
    private String buildingOccupationId, buildingClassId, roofId, wallId, floorId;
    private static final int REQ_FIRECOMPONENT = 121;
    /**
     * Environment label from ENV_TITLE; it chooses the heading suffix and, upper-cased, the
     * occupation filter for the picker.
     */
    private String title;

    private CommonDAO commonDAO;
    private Fire fire;
    private TextInputLayout ti_usage_building, ti_roof, ti_wall, ti_floor;
    private AppCompatEditText edt_usage_building, edt_roof, edt_wall, edt_floor;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the field and its id unchanged.
        if (resultCode == RESULT_OK) {
            FireComponent fireComponent = (FireComponent) data.getSerializableExtra("FIRECOMPONENT");
            switch (currentSelectId) {
                case R.id.edit_usage_building:
                    edt_usage_building.setText(fireComponent.getName());
                    buildingOccupationId = fireComponent.getId();
                    break;
                case R.id.edit_roof:
                    edt_roof.setText(fireComponent.getName());
                    roofId = fireComponent.getId();
                    break;
                case R.id.edit_wall:
                    edt_wall.setText(fireComponent.getName());
                    wallId = fireComponent.getId();
                    break;
                case R.id.edit_floor:
                    edt_floor.setText(fireComponent.getName());
                    floorId = fireComponent.getId();
                    break;

            }
            // Runs after every pick, but the lookup only happens once all four ids exist; picking
            // a new roof, for example, recomputes the class from the new roof id.
            calculateBuildingClassId();
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initializeId, which looks up its views.
        setContentView(R.layout.activity_fire_environment);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.menu_fire_title));
        initializeId();
    }

    private void initializeId() {
        // The Fire arrives under INSURNACECATEGORY, is updated in place, and is then forwarded by
        // onClicknext.
        fire = (Fire) getIntent().getSerializableExtra("INSURNACECATEGORY");
        title = getIntent().getStringExtra("ENV_TITLE");
        // Adds a localized label to the heading for the four known values; any other value leaves
        // the heading unchanged.
        switch (title) {
            case "RESIDENTIAL":
                ((TextView) findViewById(R.id.tv_title)).append(" " + getString(R.string.label_residential));
                break;
            case "FACTORY":
                ((TextView) findViewById(R.id.tv_title)).append(" " + getString(R.string.label_factory));
                break;
            case "SHOP":
                ((TextView) findViewById(R.id.tv_title)).append(" " + getString(R.string.label_shop));
                break;
            case "WAREHOUSE":
                ((TextView) findViewById(R.id.tv_title)).append(" " + getString(R.string.label_warehouse));
                break;
        }
        ti_usage_building = findViewById(R.id.ti_fire_buildingusage);
        ti_roof = findViewById(R.id.ti_fire_roof);
        ti_wall = findViewById(R.id.ti_fire_wall);
        ti_floor = findViewById(R.id.ti_fire_floor);
        edt_usage_building = findViewById(R.id.edit_usage_building);
        edt_roof = findViewById(R.id.edit_roof);
        edt_floor = findViewById(R.id.edit_floor);
        edt_wall = findViewById(R.id.edit_wall);
        edt_usage_building.setOnClickListener(this);
        edt_roof.setOnClickListener(this);
        edt_floor.setOnClickListener(this);
        edt_wall.setOnClickListener(this);
        // Created last, yet needed by onActivityResult and onClicknext, so both rely on onCreate
        // having finished.
        commonDAO = new CommonDAO(getDataBase());
    }

    @Override
    public void onClick(View v) {
        // Each of the four fields opens the same picker; TABLENAME chooses the list and
        // SelectedIndex passes the current id, which is null before the first pick.
        Intent intent = new Intent(this, FireComponentActivity.class);
        // Stored before launch so the result can be routed to the tapped field.
        currentSelectId = v.getId();
        switch (v.getId()) {
            case R.id.edit_usage_building:
                intent.putExtra("TABLENAME", "BUILDINGOCCUPATION");
                // Only the occupation list is narrowed, by the environment label, e.g. SHOP.
                intent.putExtra("BUILDINGOCCUPATION", title.toUpperCase());
                intent.putExtra("SelectedIndex", buildingOccupationId);
                break;
            case R.id.edit_roof:
                intent.putExtra("TABLENAME", "ROOF");
                intent.putExtra("SelectedIndex", roofId);
                break;
            case R.id.edit_wall:
                intent.putExtra("TABLENAME", "WALL");
                intent.putExtra("SelectedIndex", wallId);
                break;
            case R.id.edit_floor:
                intent.putExtra("TABLENAME", "FLOOR");
                intent.putExtra("SelectedIndex", floorId);
                break;
        }

        startActivityForResult(intent, REQ_FIRECOMPONENT);

    }



    /**
     * Marks one empty field with the required-value error, or clears its error. It can only lower
     * validateFlag, never raise it.
     */
    private void checkValidation(TextInputLayout textInputLayout, EditText editText) {
        if (editText.getText().toString().isEmpty()) {
            textInputLayout.setError(setTypeface(getString(R.string.err_value_required)));
            validateFlag = false;
        } else {
            textInputLayout.setError("");
        }
    }


    public void onClicknext(View view) {
        // Reset first, then all four checks run without stopping, so every empty field shows its
        // error at once.
        validateFlag = true;
        checkValidation(ti_usage_building, edt_usage_building);
        checkValidation(ti_roof, edt_roof);
        checkValidation(ti_wall, edt_wall);
        checkValidation(ti_floor, edt_floor);
        if (validateFlag) {
            // Builds a rate query for the building product, then reads the rate for the current
            // class and occupation ids.
            String buildingQuery = PremiumCalcuation.makeQuery(database, "PRODUCT_FIRE_BUILDING");
            Log.d("PAE", buildingQuery);

            double rate = commonDAO.findPremiumRate(buildingQuery, buildingClassId, buildingOccupationId);
            // Blends the table rate with the Fire's own rate. With an own rate of 0.2 and a table
            // rate of 0.4, the result is (0.2 + 0.4) / 2 = 0.3; with an own rate of 0.5 and a
            // table rate of 0.4, it stays 0.5. The result never falls below the Fire's own rate.
            double defaultRare = fire.getRate();
            if (defaultRare < rate) {
                rate = (defaultRare + rate) / 2;
            } else {
                rate = defaultRare;
            }
            calculateBasicPremiums(rate);
            // Any add-on list already on the Fire is dropped before the Fire moves on.
            fire.setInsuranceAddOnList(null);
            Intent intent = new Intent(this , FireTermActivity.class);
            intent.putExtra("INSURNACECATEGORY",fire);
            // TITLE is passed through unchanged from this screen's own Intent.
            intent.putExtra("TITLE",getIntent().getStringExtra("TITLE"));
            startActivity(intent);


        }

    }

    private void calculateBuildingClassId() {
        // All four ids are required, but only wall, floor and roof go into the lookup. An empty
        // result shows an error. The Fire keeps the insured building's class for its add-ons.
        if (!TextUtils.isEmpty(buildingOccupationId) && !TextUtils.isEmpty(roofId) && !TextUtils.isEmpty(wallId) && !TextUtils.isEmpty(floorId)) {
            //Check premium depend on building property Class Id
            buildingClassId = commonDAO.findBuildingClassId(wallId, floorId, roofId);

            Log.d("PAEValue", "BuildingClassId    " + buildingClassId);
            if (TextUtils.isEmpty(buildingClassId)) {
                showDialog(SweetAlertDialog.NORMAL_TYPE, "Error", getString(R.string.err_no_premium), getString(R.string.btn_ok), null, "");
            }
        }
    }
    /**
     * Rebuilds the Fire's basic-premium map from the given rate; clearing first means a second
     * Next press keeps no entries for amounts since set to zero. A non-zero declaration stock
     * amount yields a single entry on its own. Otherwise each non-zero amount among building,
     * furniture, stock and machinery adds one entry; for example, building and machinery amounts
     * with the others zero give two entries.
     */
    private void calculateBasicPremiums(double rate) {
        //Calculate Basic Premium
        fire.getProductBasicPremiumMap().clear();

        if (fire.getDeclarationStockAmount() != 0) {
            Product productModel = commonDAO.findProductById("PRODUCT_FIRE_DECLA_STOCKOFGOODS");
            // Each key is the product's formatted name plus " Basic Premium"; the value comes from
            // PremiumCalcuation for that product, rate and amount.
            fire.getProductBasicPremiumMap().put(CustomeUtil.formatString(productModel.getName()) + " Basic Premium", PremiumCalcuation.calculateBasicPremium(rate, productModel, fire.getDeclarationStockAmount()));
        } else {
            if (fire.getBuildingAmount() != 0) {
                Product productItem = commonDAO.findProductById("PRODUCT_FIRE_BUILDING");
                fire.getProductBasicPremiumMap().put(CustomeUtil.formatString(productItem.getName()) + " Basic Premium", PremiumCalcuation.calculateBasicPremium(rate, productItem, fire.getBuildingAmount()));
            }
            if (fire.getFunitureAmount() != 0) {
                Product productItem = commonDAO.findProductById("PRODUCT_FIRE_FURNITURE");
                fire.getProductBasicPremiumMap().put(CustomeUtil.formatString(productItem.getName()) + " Basic Premium", PremiumCalcuation.calculateBasicPremium(rate, productItem, fire.getFunitureAmount()));
            }
            if (fire.getStockAmount() != 0) {
                Product productItem = commonDAO.findProductById("PRODUCT_FIRE_STOCKOFGOODS");
                fire.getProductBasicPremiumMap().put(CustomeUtil.formatString(productItem.getName()) + " Basic Premium", PremiumCalcuation.calculateBasicPremium(rate, productItem, fire.getStockAmount()));
            }

            if (fire.getMachineryAmount() != 0) {
                Product productModel = commonDAO.findProductById("PRODUCT_FIRE_MACHINERY");
                fire.getProductBasicPremiumMap().put(CustomeUtil.formatString(productModel.getName()) + " Basic Premium", PremiumCalcuation.calculateBasicPremium(rate, productModel, fire.getMachineryAmount()));
            }

        }
        Log.d(" FIREPREMIUM", "*************************** ");
        Log.d(" FIREPREMIUM", "FireEnvironmentMenu: " + fire.toString());
    }



}
