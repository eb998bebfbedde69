/*
 * Second quote step: picks a currency and sum insured, then prices the cover from local SQLite
 * tables. It shares the PersonalAccident object from step one through the CustomeUtil map and
 * records the chosen currency id under "CURRENCY". The amount field and two seek bars, one per
 * currency with only one visible, mirror each other. Moving a bar rewrites the text, and typing
 * moves the bar. Listeners are detached during each update so the two don't loop. onClickCalculate
 * validates the input, prices the product and any add-on, and stores a result list for
 * PremiumDetailActivity.
 */
package com.fennolio.amiinsurance.activities.insurance.pa;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.common.ObservableScrollView;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.dto.InsuranceAddOn;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.common.PremiumDetailDAO;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.model.pa.PersonalAccident;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalActidentTwoActivity extends CommonActivity {

    private TextView activity_personal_accident_two_textview_mmk, activity_personal_accident_two_textview_usd, activity_personal_accident_two_textview_yes, activity_personal_accident_two_textview_no;
    private Switch activity_personal_accident_two_switch_currency;
    private Switch activity_personal_accident_two_switch_job;
    private BubbleSeekBar activity_personal_accident_two_seekbar_cover_amt_mmk, activity_personal_accident_two_seekbar_cover_amt_usd;
    private EditText activity_personal_accident_two_edt_cover_amt;
    private ObservableScrollView activity_personal_accident_two_obscrollView;
    private PersonalAccident personalAccident;
    private SQLiteDatabase database;
    private Product product;
    /**
     * Filled by PremiumCalcuation.findPremiumRate. Each lookup gets a new map, so entries from the
     * product lookup are not carried into the add-on lookup.
     */
    private Map<String, String> kfMap;

    /**
     * Fills the amount field from the visible bar's position and records the matching currency id.
     * One step on the usd bar is 1,000 and one step on the mmk bar is 100,000. For example, usd
     * progress 50 gives 50,000 and mmk progress 5 gives 500,000.
     */
    public void defaultDataToEdittext(boolean isUsd) {

        double coverAmount = 0;
        if(isUsd) {
            coverAmount = activity_personal_accident_two_seekbar_cover_amt_usd.getProgress() * 1000;
            // onCreate compares this id on a later visit to decide which switch state and bar to
            // restore.
            CustomeUtil.getMap().put("CURRENCY", "ISSYS0210001000000000229032013");
            activity_personal_accident_two_seekbar_cover_amt_usd.setVisibility(View.VISIBLE);
            activity_personal_accident_two_seekbar_cover_amt_mmk.setVisibility(View.GONE);
        }
        else {
            coverAmount = activity_personal_accident_two_seekbar_cover_amt_mmk.getProgress() * 100000;
            CustomeUtil.getMap().put("CURRENCY", "ISSYS0210001000000000129032013");
            activity_personal_accident_two_seekbar_cover_amt_mmk.setVisibility(View.VISIBLE);
            activity_personal_accident_two_seekbar_cover_amt_usd.setVisibility(View.GONE);
        }

        // Once the text watcher is registered, this setText also runs it, and the watcher saves
        // the amount to the sum insured when it is in range.
        activity_personal_accident_two_edt_cover_amt.setText(CustomeUtil.getPattern(coverAmount));
    }

    public double findPremiumRate(String query) {

        kfMap = new HashMap<>();
        return PremiumCalcuation.findPremiumRate(database, query, kfMap);
    }

    public void initializedId() {

        activity_personal_accident_two_textview_mmk = findViewById(R.id.textview_mmk);
        activity_personal_accident_two_textview_usd = findViewById(R.id.textview_usd);
        activity_personal_accident_two_textview_yes = findViewById(R.id.textview_yes);
        activity_personal_accident_two_textview_no = findViewById(R.id.textview_no);
        activity_personal_accident_two_switch_currency = findViewById(R.id.switch_currency);
        activity_personal_accident_two_switch_job = findViewById(R.id.switch_job);
        activity_personal_accident_two_seekbar_cover_amt_mmk = findViewById(R.id.seekbar_cover_amt_mmk);
        activity_personal_accident_two_seekbar_cover_amt_usd = findViewById(R.id.seekbar_cover_amt_usd);
        activity_personal_accident_two_edt_cover_amt = findViewById(R.id.edt_cover_amt);
        activity_personal_accident_two_obscrollView = findViewById(R.id.obscrollview);

        // The database handle used by every query in onClickCalculate.
        database = getDataBase();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Step one finished itself when it opened this screen, so it is started again here. The
        // shared object stays in the map, so step one shows the age and period entered earlier.
        startActivity(new Intent(this, PersonalAccidentOneActivity.class));
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }

    /**
     * Runs only after validation passes. It prices the cover and opens the detail screen.
     */
    public void onClickCalculate(View view) {

        if(validation()) {

            List<PremiumDetailDAO> premiumDetails = new ArrayList<>();
            product = new Product();

            // The switch state picks which product row to load. The checked (usd) side uses the
            // first id.
            String productId = activity_personal_accident_two_switch_currency.isChecked() ? "ISPRD003001000000000211102017" : "ISPRD003001000000000111102017";
            String productQuery = "SELECT * FROM PRODUCT WHERE ID = '" + productId + "'";
            Cursor productCursor = database.rawQuery(productQuery, null);

            if(productCursor.moveToFirst()) {

                product.setId(productCursor.getString(productCursor.getColumnIndex("ID")));
                product.setName(productCursor.getString(productCursor.getColumnIndex("PRODUCTCONTENT_NAME")));
                product.setBasedAmount(productCursor.getDouble(productCursor.getColumnIndex("BASEDAMOUNT")));
                String premiumRateType = productCursor.getString(productCursor.getColumnIndex("PREMIUMRATETYPE"));
                product.setPremiumRateType(PremiumRateType.valueOf(premiumRateType));
            }
            productCursor.close();
            // Commas are stripped before parsing, so "5,000,000" becomes 5000000.
            double SI = CustomeUtil.removeCommaString(activity_personal_accident_two_edt_cover_amt.getText().toString());

            String query = PremiumCalcuation.makeQuery(database, product.getId());
            double premium = 0;
            double rate = findPremiumRate(query);

            System.out.println("Rate   "+rate);
            // Receives the rate, product and SI, with 0 for the remaining three arguments.
            premium = PremiumCalcuation.calculateBasicPremium(rate, product, SI, 0, 0, 0);
            System.out.println("Premium "+premium);

            // The job switch is read only here. When it is on, an add-on premium computed from the
            // ADDON rows of this product is added to the base premium.
            if(activity_personal_accident_two_switch_job.isChecked()) {

                InsuranceAddOn insuranceAddOn = new InsuranceAddOn();

                //Addon No-1
                String addOnQuery = "SELECT * FROM ADDON WHERE PRODUCTID = '" + product.getId() + "'";
                Cursor addOnCursor = database.rawQuery(addOnQuery, null);
                addOnCursor.moveToFirst();

                while(!addOnCursor.isAfterLast()) {

                    insuranceAddOn.setInsuraneAddOnId(addOnCursor.getString(addOnCursor.getColumnIndex("ID")));
                    insuranceAddOn.setInsuranceAddOnName(addOnCursor.getString(addOnCursor.getColumnIndex("PRODUCTCONTENT_NAME")));
                    insuranceAddOn.setPremiumRateType(PremiumRateType.valueOf(addOnCursor.getString(addOnCursor.getColumnIndex("PREMIUMRATETYPE"))));
                    insuranceAddOn.setMaxValue(Double.parseDouble(addOnCursor.getString(addOnCursor.getColumnIndex("MAXVALUE"))));
                    insuranceAddOn.setMinValue(Double.parseDouble(addOnCursor.getString(addOnCursor.getColumnIndex("MINVALUE"))));
                    insuranceAddOn.setBaseOnKeyFactor(Boolean.parseBoolean(addOnCursor.getString(addOnCursor.getColumnIndex("ISBASEONKEYFACTOR"))));
                    insuranceAddOn.setBasedAmount(Double.parseDouble(addOnCursor.getString(addOnCursor.getColumnIndex("BASEDAMOUNT"))));

                    addOnCursor.moveToNext();
                }

                addOnCursor.close();

                String addOnRateQuery = PremiumCalcuation.makeQuery(database, insuranceAddOn.getInsuraneAddOnId());
                double addOnRate = 0, addOnPremium = 0;
                addOnRate = findPremiumRate(addOnRateQuery);
                // The base premium is passed as the last argument before the add-on amount is
                // added to it.
                addOnPremium = PremiumCalcuation.calculateBasicPremium(addOnRate, insuranceAddOn, SI, insuranceAddOn.getInputValue(), 0, premium);
                premium += addOnPremium;
            }

            // The premium is treated as a yearly figure. For example, 120,000 with a 6-month
            // period gives (120000 / 12) * 6 = 60,000.
            double premiumAmount = (premium / 12) * personalAccident.getCoverPeriod();

            // The first row carries the premium. The next two rows show SI for each benefit.
            premiumDetails.add(new PremiumDetailDAO(product.getName(), premiumAmount));
            premiumDetails.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_disable), SI));
            premiumDetails.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_deathbenefit), SI));
            // The list is stored in the shared map under "PREMIUMDETAIL" before the detail screen
            // starts.
            CustomeUtil.getMap().put("PREMIUMDETAIL", premiumDetails);

            startActivity(new Intent(this, PremiumDetailActivity.class));
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_personal_accident_two);

        super.onCreate(savedInstanceState);

        initializedId();

        changeMenuTitle(getString(R.string.title_pa));

        // Expects the PersonalAccident that step one placed under this key before it started this
        // screen.
        personalAccident = (PersonalAccident) CustomeUtil.getMap().get("INSURNACECATEGORY");

        String currencyId = (String) CustomeUtil.getMap().get("CURRENCY");

        // Uses the bar's default position when no currency is recorded or no sum insured is saved.
        // Otherwise it restores the saved amount; for example, 5,000,000 under the mmk id puts the
        // mmk bar at 50.
        if(currencyId == null || currencyId.isEmpty() || personalAccident.getSumInsured() == 0) {
            defaultDataToEdittext(activity_personal_accident_two_switch_currency.isChecked());
        }
        else {

            activity_personal_accident_two_edt_cover_amt.setText(CustomeUtil.getPattern(personalAccident.getSumInsured()));

            // Any id other than this one is restored as the usd side.
            if(currencyId.equals("ISSYS0210001000000000129032013")) {

                // The currency listener is registered further down, so this setChecked does not
                // call defaultDataToEdittext and overwrite the amount just restored.
                activity_personal_accident_two_switch_currency.setChecked(false);
                activity_personal_accident_two_seekbar_cover_amt_usd.setVisibility(View.GONE);
                activity_personal_accident_two_seekbar_cover_amt_mmk.setVisibility(View.VISIBLE);
                activity_personal_accident_two_seekbar_cover_amt_mmk.setProgress((int) (personalAccident.getSumInsured() / 100000));

            }
            else {

                activity_personal_accident_two_switch_currency.setChecked(true);
                activity_personal_accident_two_seekbar_cover_amt_mmk.setVisibility(View.GONE);
                activity_personal_accident_two_seekbar_cover_amt_usd.setVisibility(View.VISIBLE);
                activity_personal_accident_two_seekbar_cover_amt_usd.setProgress((int) (personalAccident.getSumInsured() / 1000));
            }
        }

        // Each label next to a switch works as a shortcut that sets that switch.
        activity_personal_accident_two_textview_mmk.setOnClickListener(e -> {
            activity_personal_accident_two_switch_currency.setChecked(false);
        });

        activity_personal_accident_two_textview_usd.setOnClickListener(e -> {
            activity_personal_accident_two_switch_currency.setChecked(true);
        });

        activity_personal_accident_two_textview_yes.setOnClickListener(e -> {
            activity_personal_accident_two_switch_job.setChecked(true);
        });

        activity_personal_accident_two_textview_no.setOnClickListener(e -> {
            activity_personal_accident_two_switch_job.setChecked(false);
        });

        // Changing currency replaces the amount with the newly visible bar's position, converted
        // with that currency's step size.
        activity_personal_accident_two_switch_currency.setOnCheckedChangeListener((compoundButton, isChecked) -> {

            defaultDataToEdittext(isChecked);
        });

        // Does nothing. The job switch is read only when calculating.
        activity_personal_accident_two_switch_job.setOnCheckedChangeListener((compoundButton, b) -> {


        });

        // The bar's listener is attached only on first touch, so programmatic setProgress calls
        // made before then (such as the restore in onCreate) do not rewrite the text. Returning
        // false lets the bar still handle the touch.
        activity_personal_accident_two_seekbar_cover_amt_mmk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                activity_personal_accident_two_seekbar_cover_amt_mmk.setOnProgressChangedListener(bubbleSeekBarListener);
                return false;
            }
        });

        activity_personal_accident_two_seekbar_cover_amt_usd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                activity_personal_accident_two_seekbar_cover_amt_usd.setOnProgressChangedListener(bubbleSeekBarListener);
                return false;
            }
        });

        activity_personal_accident_two_edt_cover_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detaches itself so the setText below does not re-enter this method. It is
                // re-added at the end.
                activity_personal_accident_two_edt_cover_amt.removeTextChangedListener(this);

                String edittext = s.toString();

                double seekbarValue = 0;
                if(activity_personal_accident_two_switch_currency.isChecked()) {

                    // Stops the bar's callback while its progress is set from the typed text, so
                    // the bar does not write back into the field.
                    activity_personal_accident_two_seekbar_cover_amt_usd.setOnProgressChangedListener(null);

                    // Below the minimum (1,000 usd, 500,000 mmk) the bar and the saved sum are
                    // left alone. Above the maximum the bar is pinned at 200 and the sum is not
                    // saved. For example, 75000 on the usd side sets progress 75 and saves 75000.
                    if (!edittext.equals(".") && !edittext.isEmpty() && CustomeUtil.removeCommaString(edittext) >= 1000) {

                        seekbarValue = CustomeUtil.removeCommaString(s.toString()) / 1000;

                        if (CustomeUtil.removeCommaString(edittext) <= 200000) {

                            personalAccident.setSumInsured(CustomeUtil.removeCommaString(edittext));
                            activity_personal_accident_two_seekbar_cover_amt_usd.setProgress((float)seekbarValue);
                        }
                        else
                            activity_personal_accident_two_seekbar_cover_amt_usd.setProgress(200);
                    }

                    activity_personal_accident_two_seekbar_cover_amt_usd.setOnProgressChangedListener(bubbleSeekBarListener);
                }
                else {

                    activity_personal_accident_two_seekbar_cover_amt_mmk.setOnProgressChangedListener(null);

                    if (!edittext.equals(".") && !edittext.isEmpty() && CustomeUtil.removeCommaString(edittext) >= 500000) {

                        seekbarValue = CustomeUtil.removeCommaString(s.toString()) / 100000;

                        if (CustomeUtil.removeCommaString(edittext) <= 20000000) {

                            personalAccident.setSumInsured(CustomeUtil.removeCommaString(edittext));
                            activity_personal_accident_two_seekbar_cover_amt_mmk.setProgress((float)seekbarValue);
                        }
                        else
                            activity_personal_accident_two_seekbar_cover_amt_mmk.setProgress(200);
                    }

                    activity_personal_accident_two_seekbar_cover_amt_mmk.setOnProgressChangedListener(bubbleSeekBarListener);
                }

                // Regroups the digits by stripping commas, parsing as a long, formatting with
                // getPattern and moving the cursor to the end. Text that parseLong rejects, such
                // as a decimal value, stays as typed; the exception is caught and only printed.
                try {

                    String originalString = s.toString();
                    String modifyString;

                    Long longval;

                    if (originalString.contains(",")) {
                        originalString = originalString.replaceAll(",", "");
                    }

                    longval = Long.parseLong(originalString);

                    modifyString = CustomeUtil.getPattern(longval.longValue());
                    activity_personal_accident_two_edt_cover_amt.setText(modifyString);
                    activity_personal_accident_two_edt_cover_amt.setSelection(activity_personal_accident_two_edt_cover_amt.getText().length());
                } catch (NumberFormatException nfe) {

                    nfe.printStackTrace();
                }

                activity_personal_accident_two_edt_cover_amt.addTextChangedListener(this);
            }

        });

        // Keeps each bar's bubble aligned with its thumb while the scroll view moves.
        activity_personal_accident_two_obscrollView.setOnScrollChangedListener((view, i, i1, i2, i3) -> {

            activity_personal_accident_two_seekbar_cover_amt_mmk.correctOffsetWhenContainerOnScrolling();
            activity_personal_accident_two_seekbar_cover_amt_usd.correctOffsetWhenContainerOnScrolling();
        });
    }

    /**
     * Empty text or a lone "." is reported as required. Otherwise the ranges are inclusive:
     * 1,000..200,000 on the usd side and 500,000..20,000,000 on the mmk side. For example, 499,999
     * fails on the mmk side.
     */
    public boolean validation() {

        boolean isValid = true;

        double doAmount = 0;

        if(!activity_personal_accident_two_edt_cover_amt.getText().toString().equals(".") && !activity_personal_accident_two_edt_cover_amt.getText().toString().isEmpty())
            doAmount = CustomeUtil.removeCommaString(activity_personal_accident_two_edt_cover_amt.getText().toString());


        if(activity_personal_accident_two_edt_cover_amt.getText().toString().equals(".") || activity_personal_accident_two_edt_cover_amt.getText().toString().isEmpty()) {

            activity_personal_accident_two_edt_cover_amt.setError(setTypeface(getString(R.string.err_required)));
            activity_personal_accident_two_edt_cover_amt.setBackground(getDrawable(R.drawable.error_edittext_bg));
            isValid = false;
        }
        else {

            if(activity_personal_accident_two_switch_currency.isChecked()) {

                if(doAmount < 1000 || doAmount > 200000) {

                    activity_personal_accident_two_edt_cover_amt.setError(setTypeface(getString(R.string.err_cover_less_usd)));
                    activity_personal_accident_two_edt_cover_amt.setBackground(getDrawable(R.drawable.error_edittext_bg));
                    isValid = false;
                }
                else
                    activity_personal_accident_two_edt_cover_amt.setBackground(getDrawable(R.drawable.edittext_bg));
            }
            else {

                if((doAmount > 20000000) || doAmount < 500000) {

                    activity_personal_accident_two_edt_cover_amt.setError(setTypeface(getString(R.string.err_cover_less_mmk)));
                    activity_personal_accident_two_edt_cover_amt.setBackground(getDrawable(R.drawable.error_edittext_bg));
                    isValid = false;
                }
                else
                    activity_personal_accident_two_edt_cover_amt.setBackground(getDrawable(R.drawable.edittext_bg));
            }
        }

        return isValid;
    }

    /**
     * Converts bar progress to an amount using the same step sizes as defaultDataToEdittext; for
     * example, usd progress 12.5 gives 12,500. The setText runs the watcher, which detaches this
     * listener while it sets the progress.
     */
    private BubbleSeekBar.OnProgressChangedListener bubbleSeekBarListener = new BubbleSeekBar.OnProgressChangedListener() {
        @Override
        public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            double coverAmount = progressFloat * (activity_personal_accident_two_switch_currency.isChecked() ? 1000 : 100000);
            activity_personal_accident_two_edt_cover_amt.setText(CustomeUtil.getPattern(coverAmount));

            // Clears any validation error once the user picks a value with the bar.
            activity_personal_accident_two_edt_cover_amt.setError(null);
        }

        @Override
        public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

        }


        @Override
        public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

        }
    };
}
