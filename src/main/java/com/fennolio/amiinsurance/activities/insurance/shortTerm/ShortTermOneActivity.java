/*
 * Runs the first page of a short-term insurance quote. It loads the short-term product's limits
 * from the PRODUCT table and collects the customer's age and sum insured. While the sum is typed
 * it is reformatted with grouping commas. On Next it checks both fields against fixed age bounds
 * and the product's min and max values. It then passes the ShortTerm and Product to
 * ShortTermTwoActivity through CustomeUtil's shared map under "INSURNACECATEGORY" and "PRODUCT",
 * and pressing back removes both entries again. onCreate must run initializedId before validate,
 * because validate reads the product limits.
 */
package com.fennolio.amiinsurance.activities.insurance.shortTerm;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.model.shortTerm.ShortTerm;
import com.fennolio.amiinsurance.util.CustomeUtil;

public class ShortTermOneActivity extends CommonActivity {
    private EditText activity_shorterm_one_edt_age;
    private EditText activity_shorterm_one_edt_sum_insured;
    /**
     * The quote under construction; onClickNext fills in age, sum insured and term before it is
     * shared.
     */
    private ShortTerm shortTerm;
    /**
     * Holds the product row's min and max sum insured, which validate uses as its bounds.
     */
    private Product product;
    private CommonDAO commonDAO ;

    /**
     * Strips the grouping commas the watcher adds, so the amount can be compared as a number
     * against the product limits.
     */
    private double getEdtSumInsuredAmt() {
        return CustomeUtil.removeCommaString(activity_shorterm_one_edt_sum_insured.getText().toString());
    }

    private void initializedId(){
        activity_shorterm_one_edt_age = findViewById(R.id.edt_shorterm_age);
        activity_shorterm_one_edt_sum_insured = findViewById(R.id.edt_shorterm_sum_insured);
        commonDAO = new CommonDAO(database);
        product = new Product();
        // Looks up the one row with the fixed short-term product ID.
        Cursor cursor = database.rawQuery("SELECT * FROM PRODUCT WHERE ID = 'PRODUCT_SHORT_TERM'",null);
        // If no row matches, product keeps only its defaults and its ID is never set.
        if (cursor.moveToFirst()){
            product.setId("PRODUCT_SHORT_TERM");
            product.setName(cursor.getString(cursor.getColumnIndex("PRODUCTCONTENT_NAME")));
            product.setBasedAmount(cursor.getDouble(cursor.getColumnIndex("BASEDAMOUNT")));
            String premiumType = cursor.getString(cursor.getColumnIndex("PREMIUMRATETYPE"));
            // valueOf throws IllegalArgumentException unless the stored text matches an enum
            // constant name exactly.
            product.setPremiumRateType(PremiumRateType.valueOf(premiumType));
            // MINVALUE and MAXVALUE are read as strings and parsed, so non-numeric text here
            // throws NumberFormatException.
            product.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MINVALUE"))));
            product.setMaxValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MAXVALUE"))));
        }
        cursor.close();
    }

    private TextWatcher onTextChangedListener(){
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detaching first stops the setText call below from running afterTextChanged again
                // in an endless loop.
                activity_shorterm_one_edt_sum_insured.removeTextChangedListener(this);
                try {
                    String originalString = s.toString();
                    Long longVal;
                    // Removes the commas from the watcher's own earlier formatting so parseLong
                    // sees only digits.
                    if (originalString.contains(",")) {
                        originalString = originalString.replaceAll(",", "");
                    }
                    // Empty text, ".", a decimal or more digits than a long can hold throws here;
                    // the catch leaves the text as typed.
                    longVal = Long.parseLong(originalString);
                    String formattedString = CustomeUtil.getPattern(longVal);
                    activity_shorterm_one_edt_sum_insured.setText(formattedString);
                    // setText puts the caret back at the start, so it is moved to the end to let
                    // typing continue after the last digit.
                    activity_shorterm_one_edt_sum_insured.setSelection(activity_shorterm_one_edt_sum_insured.getText().length());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                // Re-attached on both the success path and the exception path, so formatting
                // continues for the next edit.
                activity_shorterm_one_edt_sum_insured.addTextChangedListener(this);
            }
        };
    }

    private boolean validate(){
        boolean isAgeValid;
        String strMsg ;
        // Each failing field gets an error message, an error background and focus; a passing field
        // has both reset.
        if (activity_shorterm_one_edt_age.getText().toString().isEmpty()) {
            strMsg = getString(R.string.err_required);
            activity_shorterm_one_edt_age.setError(setTypeface(strMsg));
            activity_shorterm_one_edt_age.setBackgroundResource(R.drawable.error_edittext_bg);
            activity_shorterm_one_edt_age.requestFocus();
            isAgeValid = false;
        } else if (Integer.parseInt(activity_shorterm_one_edt_age.getText().toString()) < 10 || Integer.parseInt(activity_shorterm_one_edt_age.getText().toString()) > 60) {
            strMsg = getString(R.string.err_age_short);
            activity_shorterm_one_edt_age.setError(setTypeface(strMsg));
            activity_shorterm_one_edt_age.setBackgroundResource(R.drawable.error_edittext_bg);
            activity_shorterm_one_edt_age.requestFocus();
            isAgeValid = false;
        } else {
            activity_shorterm_one_edt_age.setError(null);
            activity_shorterm_one_edt_age.setBackgroundResource(R.drawable.edittext_bg);
            isAgeValid = true;
        }

        // The sum insured is checked even when the age failed, so if both are wrong the sum
        // field's requestFocus runs last and takes the focus.
        if (activity_shorterm_one_edt_sum_insured.getText().toString().equals(".") || activity_shorterm_one_edt_sum_insured.getText().length() == 0) {
            strMsg = getResources().getString(R.string.err_required);
            activity_shorterm_one_edt_sum_insured.setError(setTypeface(strMsg));
            activity_shorterm_one_edt_sum_insured.setBackgroundResource(R.drawable.error_edittext_bg);
            activity_shorterm_one_edt_sum_insured.requestFocus();
            return false;
        } else if (getEdtSumInsuredAmt() < product.getMinValue()){
            strMsg = getString(R.string.err_group_si_under) + CustomeUtil.getPattern(product.getMinValue()) + getString(R.string.less_than) + getString(R.string.full_stop);
            activity_shorterm_one_edt_sum_insured.setError(setTypeface(strMsg));
            activity_shorterm_one_edt_sum_insured.setBackgroundResource(R.drawable.error_edittext_bg);
            activity_shorterm_one_edt_sum_insured.requestFocus();
            return false;
        } else if (getEdtSumInsuredAmt() > product.getMaxValue()) {
            strMsg = getString(R.string.err_group_si_over) + CustomeUtil.getPattern(product.getMaxValue()) + getString(R.string.greater_than) + getString(R.string.full_stop);
            activity_shorterm_one_edt_sum_insured.setError(setTypeface(strMsg));
            activity_shorterm_one_edt_sum_insured.setBackgroundResource(R.drawable.error_edittext_bg);
            activity_shorterm_one_edt_sum_insured.requestFocus();
            return false;
        }
        activity_shorterm_one_edt_sum_insured.setError(null);
        activity_shorterm_one_edt_sum_insured.setBackgroundResource(R.drawable.edittext_bg);
        // Reached only when the sum insured passed, so the age result alone decides the return
        // value.
        return  isAgeValid;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes the shared entries so an abandoned quote is not picked up on a later visit.
        CustomeUtil.getMap().remove("INSURNACECATEGORY");
        CustomeUtil.getMap().remove("PRODUCT");
        finish();

    }

    public void onClickNext(View view) {
       if (validate()){
           // Parsing is safe here because validate has already rejected an empty age.
           shortTerm.setAge(Integer.parseInt(activity_shorterm_one_edt_age.getText().toString()));
           shortTerm.setSumInsured(CustomeUtil.removeCommaString(activity_shorterm_one_edt_sum_insured.getText().toString()));
           // Page two starts with no term, so a term from an earlier quote is not reused.
           shortTerm.setTerm(0);
           // Page two reads the quote back under this same key string.
           CustomeUtil.getMap().put("INSURNACECATEGORY",shortTerm);
           CustomeUtil.getMap().put("PRODUCT",product);
           startActivity(new Intent(this,ShortTermTwoActivity.class));
       }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shorterm_one);
        super.onCreate(savedInstanceState);
        initializedId();
        changeMenuTitle(getString(R.string.shorterm_title));
        // Another calculator may have left its own category under the same key.
        Object stored = CustomeUtil.getMap().get("INSURNACECATEGORY");
        shortTerm = stored instanceof ShortTerm ? (ShortTerm) stored : null;
        shortTerm = new ShortTerm();
        if (shortTerm.getSumInsured() != 0){
            activity_shorterm_one_edt_sum_insured.setText(CustomeUtil.getPattern2(shortTerm.getSumInsured()));
        }
        // Attached after the optional prefill, so that setText does not pass through the
        // formatter.
        activity_shorterm_one_edt_sum_insured.addTextChangedListener(onTextChangedListener());

    }
}
