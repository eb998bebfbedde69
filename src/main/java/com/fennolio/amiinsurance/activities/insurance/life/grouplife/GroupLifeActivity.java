/*
 * Collects a group life cover amount and a member count, checks them against limits from one
 * PRODUCT row in the local SQLite database, and works out a premium. During onCreate,
 * initializedId binds the two fields, opens the database and loads the product; validate and
 * onClickCalculate both rely on that product's limits and name. A text watcher reformats the cover
 * amount after each edit. onClickCalculate validates the input, looks up a rate through
 * PremiumCalcuation, multiplies the one-person premium by the member count, puts the results in
 * the map returned by CustomeUtil.getMap, then opens PremiumDetailActivity and closes this screen.
 */
package com.fennolio.amiinsurance.activities.insurance.life.grouplife;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.common.PremiumDetailDAO;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.model.life.GroupLife;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupLifeActivity extends CommonActivity {
    private EditText activity_group_life_edt_cover_amt;
    private EditText activity_group_life_edt_person_no;
    private SQLiteDatabase DB;
    private Product product;
    private GroupLife groupLife;
    /**
     * Substitution map for the rate query, rebuilt on each findPremiumRate call so no earlier
     * entries carry over.
     */
    private Map<String, String> kfMap;
    private TextWatcher onTextChangedListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detached while rewriting the text, because setText would otherwise fire
                // afterTextChanged again and loop on its own edit.
                activity_group_life_edt_cover_amt.removeTextChangedListener(this);

                try {
                    String userInput = "" + s.toString();
                    if (userInput.contains(",")) {
                        userInput = userInput.replaceAll(",", "");
                    }

                    // Empty text or a lone "." throws here; the catch leaves the field as typed
                    // and the listener is still re-attached below.
                    long lnumber = Long.parseLong(userInput);
                    activity_group_life_edt_cover_amt.setText(CustomeUtil.getPattern3(lnumber));
                    // Moves the cursor to the end, since replacing the text would otherwise reset
                    // the cursor position.
                    activity_group_life_edt_cover_amt.setSelection(activity_group_life_edt_cover_amt
                            .getText().length());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }

                activity_group_life_edt_cover_amt.addTextChangedListener(this);
            }
        };
    }
    /**
     * Fills the ${TERM} placeholder with 1 before PremiumCalcuation.findPremiumRate runs the
     * criteria SQL on this activity's database.
     */
    public double findPremiumRate(String strCriteria_SQL) {
        kfMap = new HashMap<>();
        kfMap.put("${TERM}", String.valueOf(1));
        return PremiumCalcuation.findPremiumRate(this.DB, strCriteria_SQL, kfMap);
    }
    public void initializedId() {
        activity_group_life_edt_cover_amt = findViewById(R.id.edt_cover_amt);
        activity_group_life_edt_person_no = findViewById(R.id.edt_person_no);
        DB = getDataBase();
        product = new Product();
        // Only the first matching row is read; if none matches, product keeps whatever values a
        // new Product starts with.
        Cursor cursor = DB.rawQuery("SELECT * FROM PRODUCT WHERE ID = 'ISPRD0030001000000002431032013'", null);
        if (cursor.moveToFirst()) {
            product.setId(cursor.getString(cursor.getColumnIndex("ID")));
            product.setName(cursor.getString(cursor.getColumnIndex("PRODUCTCONTENT_NAME")));
            product.setBasedAmount(cursor.getDouble(cursor.getColumnIndex("BASEDAMOUNT")));
            String strType = cursor.getString(cursor.getColumnIndex("PREMIUMRATETYPE"));
            // Enum.valueOf throws IllegalArgumentException if the stored PREMIUMRATETYPE text
            // matches no constant name.
            product.setPremiumRateType(PremiumRateType.valueOf(strType));
            // The min and max columns are read as text and parsed, so a null or non-numeric value
            // here throws.
            product.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MINVALUE"))));
            product.setMaxValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MAXVALUE"))));
        }
        cursor.close();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_life);
        super.onCreate(savedInstanceState);
        initializedId();
        changeMenuTitle(this.getString(R.string.title_grouplife));
        groupLife = new GroupLife();
        // Shares the new GroupLife under the INSURNACECATEGORY key; onClickCalculate later fills
        // in its member count and insured amount, and onBackPressed removes the entry.
        CustomeUtil.getMap().put("INSURNACECATEGORY", groupLife);

        activity_group_life_edt_cover_amt.addTextChangedListener(onTextChangedListener());
    }
    /**
     * Both fields are always checked, so both can show errors at once; when both fail, focus ends
     * on the member field because it is checked last.
     */
    public boolean validate(){
        boolean valid=true;
        // An empty field or a lone "." counts as 0.0 here, so that case never reaches
        // removeCommaString.
        double coverAmt = activity_group_life_edt_cover_amt.getText().toString().equals("."
                ) || activity_group_life_edt_cover_amt.getText().toString().isEmpty()? 0.0
                : CustomeUtil.removeCommaString(activity_group_life_edt_cover_amt.getText()
                .toString());
        String perNo = activity_group_life_edt_person_no.getText().toString();
        if (activity_group_life_edt_cover_amt.getText().toString().equals(
                ".") || activity_group_life_edt_cover_amt.getText().toString().isEmpty()) {
            activity_group_life_edt_cover_amt.setError(setTypeface(getString(R.string.err_required)));
            activity_group_life_edt_cover_amt.setBackground(getDrawable(R.drawable.error_edittext_bg));
            activity_group_life_edt_cover_amt.requestFocus();
            valid = false;
        } else if (coverAmt == 0) {
            activity_group_life_edt_cover_amt.setError(setTypeface(getString(R.string.err_cover_amount_zero)));
            activity_group_life_edt_cover_amt.setBackground(getDrawable(R.drawable.error_edittext_bg));
            activity_group_life_edt_cover_amt.requestFocus();
            valid = false;
        } else if (coverAmt < product.getMinValue() || coverAmt > product.getMaxValue()) {
            activity_group_life_edt_cover_amt.setError(
                    setTypeface(
                            getString(R.string.error_insure_amt) + " "
                                    + CustomeUtil.getPattern2(product.getMinValue()) + " "
                                    + getString(R.string.and) + " "
                                    + CustomeUtil.getPattern2(product.getMaxValue())
                                    + " " + getString(R.string.error_coveramt_between)
                    )
            );
            activity_group_life_edt_cover_amt.setBackground(
                    getDrawable(R.drawable.error_edittext_bg)
            );
            activity_group_life_edt_cover_amt.requestFocus();
            valid = false;
        } else {
            activity_group_life_edt_cover_amt.setBackground(
                    getDrawable(R.drawable.edittext_bg)
            );
        }
        if (perNo.isEmpty()) {
            activity_group_life_edt_person_no.setError(setTypeface(getString(R.string.err_required)));
            activity_group_life_edt_person_no.setBackground(getDrawable(R.drawable.error_edittext_bg));
            activity_group_life_edt_person_no.requestFocus();
            valid = false;
        } else if(Integer.parseInt(perNo) == 0){
            activity_group_life_edt_person_no.setError(setTypeface(getString(R.string.err_person_no)));
            activity_group_life_edt_person_no.setBackground(getDrawable(R.drawable.error_edittext_bg));
            activity_group_life_edt_person_no.requestFocus();
            valid = false;
        } else if(Integer.parseInt(perNo) >= 5){
            activity_group_life_edt_person_no.setBackground(getDrawable(R.drawable.edittext_bg));
        } else {
            activity_group_life_edt_person_no.setError(setTypeface(getString(R.string.error_member)));
            activity_group_life_edt_person_no.setBackground(getDrawable(R.drawable.error_edittext_bg));
            activity_group_life_edt_person_no.requestFocus();
            valid = false;
        }
        return valid;
    }
    public void onClickCalculate(View view){
        if(validate()) {
            // Builds the rate criteria SQL for the same product ID that initializedId loads.
            String formula = PremiumCalcuation.makeQuery(DB, "ISPRD0030001000000002431032013");
            double premiumRate = findPremiumRate(formula);
            // The three trailing zeros are extra inputs that this product does not use here.
            double premiumAmount = PremiumCalcuation.calculateBasicPremium(premiumRate, product,
                    CustomeUtil.removeCommaString(activity_group_life_edt_cover_amt.getText().toString()), 0,
                    0, 0);
            System.out.println("One person Premium "+premiumAmount);
            List<PremiumDetailDAO> premiumDetails = new ArrayList<>();
            premiumDetails.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_disable), CustomeUtil.removeCommaString(activity_group_life_edt_cover_amt.getText().toString())));
            premiumDetails.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_deathbenefit), CustomeUtil.removeCommaString(activity_group_life_edt_cover_amt.getText().toString())));
            groupLife.setMember(Integer.parseInt(activity_group_life_edt_person_no.getText().toString()));
            // Turns the one-person premium into the group total; for example, 12,000 for one
            // person times 8 members gives 96,000.
            premiumAmount = premiumAmount * groupLife.getMember();
            premiumDetails.add(new PremiumDetailDAO(product.getName(), premiumAmount));
            groupLife.setInsuredAmount(CustomeUtil.removeCommaString(activity_group_life_edt_cover_amt.getText().toString()));
            // The detail list goes under PREMIUMDETAIL in the shared map, next to the GroupLife
            // entry added in onCreate.
            CustomeUtil.getMap().put("PREMIUMDETAIL", premiumDetails);
            Intent intent = new Intent(GroupLifeActivity.this, PremiumDetailActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            // Finishing here means going back from the detail screen skips this form.
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared GroupLife entry so it does not remain in the map after this screen
        // closes.
        CustomeUtil.getMap().remove("INSURNACECATEGORY");
        finish();
    }
}
