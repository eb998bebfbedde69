/*
 * Screen that collects a farmer's age and cover amount, keeps a seek bar and the cover text field
 * in step with each other, and turns a valid entry into a premium breakdown. onCreate inflates the
 * layout, binds the views and the database through initializedId, then registers an
 * InsuranceCategory under "INSURNACECATEGORY" in the shared CustomeUtil map. onClickCalculate runs
 * validate, reads one fixed product row from SQLite, and computes the premium through
 * PremiumCalcuation. It stores the detail list under "PREMIUMDETAIL" for PremiumDetailActivity to
 * read, then opens that screen. onBackPressed removes the category key again.
 */
package com.fennolio.amiinsurance.activities.insurance.farmer;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.dto.InsuranceCategory;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.common.PremiumDetailDAO;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FarmerActivity extends CommonActivity {

    private BubbleSeekBar activity_farmer_seekbar_cover_amt;
    private EditText activity_farmer_edt_cover_amt;
    private EditText activity_farmer_edt_age;
    /**
     * Rebuilt on every successful calculate; it only holds database values when the product row
     * was found.
     */
    private Product product;

    private SQLiteDatabase database;
    private InsuranceCategory insuranceCategory;

    /**
     * Seek bar progress counts in units of 100,000, so progress 2.5 writes "250,000" (in
     * CustomeUtil.getPattern's format) into the cover field and clears any error left by validate.
     */
    private BubbleSeekBar.OnProgressChangedListener bubbleSeekBarListener = new BubbleSeekBar.OnProgressChangedListener() {
        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            activity_farmer_edt_cover_amt.setText(CustomeUtil.getPattern(100000 * progressFloat));
            activity_farmer_edt_cover_amt.setError(null);
        }

        @Override
        public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        }

        @Override
        public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        }
    };


    /**
     * Looks up the rate with an empty map of extra criteria; the argument passed in is whatever
     * PremiumCalcuation.makeQuery built, not a raw product id.
     */
    public double findPremiumRate(String productId) {
        Map map = new HashMap();
        return PremiumCalcuation.findPremiumRate(database,productId,map);
    }

    /**
     * Must run after setContentView, because findViewById needs the inflated layout; it also
     * caches the database that onClickCalculate queries.
     */
    public void initializedId() {
        activity_farmer_seekbar_cover_amt = findViewById(R.id.seekbar_cover_amt);
        activity_farmer_edt_cover_amt = findViewById(R.id.edt_cover_amt);
        activity_farmer_edt_age = findViewById(R.id.edt_age);
        database = getDataBase();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Drops the category that onCreate registered, so the shared map does not keep it after
        // the screen closes.
        CustomeUtil.getMap().remove("INSURNACECATEGORY");
        finish();
    }

    public void onClickCalculate(View view) {
        if (validate()) {
            List<PremiumDetailDAO> premiumDetailDAOS = new ArrayList<>();
            // The product id is fixed, so this screen always prices the same single product.
            product = new Product();
            String query = "SELECT * FROM PRODUCT WHERE ID = 'ISPRD003001000000575205042017'";
            Cursor cursor = database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                product.setId("ISPRD003001000000575205042017");
                product.setName(cursor.getString(cursor.getColumnIndex("PRODUCTCONTENT_NAME")));
                product.setBasedAmount(cursor.getDouble(cursor.getColumnIndex("BASEDAMOUNT")));
                String rateType = cursor.getString(cursor.getColumnIndex("PREMIUMRATETYPE"));
                // Enum valueOf throws IllegalArgumentException if the stored PREMIUMRATETYPE text
                // matches no constant name.
                product.setPremiumRateType(PremiumRateType.valueOf(rateType));
            }
            cursor.close();
            double coverAmount = CustomeUtil.removeCommaString(activity_farmer_edt_cover_amt.getText().toString());

            double premiumRate = findPremiumRate(PremiumCalcuation.makeQuery(database, "ISPRD003001000000575205042017"));
            // Only the cover amount drives the premium here; the three trailing arguments are
            // passed as 0.0, and age is checked by validate but never used.
            double totalPremium = PremiumCalcuation.calculateBasicPremium(premiumRate, product, coverAmount, 0.0, 0.0, 0.0);
            // List order is product name with its premium, then disability and death benefit, both
            // equal to the cover amount.
            premiumDetailDAOS.add(new PremiumDetailDAO(product.getName(), totalPremium));
            premiumDetailDAOS.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_disable), coverAmount));
            premiumDetailDAOS.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_deathbenefit), coverAmount));
            CustomeUtil.getMap().put("PREMIUMDETAIL", premiumDetailDAOS);

            Intent detailIntent = new Intent(this, PremiumDetailActivity.class);
            startActivity(detailIntent);
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            // Closing this screen after starting the detail screen means Back from the details
            // does not return here.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_farmer);
        super.onCreate(savedInstanceState);
        initializedId();
        changeMenuTitle(getString(R.string.title_farmer));
        insuranceCategory = new InsuranceCategory();
        CustomeUtil.getMap().put("INSURNACECATEGORY", insuranceCategory);
        // Runs before the text watcher is attached, so this default of 100,000 does not move the
        // seek bar.
        activity_farmer_edt_cover_amt.setText(CustomeUtil.getPattern(100000.0));

        // The progress listener is attached only once the user touches the seek bar
        activity_farmer_seekbar_cover_amt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent m) {
                activity_farmer_seekbar_cover_amt.setOnProgressChangedListener(bubbleSeekBarListener);
                return false;
            }
        });


        activity_farmer_edt_cover_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher detaches itself because the setText call below would otherwise
                // re-enter afterTextChanged without end.
                activity_farmer_edt_cover_amt.removeTextChangedListener(this);
                String string = editable.toString();
                // The progress listener is removed while the bar is moved from code, so
                // onProgressChanged cannot rewrite the text the user is typing.
                activity_farmer_seekbar_cover_amt.setOnProgressChangedListener(null);
                if (!string.isEmpty() && CustomeUtil.removeCommaString(string) >= 100000) {
                    // Converts to seek bar units, for example "1,200,000" gives 12. Amounts above
                    // 5,000,000 pin the bar at 50, and amounts under 100,000 leave it where it
                    // was.
                    double totalCoverAmount = CustomeUtil.removeCommaString(editable.toString()) / 100000;
                    if (CustomeUtil.removeCommaString(string) <= 5000000) {
                        activity_farmer_seekbar_cover_amt.setProgress((float) totalCoverAmount);
                    } else {
                        activity_farmer_seekbar_cover_amt.setProgress(50);
                    }
                }
                // Re-attaching here also enables seek bar syncing after the first edit, even if
                // the bar was never touched.
                activity_farmer_seekbar_cover_amt.setOnProgressChangedListener(bubbleSeekBarListener);

                try {
                    String originalString = editable.toString();
                    if (originalString.contains(",")) {
                        originalString = originalString.replaceAll(",", "");
                    }
                    // Decimals, empty text or a stray minus sign make parseLong throw. The catch
                    // leaves the text unformatted, and the watcher is still re-added below.
                    Long longval = Long.parseLong(originalString);
                    String formattedString = CustomeUtil.getPattern(longval.longValue());
                    activity_farmer_edt_cover_amt.setText(formattedString);
                    // Reformatting adds commas, which shifts the caret, so it is moved back to the
                    // end of the text.
                    activity_farmer_edt_cover_amt.setSelection(activity_farmer_edt_cover_amt.getText().length());

                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                activity_farmer_edt_cover_amt.addTextChangedListener(this);
            }
        });


    }

    /**
     * Both fields are always checked, so errors on age and cover amount show together instead of
     * stopping at the first one.
     */
    public boolean validate() {
        String age = activity_farmer_edt_age.getText().toString();
        String coveragePremium = activity_farmer_edt_cover_amt.getText().toString();
        boolean hasAge = false;
        boolean hasCoveragePremium = false;
        if (age.isEmpty()) {
            activity_farmer_edt_age.setError(setTypeface(getString(R.string.err_required)));
            activity_farmer_edt_age.setBackground(getDrawable(R.drawable.error_edittext_bg));
        } else if (CustomeUtil.removeCommaString(age) < 16 || CustomeUtil.removeCommaString(age) > 60) {
            activity_farmer_edt_age.setError(setTypeface(getString(R.string.err_age_farmer_less)));
            activity_farmer_edt_age.setBackground(getDrawable(R.drawable.error_edittext_bg));
        } else {
            hasAge = true;
            activity_farmer_edt_age.setBackground(getDrawable(R.drawable.edittext_bg));
        }
        if (coveragePremium.isEmpty()) {
            activity_farmer_edt_cover_amt.setError(setTypeface(getString(R.string.err_required)));
            activity_farmer_edt_cover_amt.setBackground(getDrawable(R.drawable.error_edittext_bg));
        } else {
            // Zero gets its own message before the range check, although zero would also fail the
            // 100,000 lower bound.
            if (CustomeUtil.removeCommaString(coveragePremium).doubleValue() == 0.0) {
                activity_farmer_edt_cover_amt.setError(setTypeface(getString(R.string.err_cover_amount_zero)));
                activity_farmer_edt_cover_amt.setBackground(getDrawable(R.drawable.error_edittext_bg));
            } else if (CustomeUtil.removeCommaString(coveragePremium) > 5000000 || CustomeUtil.removeCommaString(coveragePremium) < 100000) {
                activity_farmer_edt_cover_amt.setError(setTypeface(getString(R.string.err_cover_less_farmer)));
                activity_farmer_edt_cover_amt.setBackground(getDrawable(R.drawable.error_edittext_bg));
            } else {
                hasCoveragePremium = true;
                activity_farmer_edt_cover_amt.setBackground(getDrawable(R.drawable.edittext_bg));
            }
        }


        return hasAge && hasCoveragePremium;
    }
}
