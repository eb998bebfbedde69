/*
 * Runs the second page of the short-term quote. It takes the ShortTerm left by page one from
 * CustomeUtil's shared map and hides the longer terms for older applicants. Radio listeners record
 * the chosen term and the payment frequency. On Next it looks up a premium rate by age and term,
 * works out the yearly, total and per-instalment premiums, and stores a three-row detail list
 * under "PREMIUMDETAIL" for PremiumDetailActivity. It reloads the product row itself instead of
 * reading the "PRODUCT" entry.
 */
package com.fennolio.amiinsurance.activities.insurance.shortTerm;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.common.PremiumDetailDAO;
import com.fennolio.amiinsurance.model.enums.PaymentTypeEnum;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.model.shortTerm.ShortTerm;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortTermTwoActivity extends CommonActivity {
    private Button activity_shorterm_two_btn_next;
    private RadioGroup activity_shorterm_two_rg_years, activity_shorterm_two_rg_payment_type;
    private RadioButton activity_shorterm_two_rb_five_years, activity_shorterm_two_rb_seven_years, activity_shorterm_two_rb_ten_years;
    private RadioButton activity_shorterm_two_rb_monthly, activity_shorterm_two_rb_quarter, activity_shorterm_two_rb_semi_annual, activity_shortem_two_rb_annual;
    private ShortTerm shortTerm;
    /**
     * Stays 0 until a payment radio is checked; validate treats 0 as "not chosen".
     */
    private int paymentTerm;
    private Product product;
    /**
     * Rebuilt on every findPremiumRate call, so it always reflects the current age and term.
     */
    private Map<String, String> kfMap;
    /**
     * Puts the quote's age and term under the "${AGE}" and "${TERM}" keys and hands them, with the
     * query, to PremiumCalcuation; the term must already be set, which validate guarantees before
     * onClickNext calls this.
     */
    private double findPremiumRate(String query) {
        kfMap = new HashMap<String, String>();
        kfMap.put("${AGE}", String.valueOf(shortTerm.getAge()));
        kfMap.put("${TERM}", String.valueOf(shortTerm.getTerm()));
        return PremiumCalcuation.findPremiumRate(database, query, kfMap);
    }

    private void initializedId(){
        activity_shorterm_two_rg_years = findViewById(R.id.radiogroup_shorterm_two_period_year);
        activity_shorterm_two_rg_payment_type = findViewById(R.id.radiogroup_shorterm_two_payment_type);
        activity_shorterm_two_rb_five_years = findViewById(R.id.radio_shorterm_two_five_years);
        activity_shorterm_two_rb_seven_years = findViewById(R.id.radio_shorterm_two_seven_years);
        activity_shorterm_two_rb_ten_years = findViewById(R.id.radio_shorterm_two_ten_years);
        activity_shortem_two_rb_annual = findViewById(R.id.radio_shorterm_two_payment_annual);
        activity_shorterm_two_rb_semi_annual = findViewById(R.id.radio_shorterm_two_payment_semi);
        activity_shorterm_two_rb_quarter = findViewById(R.id.radio_shorterm_two_payment_quarter);
        activity_shorterm_two_rb_monthly = findViewById(R.id.radio_shorterm_two_payment_monthly);
        activity_shorterm_two_btn_next = findViewById(R.id.btn_shorterm_two_next);
        // Assigned before the product query below, which uses it.
        database = getDataBase();
        product = new Product();
        // Same product lookup as page one, so min, max, name and rate type come straight from the
        // database.
        Cursor cursor = database.rawQuery("SELECT * FROM PRODUCT WHERE ID = 'PRODUCT_SHORT_TERM'",null);
        if (cursor.moveToFirst()){
            product.setId("PRODUCT_SHORT_TERM");
            product.setName(cursor.getString(cursor.getColumnIndex("PRODUCTCONTENT_NAME")));
            product.setBasedAmount(cursor.getDouble(cursor.getColumnIndex("BASEDAMOUNT")));
            String premiumType = cursor.getString(cursor.getColumnIndex("PREMIUMRATETYPE"));
            product.setPremiumRateType(PremiumRateType.valueOf(premiumType));
            product.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MINVALUE"))));
            product.setMaxValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MAXVALUE"))));
        }
        cursor.close();

    }

    /**
     * Ages above 55 always lose the 10-year option, and the 7-year option is also hidden when
     * fewer than 7 years remain before 65. For example, age 56 leaves 9, so 7 stays; age 58 leaves
     * 7, so 7 still stays; age 59 leaves 6, so 7 is hidden.
     */
    private void updateUI(){
        if (shortTerm.getAge() > 55){
            int yearsLeft = 65 - shortTerm.getAge();
            if (yearsLeft < 7){
                activity_shorterm_two_rb_seven_years.setVisibility(View.GONE);
            }
            activity_shorterm_two_rb_ten_years.setVisibility(View.GONE);
        }
    }

    private boolean validate(){
        boolean bValid = true;
        SweetAlertDialog pDialog;
        // A term of 0 means no term radio has been checked; page one resets it to 0 before opening
        // this page.
        if (shortTerm.getTerm() == 0){
            pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.warning));
            pDialog.setContentText(getString(R.string.shortterm_err_select_term));
            pDialog.show();
            CommonActivity.setTypeFaceToDialog(pDialog);
            return false;
        }

        // Runs only when a term is set, so at most one warning dialog shows per tap.
        if (bValid && paymentTerm == 0){
            pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getString(R.string.warning));
            pDialog.setContentText(getString(R.string.shorterm_select_payment_term_err));
            pDialog.show();
            CommonActivity.setTypeFaceToDialog(pDialog);
            bValid = false;
        }

        return  bValid;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the term on the ShortTerm taken from the shared map, so no term choice is carried
        // back with it.
        shortTerm.setTerm(0);
        finish();
    }

    public void onClickNext(View view) {
        double premiumRate;
        double termPremium ;
        double premiumDue ;
        double totalPremium;

        if (validate()){
            List<PremiumDetailDAO> premiumDetailDAOList = new ArrayList<>();
            Log.d("test","PRODUCT_SHORT_TERM");
            // The query is built for the short-term product, then the rate is found for this age
            // and term.
            premiumRate = findPremiumRate(PremiumCalcuation.makeQuery(database,"PRODUCT_SHORT_TERM"));
            premiumDue = PremiumCalcuation.calculateBasicPremium(premiumRate,product,shortTerm.getSumInsured(),0,0,0);
            // The total is the per-period due times the years, e.g. a due of 120000 over 5 years
            // gives 600000.
            totalPremium = this.shortTerm.getTerm() * premiumDue;
            // paymentTerm is the number of months per payment
            switch (paymentTerm){
                case 1:
                    termPremium = premiumDue / 12;
                    this.shortTerm.setPaymentType(PaymentTypeEnum.MONTHLY);
                    break;
                case 6 :
                    termPremium = premiumDue / 2;
                    this.shortTerm.setPaymentType(PaymentTypeEnum.SEMIANNUAL);
                    break;
                case 3 :
                    termPremium = premiumDue / 4;
                    this.shortTerm.setPaymentType(PaymentTypeEnum.QUARTER);
                    break;
                default:
                    termPremium = premiumDue / 1 ;
                    this.shortTerm.setPaymentType(PaymentTypeEnum.LUMPSUM);
                    break;
            }
            // init premium details
            shortTerm.setTotalPremium(totalPremium);
            shortTerm.setTermPremium(termPremium);

            // Three rows: the product name with the per-instalment premium, then two benefit
            // labels that each show the sum insured.
            premiumDetailDAOList.add(new PremiumDetailDAO(product.getName(), shortTerm.getTermPremium()));

            premiumDetailDAOList.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_disable), shortTerm.getSumInsured()));

            premiumDetailDAOList.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_deathbenefit), shortTerm.getSumInsured()));

            // PremiumDetailActivity is opened next and is handed this list under this key.
            CustomeUtil.getMap().put("PREMIUMDETAIL", premiumDetailDAOList);
            startActivity(new Intent(this, PremiumDetailActivity.class));
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            // Finishing here means back from the detail page returns to page one, not this page.
            finish();
        }



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shorterm_two);
        super.onCreate(savedInstanceState);
        initializedId();
        changeMenuTitle(getString(R.string.shorterm_title));
        // Expects the ShortTerm that page one stored; updateUI and both listeners below read and
        // change it.
        shortTerm = (ShortTerm) CustomeUtil.getMap().get("INSURNACECATEGORY");
        updateUI();

        // Highlights the checked term and clears the other two, then stores 5, 7 or 10 years;
        // options hidden by updateUI cannot be checked.
        activity_shorterm_two_rg_years.setOnCheckedChangeListener((group,checkedId) -> {
            switch (checkedId){
                case R.id.radio_shorterm_two_five_years:
                    activity_shorterm_two_rb_five_years.setBackgroundResource(R.color.showdow_calendar);
                    activity_shorterm_two_rb_seven_years.setBackgroundResource(R.color.transparent);
                    activity_shorterm_two_rb_ten_years.setBackgroundResource(R.color.transparent);
                    shortTerm.setTerm(5);
                    break;
                case R.id.radio_shorterm_two_seven_years:
                    activity_shorterm_two_rb_five_years.setBackgroundResource(R.color.transparent);
                    activity_shorterm_two_rb_seven_years.setBackgroundResource(R.color.showdow_calendar);
                    activity_shorterm_two_rb_ten_years.setBackgroundResource(R.color.transparent);
                    shortTerm.setTerm(7);
                    break;
                case R.id.radio_shorterm_two_ten_years:
                    activity_shorterm_two_rb_five_years.setBackgroundResource(R.color.transparent);
                    activity_shorterm_two_rb_seven_years.setBackgroundResource(R.color.transparent);
                    activity_shorterm_two_rb_ten_years.setBackgroundResource(R.color.showdow_calendar);
                    shortTerm.setTerm(10);
                    break;
                default:
                    break;
            }
        });

        // Stores the months per payment as 1, 3, 6 or 12 and highlights only the checked option;
        // onClickNext maps these values to divisors.
        activity_shorterm_two_rg_payment_type.setOnCheckedChangeListener((group,checkedId) -> {
            switch (checkedId){
                case R.id.radio_shorterm_two_payment_monthly:
                    activity_shorterm_two_rb_monthly.setBackgroundResource(R.color.showdow_calendar);
                    activity_shorterm_two_rb_quarter.setBackgroundResource(R.color.transparent);
                    activity_shorterm_two_rb_semi_annual.setBackgroundResource(R.color.transparent);
                    activity_shortem_two_rb_annual.setBackgroundResource(R.color.transparent);
                    paymentTerm = 1;
                    break;
                case R.id.radio_shorterm_two_payment_quarter:
                    activity_shorterm_two_rb_monthly.setBackgroundResource(R.color.transparent);
                    activity_shorterm_two_rb_quarter.setBackgroundResource(R.color.showdow_calendar);
                    activity_shorterm_two_rb_semi_annual.setBackgroundResource(R.color.transparent);
                    activity_shortem_two_rb_annual.setBackgroundResource(R.color.transparent);
                    paymentTerm = 3;
                    break;
                case R.id.radio_shorterm_two_payment_semi:
                    activity_shorterm_two_rb_monthly.setBackgroundResource(R.color.transparent);
                    activity_shorterm_two_rb_quarter.setBackgroundResource(R.color.transparent);
                    activity_shorterm_two_rb_semi_annual.setBackgroundResource(R.color.showdow_calendar);
                    activity_shortem_two_rb_annual.setBackgroundResource(R.color.transparent);
                    paymentTerm = 6;
                    break;
                case R.id.radio_shorterm_two_payment_annual:
                    activity_shorterm_two_rb_monthly.setBackgroundResource(R.color.transparent);
                    activity_shorterm_two_rb_quarter.setBackgroundResource(R.color.transparent);
                    activity_shorterm_two_rb_semi_annual.setBackgroundResource(R.color.transparent);
                    activity_shortem_two_rb_annual.setBackgroundResource(R.color.showdow_calendar);
                    paymentTerm = 12;
                    break;
            }
        });

    }
}
