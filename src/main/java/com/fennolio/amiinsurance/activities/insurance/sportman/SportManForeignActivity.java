/*
 * Second step of the sport man calculator. It asks whether a foreign travel add-on applies, for
 * one week (7 days) or one month (30 days), and adds that add-on's premium to the basic premium.
 * The SportMan that SportManAcivity put in the shared map is read first. The add-on row for its
 * product is then loaded into a single InsuranceAddOn object. That object is removed from and
 * added back to the SportMan's add-on list as the switch and radio buttons change, and day records
 * the chosen length. The calculate button prices the add-on with day as the "${Travel_Day}" key
 * factor, adds it to the stored premium, and opens PremiumDetailActivity. Back starts
 * SportManAcivity again.
 */
package com.fennolio.amiinsurance.activities.insurance.sportman;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.dto.InsuranceAddOn;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.PremiumDetailDAO;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.model.sportman.SportMan;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportManForeignActivity extends CommonActivity implements View.OnClickListener {

    private Switch activity_sportman_foreign_switchforeign;
    private TextView activity_sportman_foreign_textyes, activity_sportman_foreign_textno, activity_sportman_foreign_textselect;
    private RadioButton activity_sportman_foreign_radio_oneweek, activity_sportman_foreign_radio_onemonth;
    private RadioGroup activity_sportman_foreign_radiogroup;
    private Button activity_sportman_foreign_btn_calculate;
    /**
     * Travel days: 7 for one week or 30 for one month, set by the radio handlers, the switch
     * handler or the restore loop in onCreate. It is passed as the key factor for the add-on rate.
     */
    private int day;
    private SportMan sportMan;
    private SQLiteDatabase database;
    private String productId;
    private Map<String, String> kfMap;
    /**
     * The one add-on object, created in initializeId and filled by selectPrdouctAddon. Every list
     * add and remove in this class uses this same instance.
     */
    private InsuranceAddOn insuranceAddOn;
    /**
     * True only when onCreate found no saved add-ons. Only then does turning the switch on add the
     * add-on and preselect one week.
     */
    private boolean isFirstVisit;
    /**
     * Shared with sportMan: every change is written back through setInsuranceAddOnList.
     */
    private List<InsuranceAddOn> insuranceAddOnList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sportman_foreign);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.sport_man_title));
        // Expects a SportMan stored by SportManAcivity.onClickCalculate. initializeId must run
        // before selectPrdouctAddon, because it creates insuranceAddOn and opens the database.
        sportMan = (SportMan) CustomeUtil.getMap().get("INSURNACECATEGORY");
        initializeId();
        selectPrdouctAddon(sportMan.getProductId());

        // A non-empty add-on list means the user is returning. The radio buttons are restored from
        // it, and isFirstVisit stops the switch listener from re-adding the add-on.
        if (sportMan.getInsuranceAddOnList() != null && sportMan.getInsuranceAddOnList().size() != 0){
            isFirstVisit = false;
            insuranceAddOnList = sportMan.getInsuranceAddOnList();
            // The switch listener is not registered yet, so checking the switch here runs none of
            // its add or remove logic.
            activity_sportman_foreign_switchforeign.setChecked(true);
            activity_sportman_foreign_textselect.setVisibility(View.VISIBLE);
            activity_sportman_foreign_radiogroup.setVisibility(View.VISIBLE);
            // If several entries match, the last one decides the checked radio button and day. An
            // entry with addOnTwo set, for example, checks one month and sets day to 30.
            for (InsuranceAddOn insuranceAddOn : insuranceAddOnList){
                if (insuranceAddOn.isAddOnOne()){
                   activity_sportman_foreign_radio_oneweek.setChecked(true);
                    activity_sportman_foreign_radio_onemonth.setChecked(false);
                    day = 7;
                }else if(insuranceAddOn.isAddOnTwo()){
                    activity_sportman_foreign_radio_oneweek.setChecked(false);
                    activity_sportman_foreign_radio_onemonth.setChecked(true);
                    day = 30;
                }
            }
        }else {
            insuranceAddOnList = new ArrayList<>();
            isFirstVisit=true;
        }


        activity_sportman_foreign_switchforeign.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                activity_sportman_foreign_radiogroup.setVisibility(View.VISIBLE);
                activity_sportman_foreign_textselect.setVisibility(View.VISIBLE);
                // When returning, turning the switch back on adds nothing. The add-on is then
                // added back only through the radio button clicks.
                if (isFirstVisit){
                    removeAddon();
                    insuranceAddOn.setAddOnOne(true);
                    insuranceAddOn.setAddOnTwo(false);
                    // setChecked does not run the radio onClick handler, so the add-on is added to
                    // the list directly here.
                    activity_sportman_foreign_radio_oneweek.setChecked(true);
                    insuranceAddOnList.add(insuranceAddOn);
                    sportMan.setInsuranceAddOnList(insuranceAddOnList);
                    day = 7;
                }

            } else {
                activity_sportman_foreign_radiogroup.setVisibility(View.GONE);
                activity_sportman_foreign_textselect.setVisibility(View.GONE);
                // Turning the switch off removes the add-on from the list but leaves day
                // unchanged.
                removeAddon();
            }
        });

    }

    private void initializeId() {
        activity_sportman_foreign_switchforeign = findViewById(R.id.switch_foreign);
        activity_sportman_foreign_textyes = findViewById(R.id.textview_yes);
        activity_sportman_foreign_textno = findViewById(R.id.textview_no);
        activity_sportman_foreign_textselect = findViewById(R.id.text_select);
        activity_sportman_foreign_radio_oneweek = findViewById(R.id.radio_one_week);
        activity_sportman_foreign_radio_onemonth = findViewById(R.id.radio_one_month);
        activity_sportman_foreign_radiogroup = findViewById(R.id.radiogroup_sport_foreign);
        activity_sportman_foreign_btn_calculate = findViewById(R.id.btn_calculate);

        // Both text labels, both radio buttons and the calculate button route to onClick.
        activity_sportman_foreign_textyes.setOnClickListener(this);
        activity_sportman_foreign_textno.setOnClickListener(this);
        activity_sportman_foreign_radio_oneweek.setOnClickListener(this);
        activity_sportman_foreign_radio_onemonth.setOnClickListener(this);
        activity_sportman_foreign_btn_calculate.setOnClickListener(this);
        insuranceAddOn = new InsuranceAddOn();
        database = getDataBase();
        productId = (String) CustomeUtil.getMap().get("ISPRD0030001000000002331032013");
    }

    /**
     * List.remove removes the first element equal to insuranceAddOn, then the list is written back
     * to sportMan.
     */
    private void removeAddon() {
        if (insuranceAddOnList != null){
            insuranceAddOnList.remove(insuranceAddOn);
            sportMan.setInsuranceAddOnList(insuranceAddOnList);
        }
    }

    /**
     * Each row overwrites the fields of the same insuranceAddOn, so with several rows the last
     * one's values remain. With no rows the loop never runs, because an empty cursor is already
     * after last.
     */
    private void selectPrdouctAddon(String productID) {
        String sql = "select * from addon where productid=?";
        Cursor cursor = database.rawQuery(sql, new String[]{productID});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            insuranceAddOn.setInsuraneAddOnId(cursor.getString(cursor.getColumnIndex("ID")));
            insuranceAddOn.setInsuranceAddOnName(cursor.getString(cursor.getColumnIndex("PRODUCTCONTENT_NAME")));
            String premiumRateTypeStr = cursor.getString(cursor.getColumnIndex("PREMIUMRATETYPE"));
            insuranceAddOn.setPremiumRateType(PremiumRateType.valueOf(premiumRateTypeStr));
            insuranceAddOn.setMaxValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MAXVALUE"))));
            insuranceAddOn.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MINVALUE"))));
            // Boolean.parseBoolean gives true only for the text "true" in any letter case.
            // Anything else, including null, gives false.
            insuranceAddOn.setBaseOnKeyFactor(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("ISBASEONKEYFACTOR"))));
            cursor.moveToNext();
        }
        cursor.close();

    }

    /**
     * Passes the day count under the "${Travel_Day}" key. For example, day 30 is sent as "30".
     */
    public double findAddOnPremiumRate(String premiumRateQuery, int day) {
        kfMap = new HashMap<String, String>();
        kfMap.put("${Travel_Day}", String.valueOf(day));
        double rate = PremiumCalcuation.findPremiumRate(database, premiumRateQuery, kfMap);
        return rate;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // SportManAcivity finished itself before opening this screen, so it is started again. It
        // restores its fields from the SportMan still held in the shared map.
        startActivity(new Intent(this,SportManAcivity.class));
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview_yes:
                // Setting the switch from a label runs the switch listener, just as toggling the
                // switch itself does.
                activity_sportman_foreign_switchforeign.setChecked(true);
                break;
            case R.id.textview_no:
                activity_sportman_foreign_switchforeign.setChecked(false);
                break;
            case R.id.radio_one_week:
                // Removing before adding stops the same add-on object from being added twice when
                // a radio button is clicked again.
                removeAddon();
                insuranceAddOn.setAddOnOne(true);
                insuranceAddOnList.add(insuranceAddOn);
                sportMan.setInsuranceAddOnList(insuranceAddOnList);
                day = 7;
                break;
            case R.id.radio_one_month:
                removeAddon();
                // Both flags are set here, so the restore loop in onCreate can tell a one month
                // choice apart.
                insuranceAddOn.setAddOnOne(false);
                insuranceAddOn.setAddOnTwo(true);
                insuranceAddOnList.add(insuranceAddOn);
                sportMan.setInsuranceAddOnList(insuranceAddOnList);
                day = 30;
                break;

            case R.id.btn_calculate:

                List<PremiumDetailDAO> premiumDetailDAOList = new ArrayList<>();
               // The basic premium is read from the SportMan's premium map under the "SPORTMAN"
               // key.
               double basicPremium = sportMan.getProductBasicPremiumMap().get("SPORTMAN");
                    if (activity_sportman_foreign_switchforeign.isChecked()){
                        // The add-on is priced only while the switch is on. Its own rate query is
                        // resolved with the current day value, then priced with the sum insured
                        // and unit, and the result is added to the basic premium.
                        double addOnPremRate = findAddOnPremiumRate(PremiumCalcuation.makeQuery(database,insuranceAddOn.getInsuraneAddOnId()),day);
                        double addnPremium = PremiumCalcuation.calculateBasicPremium(addOnPremRate,insuranceAddOn,sportMan.getSumInsured(),0,sportMan.getUnit(),0);
                        basicPremium += addnPremium;
                        // The combined premium is written back under the same key, and the updated
                        // SportMan is stored in the shared map again.
                        sportMan.getProductBasicPremiumMap().put("SPORTMAN",basicPremium);
                        CustomeUtil.getMap().put("INSURNACECATEGORY",sportMan);
                    }
                    /**create Object Premium Detail add to share Object and Show to the Premium Detail */
                    premiumDetailDAOList.add(new PremiumDetailDAO("SPORTMAN", basicPremium));
                    // As in the other calculators, the disability and death benefit rows show the
                    // sum insured rather than a premium.
                    premiumDetailDAOList.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_disable), sportMan.getSumInsured()));
                    premiumDetailDAOList.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_deathbenefit), sportMan.getSumInsured()));

                    CustomeUtil.getMap().put("PREMIUMDETAIL", premiumDetailDAOList);

                    Intent premiumDetail = new Intent(this, PremiumDetailActivity.class);
                    startActivity(premiumDetail);
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    // Closes this step after PremiumDetailActivity starts.
                    finish();

        }

    }
}
