/*
 * Final health input screen: takes the insured person's age and a payment frequency, checks the
 * age against the chosen plan, then prices the plan and opens PremiumDetailActivity. The plan name
 * and product type arrive as extras and are read once in findbyId, and the payment radio group
 * listener keeps paymentType current. On calculate, validate gates everything. findPremiumRate
 * then builds a value map for a rate query, and PremiumCalcuation turns the rate into a net
 * premium. That premium and fixed benefit lines for the plan are stored in the shared CustomeUtil
 * map under PREMIUMDETAIL before the detail screen starts.
 */
package com.fennolio.amiinsurance.activities.insurance.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.common.PremiumDetailDAO;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthPlanOneActivity extends CommonActivity {

    private EditText activity_health_plan_one_edt_age;
    private RadioGroup activity_health_plan_one_radiogroup_paymentType;
    private RadioButton activity_health_plan_one_radio_lumpsum,
            activity_health_plan_one_radio_semiannual,
            activity_health_plan_one_radio_quarter,
            activity_health_plan_one_radio_monthly;
    private Button activity_health_plan_one_btn_calculate;
    private String productType;
    /**
     * Stays null until a payment radio is checked; validate rejects that case before the value
     * reaches the rate lookup.
     */
    private String paymentType;
    private String planType;
    private CommonDAO commonDAO;
    private Product product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_health_plan_one);
        super.onCreate(savedInstanceState);

        changeMenuTitle(getResources().getString(R.string.health_title));

        findbyId();

        activity_health_plan_one_radiogroup_paymentType.setOnCheckedChangeListener((group, checkedId) -> {

            // These strings go into the rate query map under ${PAYMENTTYPE} and are also sent to
            // the detail screen.
            switch (checkedId) {
                case R.id.radio_lumpsum:

                    paymentType = "LUMPSUM";
                    break;
                case R.id.radio_semiannual:

                    paymentType = "SEMI_ANNUAL";
                    break;
                case R.id.radio_quarter:

                    paymentType = "QUARTER";
                    break;
                case R.id.radio_monthly:

                    paymentType = "MONTHLY";
                    break;
            }
        });

        // Each payment option shades its own background while checked and returns to transparent
        // when unchecked, so the chosen frequency stands out.
        activity_health_plan_one_radio_monthly.setOnCheckedChangeListener((buttonView, isChecked) ->
                activity_health_plan_one_radio_monthly.setBackgroundResource(isChecked ? R.color.showdow_calendar : R.color.transparent));

        activity_health_plan_one_radio_semiannual.setOnCheckedChangeListener((buttonView, isChecked) ->
                activity_health_plan_one_radio_semiannual.setBackgroundResource(isChecked ? R.color.showdow_calendar : R.color.transparent));

        activity_health_plan_one_radio_quarter.setOnCheckedChangeListener((buttonView, isChecked) ->
                activity_health_plan_one_radio_quarter.setBackgroundResource(isChecked ? R.color.showdow_calendar : R.color.transparent));

        activity_health_plan_one_radio_lumpsum.setOnCheckedChangeListener((buttonView, isChecked) ->
                activity_health_plan_one_radio_lumpsum.setBackgroundResource(isChecked ? R.color.showdow_calendar : R.color.transparent));

        activity_health_plan_one_btn_calculate.setOnClickListener(v -> {

            if (validate()) {

                // The product is looked up by a fixed id. Its id then keys the rate query and
                // labels the first detail line.
                product = commonDAO.findProductById("PRODUCT_HEALTH_AMI");
                double premiumRate = findPremiumRate(PremiumCalcuation.makeQuery(getDataBase(), product.getId()));

                // Only the rate and the product vary between health calculations; the other four
                // arguments are the same constants for every plan.
                double netPremium = PremiumCalcuation.calculateBasicPremium(premiumRate, product, 0.0d, 0.0d, 1.0d, 0.0d);

                List<PremiumDetailDAO> list = new ArrayList<>();

                // The first entry is the premium itself, labelled with the product id. The entries
                // after it are benefit amounts labelled with string resources.
                PremiumDetailDAO premiumDetailDAO = new PremiumDetailDAO(product.getId(), netPremium);
                list.add(premiumDetailDAO);

                // The classic tiers use the lower amounts, and the other branch (the two premium
                // plans) uses the higher ones: hospital cash 50000 vs 100000 and death benefit
                // 5000000 vs 10000000. Surgical (500000) and miscarriage (300000) are the same in
                // both. A PLUS plan adds one critical illness line equal to its death benefit.
                if (planType.equals("MEDICARE CLASSIC") || planType.equals("MEDICARE CLASSIC PLUS")) {
                    list.add(new PremiumDetailDAO(getResources().getString(R.string.hospital_cash), 50000));
                    list.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_deathbenefit), 5000000));
                    list.add(new PremiumDetailDAO(getResources().getString(R.string.opt), 50000));
                    list.add(new PremiumDetailDAO(getResources().getString(R.string.surgical), 500000));
                    list.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_miscarriage), 300000));

                    if (planType.equals("MEDICARE CLASSIC PLUS")) {

                        premiumDetailDAO = new PremiumDetailDAO(getResources().getString(R.string.critical_illness_dieases), 5000000);
                        list.add(premiumDetailDAO);
                    }
                } else {

                    list.add(new PremiumDetailDAO(getResources().getString(R.string.hospital_cash), 100000));
                    list.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_deathbenefit), 10000000));
                    list.add(new PremiumDetailDAO(getResources().getString(R.string.opt), 100000));
                    list.add(new PremiumDetailDAO(getResources().getString(R.string.surgical), 500000));
                    list.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_miscarriage), 300000));

                    if (planType.equals("MEDICARE PREMIUM PLUS")) {

                        premiumDetailDAO = new PremiumDetailDAO(getResources().getString(R.string.critical_illness_dieases), 10000000);
                        list.add(premiumDetailDAO);
                    }
                }

                CustomeUtil.getMap().put("PREMIUMDETAIL", list);
                Intent intent = new Intent(this, PremiumDetailActivity.class);
                // The extra key is the same token string used for the payment type in the rate
                // query map.
                intent.putExtra("${PAYMENTTYPE}", paymentType);
                intent.putExtra("PLANNAME", planType);
                startActivity(intent);
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                // Finishing here means going back from the detail screen returns to the plan menu
                // rather than to this form.
                finish();
            }
        });
    }

    private void findbyId() {

        activity_health_plan_one_edt_age = findViewById(R.id.edt_age);
        activity_health_plan_one_radiogroup_paymentType = findViewById(R.id.radiogroup_paymentype);
        activity_health_plan_one_radio_lumpsum = findViewById(R.id.radio_lumpsum);
        activity_health_plan_one_radio_semiannual = findViewById(R.id.radio_semiannual);
        activity_health_plan_one_radio_quarter = findViewById(R.id.radio_quarter);
        activity_health_plan_one_radio_monthly = findViewById(R.id.radio_monthly);
        activity_health_plan_one_btn_calculate = findViewById(R.id.btn_calculate);

        productType = getIntent().getStringExtra("PRODUCT_TYPE");
        planType = getIntent().getStringExtra("PLANNAME");

        // Individual cover offers only lump-sum and semi-annual payment, while corporate cover
        // shows all four options. The comparison ignores case, and any other value leaves the
        // layout's visibility as it is.
        if (productType.equalsIgnoreCase("INDIVIDUAL")) {

            activity_health_plan_one_radio_quarter.setVisibility(View.GONE);
            activity_health_plan_one_radio_monthly.setVisibility(View.GONE);
        } else if (productType.equalsIgnoreCase("CORPORATE")) {

            activity_health_plan_one_radio_quarter.setVisibility(View.VISIBLE);
            activity_health_plan_one_radio_monthly.setVisibility(View.VISIBLE);
        }

        // Created once the extras are read; it uses the same getDataBase() handle that the rate
        // query is built from.
        commonDAO = new CommonDAO(getDataBase());
    }

    /**
     * Puts the current age text, product type, payment type and plan name into a map keyed by
     * token strings, then hands it with the query to PremiumCalcuation.findPremiumRate. The age
     * goes in as raw text. Call this only after validate, which ensures the age is filled in and a
     * payment type is chosen.
     */
    public double findPremiumRate(String query) {

        Map<String, String> map = new HashMap<>();
        map.put("${AGE}", activity_health_plan_one_edt_age.getText().toString());
        map.put("${PRODUCTTYPE}", productType);
        map.put("${PAYMENTTYPE}", paymentType);
        map.put("${PLANTYPE}", planType);

        return PremiumCalcuation.findPremiumRate(database, query, map);
    }

    /**
     * Returns true only when the age passes the plan's range check and a payment type is chosen.
     * Age errors appear on the field itself. The payment check runs even when the age has already
     * failed, so both messages can show together.
     */
    public boolean validate() {

        boolean flag = false;

        if (activity_health_plan_one_edt_age.getText().length() == 0) {

            activity_health_plan_one_edt_age.setError(setTypeface(getString(R.string.err_required)));
            activity_health_plan_one_edt_age.setBackgroundResource(R.drawable.error_edittext_bg);
        } else {

            // Base plans accept ages 6 to 75 inclusive, and PLUS plans 6 to 60. For example, age
            // 65 passes for MEDICARE CLASSIC but is rejected for MEDICARE CLASSIC PLUS with the
            // critical illness age message.
            if (planType.equals("MEDICARE PREMIUM") || planType.equals("MEDICARE CLASSIC")) {

                if (Integer.parseInt(activity_health_plan_one_edt_age.getText().toString()) >= 6
                        && Integer.parseInt(activity_health_plan_one_edt_age.getText().toString()) <= 75) {

                    flag = true;
                } else {

                    activity_health_plan_one_edt_age.setError(getResources().getString(R.string.micro_health_err_age));
                    activity_health_plan_one_edt_age.setBackgroundResource(R.drawable.error_edittext_bg);
                }
            } else if (planType.equals("MEDICARE PREMIUM PLUS") || planType.equals("MEDICARE CLASSIC PLUS")) {

                if (Integer.parseInt(activity_health_plan_one_edt_age.getText().toString()) >= 6
                        && Integer.parseInt(activity_health_plan_one_edt_age.getText().toString()) <= 60) {

                    flag = true;
                } else {

                    activity_health_plan_one_edt_age.setError(getResources().getString(R.string.critical_illness_err_age));
                    activity_health_plan_one_edt_age.setBackgroundResource(R.drawable.error_edittext_bg);
                }
            } else {

                // Plan names outside the four known ones get no range check, so any filled-in age
                // is accepted.
                flag = true;

                activity_health_plan_one_edt_age.setError(null);
                activity_health_plan_one_edt_age.setBackgroundResource(R.drawable.edittext_bg);
            }
        }

        if (activity_health_plan_one_radiogroup_paymentType.getCheckedRadioButtonId() == -1) {

            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.warning));
            sweetAlertDialog.setContentText(getString(R.string.health_select_paymenttype_err));
            sweetAlertDialog.show();
            CommonActivity.setTypeFaceToDialog(sweetAlertDialog);
            // A missing payment type overrides a valid age, since paymentType would otherwise
            // still be null when it is put into the rate query map.
            flag = false;
        }

        return flag;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Clears a category entry from the shared map; the plan and product keys are cleared by
        // the earlier health screens' back handlers.
        CustomeUtil.getMap().remove("INSURNACECATEGORY");
    }
}
