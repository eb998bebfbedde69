/*
 * First step of the sport man calculator. It checks the age (10 to 60) and a cover amount set
 * through a seek bar in steps of 1000000. onClickCalculate then prices a fixed product from the
 * local database and records the age, cover amount, unit, product id and premium in a SportMan
 * object. That object goes into the shared map under "INSURNACECATEGORY" before
 * SportManForeignActivity starts and this screen finishes. onCreate restores its fields from a
 * SportMan it finds in the map, and Back removes the entry so the next visit starts from defaults.
 */
package com.fennolio.amiinsurance.activities.insurance.sportman;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.common.ObservableScrollView;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.model.sportman.SportMan;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.xw.repo.BubbleSeekBar;

import java.util.HashMap;
import java.util.Map;

public class SportManAcivity extends CommonActivity {

    private TextView activity_sport_man_edt_age, activity_sport_man_edt_cover_amt;
    private BubbleSeekBar sactivity_sport_man_seekbar_unit;
    private ObservableScrollView activity_sport_man_obscrollView;
    /**
     * Follows the seek bar progress while dragging. onClickCalculate recomputes it from the cover
     * amount text.
     */
    private int unit;

    /**
     * Taken from the shared map when one is stored there, otherwise created fresh in onCreate. It
     * carries the inputs and the premium to the foreign step.
     */
    private SportMan sportMan;
    private SQLiteDatabase database;
    private Product product;
    /**
     * Replaced with a new empty map on every findPremiumRate call.
     */
    private Map<String, String> kfMap;


    /**
     * Must run after setContentView, because it looks up this layout's views. It also opens the
     * database handle used by onClickCalculate.
     */
    private void initializedId() {
        activity_sport_man_edt_age = findViewById(R.id.edt_age);
        activity_sport_man_edt_cover_amt = findViewById(R.id.edt_cover_amt);
        sactivity_sport_man_seekbar_unit = findViewById(R.id.seekbar_unit);
        activity_sport_man_obscrollView = findViewById(R.id.obscrollView);
        database = getDataBase();


    }

    /**
     * Checks both fields in one pass, so an age error and a cover amount warning can appear
     * together. status holds the age result, and res combines it with the cover amount check. For
     * example, a blank age with a valid cover amount gives status false, and res then copies that
     * false.
     */
    private boolean validate() {
        boolean res = true;
        boolean status = true;
        if (activity_sport_man_edt_age.getText().toString().isEmpty()) {
            activity_sport_man_edt_age.setError(setTypeface(getString(R.string.err_required)));
            activity_sport_man_edt_age.setBackground(getDrawable(R.drawable.error_edittext_bg));
            status = false;
        } else if (Double.parseDouble(activity_sport_man_edt_age.getText().toString()) < 10 || Double.parseDouble(activity_sport_man_edt_age.getText().toString()) > 60) {
            activity_sport_man_edt_age.setError(setTypeface(getString(R.string.sport_man_err_age_greater)));
            activity_sport_man_edt_age.setBackground(getDrawable(R.drawable.error_edittext_bg));
            status = false;
        } else {
            activity_sport_man_edt_age.setBackground(getDrawable(R.drawable.edittext_bg));

        }
        // The formatted text is parsed with its commas removed. Empty text and a zero amount each
        // raise the same warning dialog and mark the field.
        double coverAMT = CustomeUtil.removeCommaString(activity_sport_man_edt_cover_amt.getText().toString());
        if (activity_sport_man_edt_cover_amt.getText().length() == 0) {
            SweetAlertDialog err = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            err.setTitleText(getString(R.string.warning));
            err.setContentText(getString(R.string.err_select_cover_amt));
            err.show();
            res = false;
            setTypeFaceToDialog(err);
            activity_sport_man_edt_cover_amt.setBackgroundResource(R.drawable.error_edittext_bg);

        } else if (coverAMT == 0) {
            SweetAlertDialog err = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            err.setTitleText(getString(R.string.warning));
            err.setContentText(getString(R.string.err_select_cover_amt));
            err.show();
            res = false;
            setTypeFaceToDialog(err);
            activity_sport_man_edt_cover_amt.setBackgroundResource(R.drawable.error_edittext_bg);
        } else {

            activity_sport_man_edt_cover_amt.setBackground(getDrawable(R.drawable.edittext_bg));
            // The age result only counts here: either cover amount failure has already set res to
            // false.
            res = status;
        }
        return res;
    }


    /**
     * Resolves a rate query with no key factors.
     */
    public double findPremiumRate(String premiumRateQuery) {
        kfMap = new HashMap<String, String>();
        double rate = PremiumCalcuation.findPremiumRate(database, premiumRateQuery, kfMap);
        return rate;
    }


    /**
     * Removing the shared category means onCreate will find no SportMan on the next visit and
     * start from defaults.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomeUtil.getMap().remove("INSURNACECATEGORY");
        finish();
    }

    /**
     * Does nothing unless validate passes. It reads the PRODUCT row, prices it, fills sportMan and
     * moves to the foreign travel step.
     */
    public void onClickCalculate(View view) {

        if (validate()) {
            double currentCoverAmt = CustomeUtil.removeCommaString(activity_sport_man_edt_cover_amt.getText().toString());
            String productID = "ISPRD0030001000000002331032013";
            product = new Product();
            // The product id is fixed, and the same value is also kept in productID for the rate
            // query and the SportMan.
            String sql = "SELECT * FROM PRODUCT WHERE ID = 'ISPRD0030001000000002331032013'";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                product.setId(productID);
                product.setName(cursor.getString(cursor.getColumnIndex("PRODUCTCONTENT_NAME")));
                product.setBasedAmount(cursor.getDouble(cursor.getColumnIndex("BASEDAMOUNT")));
                String premiumRateTypeStr = cursor.getString(cursor.getColumnIndex("PREMIUMRATETYPE"));
                product.setPremiumRateType(PremiumRateType.valueOf(premiumRateTypeStr));

            }
            cursor.close();

            double rate = findPremiumRate(PremiumCalcuation.makeQuery(database, productID));
            System.out.println("Rate   "+rate);
            // Unlike the snake bite calculation, this passes the cover amount with a unit argument
            // of 0.
            double premium = PremiumCalcuation.calculateBasicPremium(rate, product, currentCoverAmt, 0, 0, 0);
            System.out.println("Premium "+premium);
            sportMan.setSumInsured(currentCoverAmt);
            sportMan.setAge(Integer.parseInt(activity_sport_man_edt_age.getText().toString()));
            // The cast applies to currentCoverAmt before the division, so this is integer
            // division. For example, 3000000 gives 3, and 2500000 would give 2. Seek bar values
            // are whole multiples of 1000000, so they divide exactly.
            unit = (int) currentCoverAmt / 1000000;
            sportMan.setUnit(unit);
            sportMan.setProductId(productID);

            Map<String, Double> productBasicPremiumMap = sportMan.getProductBasicPremiumMap();
            // The basic premium is keyed by the product name taken from the PRODUCT row.
            productBasicPremiumMap.put(product.getName(), premium);
            // Replaces whatever category is stored under this key. SportManForeignActivity casts
            // it back to SportMan.
            CustomeUtil.getMap().put("INSURNACECATEGORY", sportMan);
            startActivity(new Intent(this, SportManForeignActivity.class));
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            // This screen finishes here. Back on the foreign step starts a new instance, which
            // restores its fields from the stored SportMan.
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and initializedId, so the view lookups find this
        // layout.
        setContentView(R.layout.activity_sport_man);
        super.onCreate(savedInstanceState);
        initializedId();
        changeMenuTitle(getString(R.string.sport_man_title));

        // A SportMan is present when returning from the foreign step, whose Back relaunches this
        // screen. Another calculator may have left its own category under the same key.
        Object stored = CustomeUtil.getMap().get("INSURNACECATEGORY");
        // The instanceof test also covers the case where nothing is stored, because null is not an
        // instance of SportMan.
        sportMan = stored instanceof SportMan ? (SportMan) stored : null;
        if (sportMan == null) {
            sportMan = new SportMan();
            // A unit of 1 matches the default cover text of 1000000.
            unit = 1;
            activity_sport_man_edt_cover_amt.setText(CustomeUtil.getPattern2(1000000));
        } else {
            activity_sport_man_edt_age.setText(String.valueOf(sportMan.getAge()));
            // Restores the seek bar from the saved unit, and the text from the saved sum insured,
            // so both show the earlier choice.
            sactivity_sport_man_seekbar_unit.setProgress(sportMan.getUnit());
            activity_sport_man_edt_cover_amt.setText(CustomeUtil.getPattern2(sportMan.getSumInsured()));
        }
        sactivity_sport_man_seekbar_unit.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Runs continuously while dragging. For example, progress 4 sets unit 4 and shows
                // the formatted 4000000, clearing any error mark on the field.
                unit = progress;
                activity_sport_man_edt_cover_amt.setText(CustomeUtil.getPattern2(1000000 * progress));
                activity_sport_man_edt_cover_amt.setError(null);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });


        //Avoid the Seekbar conflict with Scroll View
        activity_sport_man_obscrollView.setOnScrollChangedListener((scrollView, l, t, oldl, oldt) -> {
            // Called on every scroll change, so the seek bar's bubble position is corrected as its
            // container moves.
            sactivity_sport_man_seekbar_unit.correctOffsetWhenContainerOnScrolling();
            sactivity_sport_man_seekbar_unit.correctOffsetWhenContainerOnScrolling();
        });
    }


}
