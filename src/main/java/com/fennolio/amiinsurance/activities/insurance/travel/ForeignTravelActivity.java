/*
 * Collects a foreign-travel departure date, arrival date and a cover level chosen from twenty
 * tabs, then prices the trip against one product row read from the local SQLite database. findbyId
 * must run first: it binds the views, opens the database and loads the product that the calculate
 * handler later reads. Each tab selection rewrites the shared cover amount and tab number. The
 * calculate button validates the dates, counts the days, looks up a premium rate for that count
 * and hands a three-row premium list to PremiumDetailActivity through the map from
 * CustomeUtil.getMap(). A fresh InsuranceCategory sits in that same map while the screen is open
 * and is removed on back.
 */
package com.fennolio.amiinsurance.activities.insurance.travel;

import android.content.Intent;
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

public class ForeignTravelActivity extends CommonActivity {

    private TabLayout activity_foreign_travel_tabLayout;
    private EditText activity_foreign_travel_edt_coveramount;
    private EditText activity_foreign_travel_edt_departure_date;
    private EditText activity_foreign_travel_edt_arrival_date;
    private Button activity_foreign_travel_btn_calculate;
    private TextView activity_foreign_travel_text_error_arrival;
    private TextView activity_foreign_travel_text_error_departure;

    /**
     * Assigned in findbyId from getDataBase(); both the product lookup and the premium-rate
     * queries run on it.
     */
    SQLiteDatabase database;
    /**
     * Filled by selectproduct. Its term limits bound the accepted day count, and its id and name
     * feed the rate query and the first premium row.
     */
    Product product;

    /**
     * Cover for one tab step: tab n gives n times this amount, e.g. the tab labelled 4 gives
     * 2,000,000.
     */
    private double constCoverAmount = 500000;
    /**
     * Current cover, shown in the cover field and written into the second and third premium rows.
     */
    private double coverAmount;
    /**
     * One-based tab number, equal to the selected index plus one. It starts at 1, and coverAmount
     * starts at constCoverAmount, so the first tab, which is selected before the listener is
     * registered, still matches these values.
     */
    private int tabPosition = 1;

    /**
     * Pairs the ${Travel_Day} token with the day count as text (7 days becomes "7") and passes
     * that map with the query to PremiumCalcuation.findPremiumRate, whose result is the rate used
     * for the basic premium.
     */
    private double findPremiumRate(String sql, int day) {
        Map<String, String> dynamic_map = new HashMap<>();
        dynamic_map.put("${Travel_Day}", String.valueOf(day));
        return PremiumCalcuation.findPremiumRate(database, sql, dynamic_map);
    }


    /**
     * Reads the product row with a fixed id into a new Product. Numeric columns are read as
     * strings and parsed, so a non-numeric value throws NumberFormatException. A PREMIUMRATETYPE
     * that names no PremiumRateType constant throws IllegalArgumentException. If no row matches,
     * product stays as freshly constructed and holds none of the row's values.
     */
    private void selectproduct() {
        String query = "SELECT * FROM PRODUCT " +
                "WHERE ID = 'ISPRD003001000000001219102017'";

        product = new Product();

        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            // The id is set from the same constant rather than read from the row; the rate-card
            // query later looks the product up by it.
            product.setId("ISPRD003001000000001219102017");
            product.setName(cursor.getString(cursor.getColumnIndex("PRODUCTCONTENT_NAME")));
            product.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MINVALUE"))));
            product.setMaxValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MAXVALUE"))));
            product.setMaxTerm(Integer.parseInt(cursor.getString(cursor.getColumnIndex("MAXTERM"))));
            product.setMinTerm(Integer.parseInt(cursor.getString(cursor.getColumnIndex("MINTERM"))));
            String premiumRateType = cursor.getString(cursor.getColumnIndex("PREMIUMRATETYPE"));
            product.setPremiumRateType(PremiumRateType.valueOf(premiumRateType));
        }
        cursor.close();
    }

    /**
     * Returns true only when both dates are filled and the arrival date is not earlier than the
     * departure date; equal dates pass, because only a negative compareTo fails. Each field's
     * error label and background are shown or cleared as a side effect. A date text that
     * Constant.SDF cannot parse throws ParseException to the caller.
     */
    private boolean validate() throws ParseException {
        // Set true only by a non-empty departure date; the arrival checks below can only clear it.
        boolean flag = false;

        // With the "my" locale, the error labels switch to the typeface from getZawgyiOne().
        String currentLanguage = getResources().getConfiguration().locale.getLanguage();

        if (activity_foreign_travel_edt_departure_date.length() == 0 || activity_foreign_travel_edt_departure_date.getText().toString().isEmpty()) {
            activity_foreign_travel_text_error_departure.setVisibility(View.VISIBLE);
            if (currentLanguage.equals("my")) {
                activity_foreign_travel_text_error_departure.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            }
            activity_foreign_travel_edt_departure_date.setBackgroundResource(R.drawable.error_edittext_bg);
        } else {
            activity_foreign_travel_edt_departure_date.setError(null);
            activity_foreign_travel_text_error_departure.setVisibility(View.GONE);
            activity_foreign_travel_edt_departure_date.setBackgroundResource(R.drawable.edittext_bg);
            flag = true;
        }

        // Checked even when the departure date failed, so both errors can show at once. The
        // ordering test below runs only if the departure date passed, which keeps an empty
        // departure text away from SDF.parse.
        if (activity_foreign_travel_edt_arrival_date.length() == 0 || activity_foreign_travel_edt_arrival_date.getText().toString().isEmpty()) {
            activity_foreign_travel_text_error_arrival.setVisibility(View.VISIBLE);
            if (currentLanguage.equals("my")) {
                activity_foreign_travel_text_error_arrival.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            }
            activity_foreign_travel_edt_arrival_date.setBackgroundResource(R.drawable.error_edittext_bg);
            flag = false;
        } else {

            // The arrival date may not lie before the departure date
            if (flag && Constant.SDF.parse(activity_foreign_travel_edt_arrival_date.getText().toString())
                    .compareTo(Constant.SDF.parse(activity_foreign_travel_edt_departure_date.getText().toString())) < 0) {
                activity_foreign_travel_text_error_arrival.setVisibility(View.VISIBLE);
                // The same label serves both the missing-date error and the ordering error; this
                // branch swaps in the ordering message.
                activity_foreign_travel_text_error_arrival.setText(getResources().getString(R.string.err_diff_date));
                if (currentLanguage.equals("my")) {
                    activity_foreign_travel_text_error_arrival.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
                }
                activity_foreign_travel_edt_arrival_date.setBackgroundResource(R.drawable.error_edittext_bg);
                flag = false;
            } else {
                activity_foreign_travel_edt_arrival_date.setError(null);
                activity_foreign_travel_text_error_arrival.setVisibility(View.GONE);
                activity_foreign_travel_edt_arrival_date.setBackgroundResource(R.drawable.edittext_bg);
            }
        }
        return flag;
    }

    /**
     * Builds twenty tabs labelled 1 to 20. A tab's index plus one is its label, its tabPosition
     * and its cover multiplier, and index 19, the last one, is the limit in onClickNext.
     */
    public void addTab() {
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 1 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 2 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 3 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 4 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 5 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 6 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 7 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 8 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 9 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 10 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 11 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 12 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 13 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 14 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 15 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 16 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 17 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 18 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 19 "));
        activity_foreign_travel_tabLayout.addTab(activity_foreign_travel_tabLayout.newTab().setText(" 20 "));
    }

    /**
     * Binds the views, fills the cover field with the one-tab amount, opens the database and loads
     * the product. onCreate calls it before anything reads database or product.
     */
    public void findbyId() {
        activity_foreign_travel_tabLayout = findViewById(R.id.tablayout);
        activity_foreign_travel_edt_departure_date = findViewById(R.id.edt_departure_date);
        activity_foreign_travel_edt_arrival_date = findViewById(R.id.edt_arrival_date);
        activity_foreign_travel_edt_coveramount = findViewById(R.id.edt_cover_amt);
        activity_foreign_travel_btn_calculate = findViewById(R.id.btn_calculate);
        activity_foreign_travel_text_error_departure = findViewById(R.id.txt_error_departure);
        activity_foreign_travel_text_error_arrival = findViewById(R.id.txt_error_arrival);

        activity_foreign_travel_edt_coveramount.setText(CustomeUtil.getPattern2(constCoverAmount));

        database = getDataBase();
        selectproduct();
        this.coverAmount = constCoverAmount;

    }

    /**
     * Returns to TravelMenuActivity with the slide animation and closes this screen, then drops
     * the InsuranceCategory that onCreate put in the shared map.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(ForeignTravelActivity.this, TravelMenuActivity.class));
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
        CustomeUtil.getMap().remove("INSURNACECATEGORY");
    }

    /**
     * Selects the next tab and stops at index 19, the last of the twenty. The selection runs the
     * tab listener, so the cover amount and tabPosition follow.
     */
    public void onClickNext(View view) {
        int currentIndex = activity_foreign_travel_tabLayout.getSelectedTabPosition();

        if (currentIndex < 19) {
            activity_foreign_travel_tabLayout.getTabAt(currentIndex + 1).select();
        }
    }

    /**
     * Selects the previous tab and stops at index 0; the tab listener updates the cover the same
     * way.
     */
    public void onClickPre(View view) {
        int currentIndex = activity_foreign_travel_tabLayout.getSelectedTabPosition();
        if (currentIndex > 0) {
            activity_foreign_travel_tabLayout.getTabAt(currentIndex - 1).select();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_foreign_tavel);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getResources().getString(R.string.foreign_travel_menu_title));
        findbyId();

        // Stored under the key INSURNACECATEGORY, spelled exactly as written, which onBackPressed
        // removes with the same spelling.
        InsuranceCategory category = new InsuranceCategory();
        CustomeUtil.getMap().put("INSURNACECATEGORY", category);

        // Tabs are added before the listener below is registered, so the automatic selection of
        // the first tab does not run it.
        addTab();

        //Show Calender for departure date
        activity_foreign_travel_edt_departure_date.setOnClickListener(this::showCalendar);

        //Show Calender for arrival date
        activity_foreign_travel_edt_arrival_date.setOnClickListener(this::showCalendar);

        activity_foreign_travel_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Example: selecting the tab labelled 5 gives index 4, tabPosition 5 and a cover
                // of 2,500,000.
                tabPosition = activity_foreign_travel_tabLayout.getSelectedTabPosition() + 1;

                coverAmount = tabPosition * constCoverAmount;

                activity_foreign_travel_edt_coveramount.setText(CustomeUtil.getPattern2(coverAmount));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //get Screen size and set into element
        calculatescreensize((ViewGroup) activity_foreign_travel_tabLayout.getChildAt(0));

        // If validate fails, only the field errors change. A ParseException from validate or from
        // the date parsing here is caught and only printed, leaving the screen as it is.
        activity_foreign_travel_btn_calculate.setOnClickListener(view -> {
            try {
                if (validate()) {

                    List<PremiumDetailDAO> premiumlist = new ArrayList<>();

                    // The day count runs from the departure date to the arrival date.
                    Date departureDate = Constant.SDF.parse(activity_foreign_travel_edt_departure_date.getText().toString());
                    Date arrivalDate = Constant.SDF.parse(activity_foreign_travel_edt_arrival_date.getText().toString());
                    // calculateDay is inherited. Its count is checked against the product term
                    // range inclusively, e.g. with a range of 1 to 90, 90 passes and 91 shows the
                    // warning.
                    int numberofday = calculateDay(departureDate, arrivalDate);

                    if ((numberofday >= product.getMinTerm() && numberofday <= product.getMaxTerm())) {

                        // The rate-card query is built from the product id; findPremiumRate then
                        // supplies the day count for it.
                        String getRateCardQuery = PremiumCalcuation.makeQuery(database, product.getId());

                        double premiumrate = findPremiumRate(getRateCardQuery, numberofday);
                        // Besides the rate and the product, the selected tab number (1 to 20) is
                        // the only non-zero value passed.
                        double basicpremiumAmount = PremiumCalcuation.calculateBasicPremium(premiumrate, product, 0, 0, tabPosition, 0);
                        premiumlist.add(new PremiumDetailDAO(product.getName(), basicpremiumAmount));
                        // The two rows after the basic premium both carry the cover amount itself,
                        // not a premium.
                        premiumlist.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_disable), coverAmount));
                        premiumlist.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_deathbenefit), coverAmount));
                        // The list reaches the next screen through the shared map under
                        // PREMIUMDETAIL; this activity finishes right after starting it.
                        CustomeUtil.getMap().put("PREMIUMDETAIL", premiumlist);

                        startActivity(new Intent(ForeignTravelActivity.this, PremiumDetailActivity.class));
                        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                        finish();
                    } else {
                        // Outside the term range, a warning lists the product's minimum and
                        // maximum term, and the typeface is applied after show().
                        SweetAlertDialog pdialog = new SweetAlertDialog(ForeignTravelActivity.this, SweetAlertDialog.WARNING_TYPE);
                        pdialog.setTitleText(getString(R.string.warning));
                        pdialog.setContentText(getString(R.string.travel_err) + "\t" + product.getMinTerm() + "\t" + getString(R.string.err_day) + " \t" + getString(R.string.and) + " \n" + product.getMaxTerm() + "\t" + getString(R.string.err_day) + "\n" + getString(R.string.error_coveramt_between));
                        pdialog.show();

                        setTypeFaceToDialog(pdialog);
                    }

                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        });
    }

    //Show Calender and choose a date
    public void showCalendar(View view) {

        // Shared click handler for both date fields; the clicked view's id decides which field
        // receives the picked date.
        Date date = new Date();
        int datemonth = Integer.parseInt(Constant.dateFormatmonth.format(date));
        // The current month from dateFormatmonth is lowered by one for the picker's month
        // argument, e.g. 3 becomes 2.
        int selectedmonth = datemonth - 1;

        int theme = ThemeManager.getInstance().getCurrentTheme();
        // Inverts the current theme index: 0 becomes 1 and anything else becomes 0. A non-zero
        // result picks the light picker style below.
        theme = theme == 0 ? 1 : 0;

        String currentLanguage = getResources().getConfiguration().locale.getLanguage();
        // For "my", the process-wide default Locale is set to English before the picker is built.
        if (currentLanguage.equalsIgnoreCase("my")) {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
        }

        // The earliest selectable date is today, built from the current day, the lowered month and
        // the year; the upper limit lies in the year 3000.
        Dialog.Builder builder = new DatePickerDialog.Builder(theme != 0 ? R.style.Material_App_Dialog_DatePicker_Light : com.rey.material.R.style.Material_App_Dialog_DatePicker) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                // Formatted with Constant.SDF, the same format that validate and the calculate
                // handler parse, so the text parses back.
                String longdate = Constant.SDF.format(dialog.getDate());
                // Any other view id leaves both fields unchanged.
                switch (view.getId()) {
                    case R.id.edt_departure_date: {
                        activity_foreign_travel_edt_departure_date.setText(longdate);
                    }
                    break;
                    case R.id.edt_arrival_date: {
                        activity_foreign_travel_edt_arrival_date.setText(longdate);
                    }
                    break;
                }
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        }.dateRange(Integer.parseInt(Constant.dateFormatday.format(date)), selectedmonth, Integer.parseInt(Constant.dateFormatyear.format(date)), 1, 1, 3000);

        builder.positiveAction(getResources().getString(R.string.calendar_ok)).negativeAction(getResources().getString(R.string.calendar_cancel));

        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }
}
