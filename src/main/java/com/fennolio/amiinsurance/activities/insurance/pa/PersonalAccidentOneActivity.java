/*
 * Collects the first step of a personal accident quote: the applicant's age and a cover period of
 * 3, 6 or 12 months. Both are kept on a PersonalAccident object stored in the CustomeUtil shared
 * map under "INSURNACECATEGORY". The second step reads that same object, and when the user comes
 * back, onCreate refills the fields from it. The radio listener writes the period into the object
 * as soon as it changes, but the age is written only by onClickNext after validate passes. Back
 * removes the object, so a later visit starts fresh.
 */
package com.fennolio.amiinsurance.activities.insurance.pa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.pa.PersonalAccident;
import com.fennolio.amiinsurance.util.CustomeUtil;

public class PersonalAccidentOneActivity extends CommonActivity {

    private RadioGroup activity_personal_accident_one_radiogroup_period;
    private RadioButton activity_personal_accident_one_radio_three, activity_personal_accident_one_radio_six, activity_personal_accident_one_radio_year;
    private EditText activity_personal_accident_one_edt_age;
    /**
     * The same instance held in the shared map. onCreate either picks it up or creates it, so it
     * is non-null in every handler that runs afterwards.
     */
    private PersonalAccident personalAccident;

    /**
     * Binds the view fields. onCreate calls this after setContentView, because findViewById needs
     * the layout in place to find anything.
     */
    public void initializedId() {
        activity_personal_accident_one_radiogroup_period = findViewById(R.id.radiogroup_period);
        activity_personal_accident_one_radio_three = findViewById(R.id.radio_three);
        activity_personal_accident_one_radio_six = findViewById(R.id.radio_six);
        activity_personal_accident_one_radio_year = findViewById(R.id.radio_year);
        activity_personal_accident_one_edt_age = findViewById(R.id.edt_age);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dropping the stored object makes the next visit build a new PersonalAccident instead of
        // showing the old age and period.
        CustomeUtil.getMap().remove("INSURNACECATEGORY");
        this.finish();
    }

    public void onClickNext(View view) {

        if(validate()) {

            // validate has already checked that the text is non-empty and within 16..65. The
            // period is already on the object through the radio listener, so only the age is
            // written here.
            personalAccident.setAge(Integer.parseInt(activity_personal_accident_one_edt_age.getText().toString()));
            startActivity(new Intent(this, PersonalActidentTwoActivity.class));
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            // This screen leaves the back stack. For that reason the second step's back handler
            // starts a new instance of this activity rather than returning to this one.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_personal_accident_one);

        super.onCreate(savedInstanceState);

        initializedId();

        changeMenuTitle(getString(R.string.title_pa));

        // When coming back from step two, the object is already in the map, and its age and period
        // are shown again. Another calculator may have left its own category under the same key.
        Object stored = CustomeUtil.getMap().get("INSURNACECATEGORY");
        // The instanceof test turns a missing value, or a value of another type, into null. Both
        // cases then take the branch that creates a fresh object and overwrites the key.
        personalAccident = stored instanceof PersonalAccident ? (PersonalAccident) stored : null;

        if(personalAccident == null) {
            personalAccident = new PersonalAccident();
            CustomeUtil.getMap().put("INSURNACECATEGORY", personalAccident);
        }
        else {

            activity_personal_accident_one_edt_age.setText(String.valueOf(personalAccident.getAge()));

            // 3 and 6 select their own buttons. Every other stored value selects the yearly
            // button.
            if(personalAccident.getCoverPeriod() == 3) {

                activity_personal_accident_one_radio_three.setChecked(true);
                activity_personal_accident_one_radio_three.setBackgroundResource(R.color.showdow_calendar);
            }
            else if(personalAccident.getCoverPeriod() == 6) {

                activity_personal_accident_one_radio_six.setChecked(true);
                activity_personal_accident_one_radio_six.setBackgroundResource(R.color.showdow_calendar);
            }
            else {
                activity_personal_accident_one_radio_year.setChecked(true);
                activity_personal_accident_one_radio_year.setBackgroundResource(R.color.showdow_calendar);
            }
        }

        // Registered only after the restore above, so the setChecked calls there do not fire it.
        // Each branch highlights the checked button and clears the other two. The value stored is
        // a month count that the second step divides by 12; for example, radio_six stores 6.
        activity_personal_accident_one_radiogroup_period.setOnCheckedChangeListener((radioGroup, checkedId) ->{

            if(checkedId == R.id.radio_three) {
                activity_personal_accident_one_radio_three.setBackgroundResource(R.color.showdow_calendar);
                personalAccident.setCoverPeriod(3);
            }
            else
                activity_personal_accident_one_radio_three.setBackgroundResource(R.color.transparent);

            if(checkedId == R.id.radio_six) {
                activity_personal_accident_one_radio_six.setBackgroundResource(R.color.showdow_calendar);
                personalAccident.setCoverPeriod(6);
            }
            else
                activity_personal_accident_one_radio_six.setBackgroundResource(R.color.transparent);

            if(checkedId == R.id.radio_year) {
                activity_personal_accident_one_radio_year.setBackgroundResource(R.color.showdow_calendar);
                personalAccident.setCoverPeriod(12);
            }
            else
                activity_personal_accident_one_radio_year.setBackgroundResource(R.color.transparent);

        });
    }

    /**
     * Checks both inputs and reports every problem at once instead of stopping at the first. The
     * age field gets an inline error and a missing period gets a warning dialog. The age range is
     * inclusive: 16 and 65 pass, while 15 and 66 fail.
     */
    public boolean validate() {

        boolean isValid = true;

        if(activity_personal_accident_one_edt_age.getText().toString().isEmpty()) {

            activity_personal_accident_one_edt_age.setError(setTypeface(getString(R.string.err_required)));
            activity_personal_accident_one_edt_age.setBackground(getDrawable(R.drawable.error_edittext_bg));
            isValid = false;
        }
        else {

            if (Integer.parseInt(activity_personal_accident_one_edt_age.getText().toString()) < 16 || Integer.parseInt(activity_personal_accident_one_edt_age.getText().toString()) > 65) {

                activity_personal_accident_one_edt_age.setError(setTypeface(getString(R.string.err_age_pa_greater)));
                activity_personal_accident_one_edt_age.setBackground(getDrawable(R.drawable.error_edittext_bg));
                isValid = false;
            }
            else
                activity_personal_accident_one_edt_age.setBackground(getDrawable(R.drawable.edittext_bg));
        }

        // 0 is treated as "no period chosen", since the radio listener only ever stores 3, 6 or
        // 12.
        if(personalAccident.getCoverPeriod() == 0) {

            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.warning));
            sweetAlertDialog.setContentText(getString(R.string.err_period));
            sweetAlertDialog.show();
            setTypeFaceToDialog(sweetAlertDialog);
            isValid = false;
        }

        return isValid;
    }
}
