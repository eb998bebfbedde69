/*
 * Prices a local travel policy from a departure date, an arrival date and a cover level picked on
 * a row of twenty numbered tabs. findbyId wires the views, opens the database and loads one fixed
 * product row. addTab then builds the tabs, and the tab listener keeps tab_position and
 * coverAmount in step with the selection. The calculate button validates the dates, turns them
 * into a day count and rejects counts above the product's maximum term; otherwise it looks up a
 * rate for that day count and computes a premium. The result rows go into CustomeUtil's shared map
 * under "PREMIUMDETAIL", then PremiumDetailActivity is started and this screen finishes.
 */
package com.fennolio.amiinsurance.activities.insurance.travel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.common.Constant;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.dto.InsuranceCategory;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.common.PremiumDetailDAO;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.google.android.material.tabs.TabLayout;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.ThemeManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalTravelActivity extends CommonActivity{
    private EditText activity_local_travel_edt_departure_date, activity_local_travel_edt_arrival_date,
            activity_local_travel_edt_cover_amount;
    private TextView activity_local_travel_text_error_departure, activity_local_travel_text_error_arrival;
    private Button activity_local_travel_btn_calculate;
    private TabLayout activity_local_travel_tabLayout;
    /**
     * Cover per tab step; the tab listener sets coverAmount to tab_position times this, so the
     * first tab gives 500,000 and the twentieth 10,000,000.
     */
    private double coverAmount, const_coverAmount = 500000;
    /**
     * One-based tab number, 1 to 20. It starts at 1 because adding the first tab selects it before
     * any listener is attached.
     */
    private int tab_position = 1;
    private InsuranceCategory insuranceCategory;
    /**
     * Loaded by selectproduct from a fixed PRODUCT row; its id, name and maximum term feed the
     * calculation.
     */
    Product product;
    SQLiteDatabase database;
    /**
     * findbyId must run first because it assigns the views, the database, the product and
     * insuranceCategory that the following lines use. The category goes into the shared map under
     * "INSURNACECATEGORY" and is removed again in onBackPressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_local_travel);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getResources().getString(R.string.local_travel_menu_title));
        findbyId();
        CustomeUtil.getMap().put("INSURNACECATEGORY", insuranceCategory);

        addTab();

//show calendar dailogue in date field
        activity_local_travel_edt_departure_date.setOnClickListener(this::showCalendar);
        activity_local_travel_edt_arrival_date.setOnClickListener(this::showCalendar);

//tab event
        activity_local_travel_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Converts the zero-based position to the tab number. For example, the third tab
                // gives position 2, tab_position 3 and coverAmount 3 × 500,000 = 1,500,000, shown
                // formatted by getPattern2.
                tab_position = activity_local_travel_tabLayout.getSelectedTabPosition() + 1;
                coverAmount = tab_position * const_coverAmount;
                activity_local_travel_edt_cover_amount.setText(CustomeUtil.getPattern2(coverAmount));
                System.out.println("Tab " + tab_position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

      calculatescreensize((ViewGroup) activity_local_travel_tabLayout.getChildAt(0));

        activity_local_travel_btn_calculate.setOnClickListener(view -> {

            // The outer catch handles the ParseException that validate can throw when it compares
            // the two dates.
            try {
                if (validate()) {
                    List<PremiumDetailDAO> premiumDetailDAOS = new ArrayList();

                    int Day = 0;

                    // If either date text fails to parse, the exception is printed and Day stays
                    // 0, which then passes the maximum-term check.
                    try {
                        Day = calculateDay(Constant.SDF.parse(activity_local_travel_edt_departure_date.getText().toString()),
                                Constant.SDF.parse(activity_local_travel_edt_arrival_date.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    // A stay longer than the product's maximum term only shows a warning dialog;
                    // nothing is stored and the screen stays open.
                    if (Day > product.getMaxTerm()){
                        SweetAlertDialog pDialog = new SweetAlertDialog(LocalTravelActivity.this, SweetAlertDialog.WARNING_TYPE);
                        pDialog.setTitleText(this.getString(R.string.warning));
                        pDialog.setContentText(this.getString(R.string.travel_err)+ "\t" + product.getMaxTerm()+"\t"+this.getString(R.string.err_day)
                        +"\n"+ this.getString(R.string.error_coveramt_between));
                        pDialog.show();
                        CommonActivity.setTypeFaceToDialog(pDialog);
                    }
                    else {
                        // The rate query is built from the product id, and findPremiumRate fills
                        // in the day count before running it. tab_position goes into
                        // calculateBasicPremium in the same slot SpecialTravelActivity uses for
                        // its unit count.
                        String queryText = PremiumCalcuation.makeQuery(database, product.getId());
                        double rate = findPremiumRate(queryText, Day);
                        double premiumInDollar = PremiumCalcuation.calculateBasicPremium(rate, product, 0, 0, tab_position, 0);
                        premiumDetailDAOS.add(new PremiumDetailDAO(product.getName(), premiumInDollar));
                        // Both benefit rows carry the selected cover amount, not the premium.
                        premiumDetailDAOS.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_disable), coverAmount));
                        premiumDetailDAOS.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_deathbenefit), coverAmount));
                        // send dao object to  PremiumDetailActivityactivity
                        CustomeUtil.getMap().put("PREMIUMDETAIL", premiumDetailDAOS);

                        Intent premiumIntent = new Intent(LocalTravelActivity.this, PremiumDetailActivity.class);
                        startActivity(premiumIntent);
                        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                        finish();

                    }

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });

    }

//calculation function
    private double findPremiumRate(String query, int day) {

        // Only ${Travel_Day} is substituted, with the day count as decimal text; a 5-day trip
        // sends "5".
        Map<String, String> replacements = new HashMap<>();
        replacements.put("${Travel_Day}", String.valueOf(day));

        return PremiumCalcuation.findPremiumRate(database, query, replacements);

    }
// database raw query
    private void selectproduct() {

       // A fresh Product is created even when no row matches, so its fields then stay at their
       // defaults rather than the field being null.
       product=new Product();

        Cursor cursor = database.rawQuery("SELECT * FROM PRODUCT WHERE ID = 'ISPRD003001000000001119102017'", null);

        // Numeric columns are read as strings and parsed, so a non-numeric value throws
        // NumberFormatException. PREMIUMRATETYPE must match a PremiumRateType constant name
        // exactly, or valueOf throws IllegalArgumentException.
        if (cursor.moveToFirst()) {

            product.setId("ISPRD003001000000001119102017");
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


//validation function
    private boolean validate() throws ParseException {
        // result ends true only when both dates are filled in and arrival is on or after
        // departure. Each field's error label and background are updated on every call, so a
        // corrected field loses its error look.
        boolean result = false;
        // When the language is "my", the error labels are switched to the getZawgyiOne typeface.
        String currentLan = this.getResources().getConfiguration().locale.getLanguage();

        if (activity_local_travel_edt_departure_date.length() == 0 || activity_local_travel_edt_departure_date.getText().toString().isEmpty()) {
            activity_local_travel_text_error_departure.setVisibility(View.VISIBLE);
            if(currentLan.equals("my"))
                activity_local_travel_text_error_departure.setTypeface(MyApplication.typefaceManager.getZawgyiOne());

            activity_local_travel_edt_departure_date.setBackgroundResource(R.drawable.error_edittext_bg);

        } else {

            activity_local_travel_edt_departure_date.setError(null);
            activity_local_travel_text_error_departure.setVisibility(View.GONE);
            activity_local_travel_edt_departure_date.setBackgroundResource(R.drawable.edittext_bg);
            result = true;
        }

        if (activity_local_travel_edt_arrival_date.length() == 0 || activity_local_travel_edt_arrival_date.getText().toString().isEmpty()) {

            activity_local_travel_text_error_arrival.setVisibility(View.VISIBLE);
            if(currentLan.equals("my"))
                activity_local_travel_text_error_arrival.setTypeface(MyApplication.typefaceManager.getZawgyiOne());

            activity_local_travel_edt_arrival_date.setBackgroundResource(R.drawable.error_edittext_bg);
            // An empty arrival date fails validation even when the departure date was valid.
            result = false;

        } else {

            // dates are only compared when the departure date is filled in
            if (!result || Constant.SDF.parse(activity_local_travel_edt_arrival_date.getText().toString()).compareTo(Constant.SDF.parse(activity_local_travel_edt_departure_date.getText().toString())) >= 0) {

                // Equal dates pass because compareTo returns 0: departure and arrival on the same
                // day are accepted, while an arrival one day earlier falls into the else branch.
                activity_local_travel_edt_arrival_date.setError(null);
                activity_local_travel_text_error_arrival.setVisibility(View.GONE);
                activity_local_travel_edt_arrival_date.setBackgroundResource(R.drawable.edittext_bg);

            } else {

                // Here the label text is replaced with the date-order message.
                activity_local_travel_text_error_arrival.setVisibility(View.VISIBLE);
                activity_local_travel_text_error_arrival.setText((this.getResources().getString(R.string.err_diff_date)));

                if(currentLan.equals("my"))
                    activity_local_travel_text_error_arrival.setTypeface(MyApplication.typefaceManager.getZawgyiOne());

                activity_local_travel_edt_arrival_date.setBackgroundResource(R.drawable.error_edittext_bg);
                result = false;
            }

        }

        return result;

    }
//tab layout
    public void addTab() {
        // Twenty tabs labelled 1 to 20; the bound of 19 in onClickNext and the cover formula both
        // depend on this count.
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 1 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 2 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 3 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 4 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 5 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 6 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 7 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 8 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 9 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 10 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 11 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 12 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 13 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 14 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 15 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 16 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 17 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 18 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 19 "));
        this.activity_local_travel_tabLayout.addTab(this.activity_local_travel_tabLayout.newTab().setText(" 20 "));

    }
//find all by id
    public void findbyId() {
        // Besides looking up views, this opens the database, loads the product and seeds the cover
        // field and coverAmount with 500,000 to match the first tab, all before onCreate adds the
        // tabs.
        this.activity_local_travel_tabLayout = findViewById(R.id.tablayout);
        this.activity_local_travel_edt_departure_date = findViewById(R.id.edt_departure_date);
        this.activity_local_travel_edt_arrival_date = findViewById(R.id.edt_arrival_date);
        this.activity_local_travel_edt_cover_amount = findViewById(R.id.edt_cover_amt);
        this.activity_local_travel_btn_calculate = findViewById(R.id.btn_calculate);
        this.activity_local_travel_text_error_departure = findViewById(R.id.txt_error_departure);
        this.activity_local_travel_text_error_arrival = findViewById(R.id.txt_error_arrival);
        activity_local_travel_edt_cover_amount.setText(CustomeUtil.getPattern2(const_coverAmount));
        database = getDataBase();
        selectproduct();
        insuranceCategory = new InsuranceCategory();
        coverAmount  = const_coverAmount ;
    }
//back press button override

    @Override
    public void onBackPressed() {
        // Back leads explicitly to TravelMenuActivity and drops the category entry this screen put
        // into the shared map.
        super.onBackPressed();
        Intent intent = new Intent(this, TravelMenuActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();

        CustomeUtil.getMap().remove("INSURNACECATEGORY");
    }

//tab layout previous button click  event
    public void onClickPre(View v) {

        // Selecting a tab through select() fires the tab listener, so tab_position and the cover
        // amount update as if the tab were tapped.
        int pos = activity_local_travel_tabLayout.getSelectedTabPosition();

        if (pos > 0) {
            activity_local_travel_tabLayout.getTabAt(pos - 1).select();
        }
    }
//tab layout next button  click event
    public void onClickNext(View v) {

        int pos = activity_local_travel_tabLayout.getSelectedTabPosition();

        // 19 is the last index of the twenty tabs, so Next does nothing on the last tab.
        if (pos < 19) {
            activity_local_travel_tabLayout.getTabAt(pos + 1).select();
        }
    }

    public String getLocale() {
        // Returns the "LOCALE" preference from "MYPREF", or an empty string if it was never
        // stored.
        SharedPreferences prefs = getSharedPreferences("MYPREF", MODE_PRIVATE);
        String locale = prefs.getString("LOCALE", "");

        return locale;
    }
//open calendar function
    public void showCalendar(final View view) {
        Date date = new Date();
        // Today's year, month and day set the lower bound of the picker's range, and the fixed
        // values 1, 1, 3000 set the upper bound. The month is lowered by one because the range
        // takes zero-based months.
        int year = Integer.parseInt(Constant.dateFormatyear.format(date));
        int month = Integer.parseInt(Constant.dateFormatmonth.format(date)) - 1;
        int day = Integer.parseInt(Constant.dateFormatday.format(date));
        int theme = ThemeManager.getInstance().getCurrentTheme() == 0 ? com.rey.material.R.style.Material_App_Dialog_DatePicker : R.style.Material_App_Dialog_DatePicker_Light;
        String current_locale = this.getResources().getConfiguration().locale.getLanguage();
        // For the "my" language, the JVM default locale is switched to English. This affects all
        // later default-locale formatting in the process, not only this dialog.
        if(current_locale.equalsIgnoreCase("my"))
        {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
        }

        Dialog.Builder builder = new DatePickerDialog.Builder(theme) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                // The picked date is formatted with Constant.SDF, the same format that validate
                // and the calculation parse back. It is written to whichever of the two date
                // fields opened the dialog.
                String date = Constant.SDF.format(dialog.getDate());
                switch (view.getId()) {
                    case R.id.edt_departure_date:
                        activity_local_travel_edt_departure_date.setText(date);
                        break;
                    case R.id.edt_arrival_date:
                        activity_local_travel_edt_arrival_date.setText(date);
                        break;


                }
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        }
                .dateRange(day, month, year, 1, 1, 3000);

        builder.positiveAction(this.getResources().getString(R.string.calendar_ok))
                .negativeAction(this.getResources().getString(R.string.calendar_cancel));

        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }

}
