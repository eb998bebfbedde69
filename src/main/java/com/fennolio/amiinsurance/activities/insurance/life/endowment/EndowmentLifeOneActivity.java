/*
 * Collects the insured person's age and cover period in years for the endowment calculator and
 * keeps them in a shared IndividualLife stored in CustomeUtil's map under "INSURNACECATEGORY".
 * onCreate fetches or creates that object and refills the fields when it already exists. The minus
 * and plus buttons step the year field, and onClicknext writes both values only after validate
 * passes, then opens EndowmentLifeTwoActivity. Pressing back removes the shared object, so the
 * next visit starts from a new one.
 */
package com.fennolio.amiinsurance.activities.insurance.life.endowment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.life.IndividualLife;
import com.fennolio.amiinsurance.util.CustomeUtil;

public class EndowmentLifeOneActivity extends CommonActivity {

	/**
	 * Age and cover-period inputs; both are read as whole numbers by Integer.parseInt wherever
	 * they are used.
	 */
	private EditText activity_endowment_life_one_edt_age,activity_endowment_life_one_edt_year;
	private IndividualLife individualLife;

	public void intilizedId() {
		activity_endowment_life_one_edt_age = findViewById(R.id.edt_age);
		activity_endowment_life_one_edt_year = findViewById(R.id.edt_year);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Without this removal a later calculator run would find this object under the key and
		// show its old values.
		CustomeUtil.getMap().remove("INSURNACECATEGORY");
		finish();
	}

	/**
	 * An empty field counts as 0 and the value never drops below 0, so "7" becomes "6" and "0"
	 * stays "0"; any error mark on the field is cleared.
	 */
	public void onClickMinus(View view) {
		String year = activity_endowment_life_one_edt_year.getText().toString();
		int enterYear = 0;

		if (!year.isEmpty())
			enterYear = Integer.parseInt(year);

		if (enterYear != 0)
			enterYear = enterYear - 1;

		activity_endowment_life_one_edt_year.setText(String.valueOf(enterYear));
		activity_endowment_life_one_edt_year.setError(null);
	}

	/**
	 * An empty field counts as 0, so the first press shows "1".
	 */
	public void onClickPlus(View view) {
		String year = activity_endowment_life_one_edt_year.getText().toString();
		int enterYear = 0;

		if (!year.isEmpty())
			enterYear = Integer.parseInt(year);

		enterYear = enterYear + 1;

		activity_endowment_life_one_edt_year.setText(String.valueOf(enterYear));
		activity_endowment_life_one_edt_year.setError(null);
	}

	/**
	 * Parsing is reached only after validate has confirmed both fields are non-empty and in range.
	 */
	public void onClicknext(View view) {
		if (validate()) {

			individualLife.setAge(Integer.parseInt(activity_endowment_life_one_edt_age.getText().toString()));
			individualLife.setInsuredPeriod(Integer.parseInt(activity_endowment_life_one_edt_year.getText().toString()));

			// This activity finishes, and step two's back button starts a fresh instance that
			// reads the values back from the shared object.
			startActivity(new Intent(EndowmentLifeOneActivity.this, EndowmentLifeTwoActivity.class));
			overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_endowment_life_one);
		super.onCreate(savedInstanceState);
		intilizedId();
		changeMenuTitle(getString(R.string.title_life));

		// Step two's back button restarts this activity, so an existing object means we are
		// returning and its values are shown again. Another calculator may have left its own
		// category under the same key.
		Object stored = CustomeUtil.getMap().get("INSURNACECATEGORY");
		individualLife = stored instanceof IndividualLife ? (IndividualLife) stored : null;
		if (individualLife == null) {
			individualLife = new IndividualLife();
			CustomeUtil.getMap().put("INSURNACECATEGORY", individualLife);
		} else {
			// Returning from step two: show the age and period that were saved by the earlier
			// onClicknext.
			activity_endowment_life_one_edt_age.setText(String.valueOf(individualLife.getAge()));
			activity_endowment_life_one_edt_year.setText(String.valueOf(individualLife.getInsuredPeriod()));
		}
	}

	/**
	 * Checks each field separately, marking a failing one with an error, an error background and
	 * focus; the year field is checked last, so its failure takes the focus. Age must be 10 to 55
	 * inclusive and the period at least 5. For example, age 9 fails, age 55 passes, and period 4
	 * fails.
	 */
	public boolean validate() {
		boolean age = true, year = true;
		String ageString = activity_endowment_life_one_edt_age.getText().toString();
		String yearString = activity_endowment_life_one_edt_year.getText().toString();

		if (ageString.isEmpty()) {
			age = false;
			activity_endowment_life_one_edt_age.setError(setTypeface(getString(R.string.err_required)));
			activity_endowment_life_one_edt_age.setBackground(getDrawable(R.drawable.error_edittext_bg));
			activity_endowment_life_one_edt_age.requestFocus();
		} else if (Integer.parseInt(ageString) < 10 || Integer.parseInt(ageString) > 55) {
			age = false;
			activity_endowment_life_one_edt_age.setError(setTypeface(getString(R.string.err_age)));
			activity_endowment_life_one_edt_age.setBackground(getDrawable(R.drawable.error_edittext_bg));
			activity_endowment_life_one_edt_age.requestFocus();
		} else {
			activity_endowment_life_one_edt_age.setBackground(getDrawable(R.drawable.edittext_bg));
		}

		if (yearString.isEmpty()) {
			year = false;
			activity_endowment_life_one_edt_year.setError(setTypeface(getString(R.string.err_required)));
			activity_endowment_life_one_edt_year.setBackground(getDrawable(R.drawable.error_edittext_bg));
			activity_endowment_life_one_edt_year.requestFocus();
		} else if (Integer.parseInt(yearString) < 5) {
			year = false;
			activity_endowment_life_one_edt_year.setError(setTypeface(getString(R.string.err_cover_year)));
			activity_endowment_life_one_edt_year.setBackground(getDrawable(R.drawable.error_edittext_bg));
			activity_endowment_life_one_edt_year.requestFocus();
		} else {
			activity_endowment_life_one_edt_year.setBackground(getDrawable(R.drawable.edittext_bg));
		}
		
		// The sum is checked only when both fields passed, so both strings are known to parse. For
		// example, 50 + 15 = 65 passes, while 50 + 16 = 66 shows the warning.
		if (age&&year) {
			if((Integer.parseInt(ageString)+Integer.parseInt(yearString))> 65){
				// Clearing this flag makes the method return false, so next does not advance.
				year=false;
				SweetAlertDialog dialog = new SweetAlertDialog(EndowmentLifeOneActivity.this, SweetAlertDialog.WARNING_TYPE);
				dialog.setTitleText(getString(R.string.warning));
				dialog.setContentText(getString(R.string.err_total_age));
				dialog.setConfirmText(getResources().getString(R.string.btn_ok));
				dialog.show();
				setTypeFaceToDialog(dialog);
			}
		}

		return age && year;
	}
}
