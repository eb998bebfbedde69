/*
 * Prices a special travel policy at one of two cover levels chosen by radio buttons. findbyId
 * wires the views, sets this activity as click handler for both radio buttons and the calculate
 * button, applies the one-unit defaults and loads a fixed product row. The radio group listener
 * updates cover_amount and its display, while unit is read from the buttons only when calculate is
 * pressed. Calculate looks up a rate with no substitutions, computes a premium and hands three
 * detail rows to PremiumDetailActivity through CustomeUtil's shared map.
 */
package com.fennolio.amiinsurance.activities.insurance.travel;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.dto.InsuranceCategory;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.common.PremiumDetailDAO;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialTravelActivity extends CommonActivity implements View.OnClickListener {
    private EditText activity_special_travel_edt_cover_amount;
    private RadioGroup activity_special_travel_radio_group_travel;
    private RadioButton activity_special_travel_radio_one_unit, activity_special_travel_radio_two_uint;
    /**
     * Holds 3,000,000 for one unit and 6,000,000 for two; it stays paired with unit because both
     * follow the same radio buttons.
     */
    private double cover_amount;
    private int unit;
    private Product product;
    private SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_special_tavel);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getResources().getString(R.string.special_travel_menu_title));
        findbyId();
        InsuranceCategory insuranceCategory = new InsuranceCategory();
        CustomeUtil.getMap().put("INSURNACECATEGORY", insuranceCategory);

        // radio group Listener
        activity_special_travel_radio_group_travel.setOnCheckedChangeListener((group, checkedId) -> {
            // Any other checked id, including -1 when the group is cleared, leaves cover_amount
            // and the field unchanged.
            switch (checkedId) {
                case R.id.radio_one_unit:
                    cover_amount = 3E06;
                    break;
                case R.id.radio_two_unit:
                    cover_amount = 6000000;
                    break;
                default:
                    return;
            }

            activity_special_travel_edt_cover_amount.setText(CustomeUtil.getPattern2(cover_amount));

        });


    }

    // database raw query
    private void selectproduct() {

        // As on the local travel screen, a missing row leaves an empty Product. Non-numeric
        // columns or an unknown PREMIUMRATETYPE name make parsing throw.
        product = new Product();

        Cursor cursor = database.rawQuery("SELECT * FROM PRODUCT WHERE ID = 'ISPRD003001000000032103082014'", null);

        if (cursor.moveToFirst()) {

            product.setId("ISPRD003001000000032103082014");
            product.setName(cursor.getString(cursor.getColumnIndex("PRODUCTCONTENT_NAME")));
            product.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MINVALUE"))));
            product.setMaxValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MAXVALUE"))));
            product.setMaxTerm(Integer.parseInt(cursor.getString(cursor.getColumnIndex("MAXTERM"))));
            product.setMinTerm(Integer.parseInt(cursor.getString(cursor.getColumnIndex("MINTERM"))));
            String premiumRateType=cursor.getString(cursor.getColumnIndex("PREMIUMRATETYPE"));
            product.setPremiumRateType(PremiumRateType.valueOf(premiumRateType));

        }

        cursor.close();
    }

    //calculation fuction
    public double findPremiumRate(String query) {
        // The rate query for this product has no placeholders to fill, so an empty replacement map
        // is passed.
        Map<String,String> replacements = new HashMap<>();
        return PremiumCalcuation.findPremiumRate(database, query, replacements);
    }

    //find all views include all objects
    public void findbyId() {
        activity_special_travel_edt_cover_amount = findViewById(R.id.edt_cover_amt);
        Button calculate = findViewById(R.id.btn_calculate);
        activity_special_travel_edt_cover_amount.setText(CustomeUtil.getPattern2(cover_amount));
        activity_special_travel_radio_one_unit = findViewById(R.id.radio_one_unit);
        activity_special_travel_radio_two_uint = findViewById(R.id.radio_two_unit);
        activity_special_travel_radio_group_travel = findViewById(R.id.radiogroup_special_travel);
        database = getDataBase();

        activity_special_travel_radio_one_unit.setOnClickListener(this);
        activity_special_travel_radio_two_uint.setOnClickListener(this);
        calculate.setOnClickListener(this);
        // The defaults match the one-unit option, so pressing calculate before touching the radios
        // prices one unit at 3,000,000.
        unit = 1;
        cover_amount = 3E06;
        activity_special_travel_edt_cover_amount.setText(CustomeUtil.getPattern2(cover_amount));
        selectproduct();

    }

    //backpress button override function
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, HighWayTravelMenu.class);
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();

        CustomeUtil.getMap().remove("INSURNACECATEGORY");
    }


// onclick event in calculate button and radio buttons
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_one_unit:
                // Each radio click sets both buttons explicitly, so exactly one is checked after
                // either click.
                activity_special_travel_radio_one_unit.setChecked(true);
                activity_special_travel_radio_two_uint.setChecked(false);
                break;
            case R.id.radio_two_unit:
                activity_special_travel_radio_one_unit.setChecked(false);
                activity_special_travel_radio_two_uint.setChecked(true);
                break;
            case R.id.btn_calculate:

                // If neither button is checked, unit keeps its previous value.
                if (activity_special_travel_radio_one_unit.isChecked()) {
                    unit = 1;
                } else if (activity_special_travel_radio_two_uint.isChecked()) {
                    unit = 2;
                }

                List<PremiumDetailDAO> premiumDetailDAOS = new ArrayList();
                String queryText = PremiumCalcuation.makeQuery(database, product.getId());

                double premiumInDollar = 0;
                double premiumRate = findPremiumRate(queryText);
                // The cover is formatted with getPattern1 and parsed back into a double before
                // use, so that text must stay parseable by Double.parseDouble. unit is passed in
                // the same slot the local screen uses for its tab number.
                premiumInDollar = PremiumCalcuation.calculateBasicPremium(premiumRate, product, Double.parseDouble(CustomeUtil.getPattern1(cover_amount)), 0, unit, 0);

                premiumDetailDAOS.add(new PremiumDetailDAO(product.getName(), premiumInDollar));
                // Both benefit rows show the cover amount, for example 6,000,000 for two units.
                premiumDetailDAOS.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_disable), cover_amount));
                premiumDetailDAOS.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_deathbenefit), cover_amount));
                // send dao object to  PremiumDetailActivityactivity
                CustomeUtil.getMap().put("PREMIUMDETAIL", premiumDetailDAOS);
                Intent premiumIntent = new Intent(this, PremiumDetailActivity.class);
                startActivity(premiumIntent);
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                finish();
                break;
        }
    }


}
