/*
 * Second step of the endowment calculator. It reads a monthly gross income and a percentage,
 * derives the monthly insured amount shown in the cover field and the total cover kept in
 * coverAmount, checks that cover against the product's limits, and computes the premium.
 * initializedId loads the product row from the SQLite database. onCreate restores values from the
 * shared IndividualLife that step one created and only then attaches the two text watchers, which
 * keep coverAmount and percentage current for onClickCalculateEndowment. The result list is put in
 * the shared map under "PREMIUMDETAIL" before PremiumDetailActivity is started.
 */
package com.fennolio.amiinsurance.activities.insurance.life.endowment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.common.PremiumDetailDAO;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.model.life.IndividualLife;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EndowmentLifeTwoActivity extends CommonActivity {

	private IndividualLife individualLife;

	private SQLiteDatabase database;
	private EditText activity_endowment_life_two_edt_percentage, activity_endowment_life_two_edt_gross_income,
			activity_endowment_life_two_edt_cover_amt;
	/**
	 * coverAmount is the total cover (monthly amount × 12 × insured period), while the cover field
	 * shows only the monthly amount; percentage is the last percentage parsed or restored.
	 */
	private double coverAmount, percentage;
	private Map<String, String> kfMap;
	/**
	 * Filled once by initializedId and used by the premium calculation and by the cover limits in
	 * validate.
	 */
	private Product product;

	/**
	 * The income watcher reformats the text with grouping commas and then recomputes the cover.
	 * For example, with income 50,000, percentage 10 and a period of 10 years, the cover field
	 * shows 5,000 and coverAmount becomes 600,000.
	 */
	private TextWatcher onTextChangedListener() {
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Detached while its own setText runs, so reformatting does not call this method
				// again; it is attached again at the end.
				activity_endowment_life_two_edt_gross_income.removeTextChangedListener(this);
				try {
					String originalString = s.toString();

					Long longval;
					if (originalString.contains(",")) {
						originalString = originalString.replaceAll(",", "");
					}
					// Empty or decimal text throws here and is caught below, which leaves the
					// field as typed.
					longval = Long.parseLong(originalString);

					String formattedString = CustomeUtil.getPattern(longval);
					// setting text after format to EditText
					activity_endowment_life_two_edt_gross_income.setText(formattedString);
					// Moves the cursor to the end, because the inserted commas change the text
					// length.
					activity_endowment_life_two_edt_gross_income
							.setSelection(activity_endowment_life_two_edt_gross_income.getText().length());

				} catch (NumberFormatException nfe) {
					nfe.printStackTrace();
				}

				// coverAmount
				if (activity_endowment_life_two_edt_percentage.getText().length() > 0) {
					// An empty field or a lone dot in either field clears the cover field instead of
					// being parsed.
					if (s.toString().equals(".") || s.toString().equals("")
							|| activity_endowment_life_two_edt_percentage.getText().toString().equals(".")) {
						activity_endowment_life_two_edt_cover_amt.setText(null);
					} else {
						double insuranceAmount = CustomeUtil.removeCommaString(s.toString())
								* Double.parseDouble(
										activity_endowment_life_two_edt_percentage.getText().toString()) / 100;
						coverAmount = insuranceAmount * 12 * individualLife.getInsuredPeriod();
						activity_endowment_life_two_edt_cover_amt.setText(CustomeUtil.getPattern2(insuranceAmount));
					}
				}

				activity_endowment_life_two_edt_gross_income.addTextChangedListener(this);
			}
		};
	}

	/**
	 * AGE and TERM are the placeholder keys passed to PremiumCalcuation.findPremiumRate together
	 * with the query.
	 */
	public double findPremiumRate(String query) {

		// The map is rebuilt on each call, so the placeholders always carry the age and period
		// currently held by the shared object.
		kfMap = new HashMap<>();

		kfMap.put("${AGE}", String.valueOf(individualLife.getAge()));
		kfMap.put("${TERM}", String.valueOf(individualLife.getInsuredPeriod()));

		return PremiumCalcuation.findPremiumRate(database, query, kfMap);
	}

	public void initializedId() {
		activity_endowment_life_two_edt_gross_income = findViewById(R.id.edt_gross_income);
		activity_endowment_life_two_edt_percentage = findViewById(R.id.edt_percentage);
		activity_endowment_life_two_edt_cover_amt = findViewById(R.id.edt_cover_amt);

		database = getDataBase();

		// The same id appears in the query text below and in onClickCalculateEndowment, so all
		// three places must stay in step.
		String productId = "ISPRD0030001000000002131032013";

		product = new Product();
		final Cursor cursor = database.rawQuery(
				"SELECT * FROM PRODUCT WHERE ID = 'ISPRD0030001000000002131032013'"
		, null);
		// Reads only the first matching row and then breaks out. If no row matches, the loop body
		// never runs and product keeps its unset values.
		while (cursor.moveToFirst()) {
			product.setId(productId);
			product.setName(
					cursor.getString(cursor.getColumnIndex("PRODUCTCONTENT_NAME")));
			product.setBasedAmount(
					cursor.getDouble(cursor.getColumnIndex("BASEDAMOUNT")));
			String premRateType = cursor.getString(cursor.getColumnIndex("PREMIUMRATETYPE"));
			// The column text must equal the name of a PremiumRateType constant, or valueOf
			// throws.
			product.setPremiumRateType(PremiumRateType.valueOf(premRateType));
			product.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MINVALUE"))));
			product.setMaxValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MAXVALUE"))));
			break;
		}
		cursor.close();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Restarts step one, which refills its fields from the shared object.
		Intent endowmentIntent = new Intent(EndowmentLifeTwoActivity.this, EndowmentLifeOneActivity.class);
		startActivity(endowmentIntent);
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
		finish();
	}

	/**
	 * Runs validate first, so coverAmount reflects accepted input. It then looks up the rate for
	 * the stored age and term and computes the premium from that rate, the product and
	 * coverAmount. The result list holds the premium under the product name, followed by two
	 * entries that both carry coverAmount.
	 */
	public void onClickCalculateEndowment(View view) {
		if (validate()) {

			List<PremiumDetailDAO> premiumDetailDAO = new ArrayList<PremiumDetailDAO>();
			// percentage holds the restored value or the last value parsed by the percentage
			// watcher.
			individualLife.setInsuredPercentage(percentage);

			// Make Query, Find Rate, Calculate Premium
			String rateQuery = PremiumCalcuation.makeQuery(database, "ISPRD0030001000000002131032013");
			double rate = findPremiumRate(rateQuery);
			System.out.println("Rate   " + rate);
			double premium = PremiumCalcuation.calculateBasicPremium(rate, product, coverAmount, 0, 0, 0);
			System.out.println("Premium " + premium);

			premiumDetailDAO.add(new PremiumDetailDAO(product.getName(), premium));
			premiumDetailDAO.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_disable),coverAmount));
			premiumDetailDAO.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_deathbenefit),coverAmount));

			// The list reaches the next screen only through the shared map, so it must be put
			// there before startActivity.
			CustomeUtil.getMap().put("PREMIUMDETAIL", premiumDetailDAO);
			startActivity(new Intent(EndowmentLifeTwoActivity.this, PremiumDetailActivity.class));
			overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
			finish();
		}
	}

	/**
	 * A decimal value is cut to its whole part before the step, so "10.5" becomes 9; zero or an
	 * empty field shows "0".
	 */
	public void onClickMinusPercentage(View view) {
		String percentage = activity_endowment_life_two_edt_percentage.getText().toString();
		int enterpercentage = 0;

		// A restored or typed percentage may hold decimals, e.g. "10.0"; a lone dot counts as empty.
		if (!percentage.isEmpty() && !percentage.equals("."))
			enterpercentage = (int) Double.parseDouble(percentage);

		if (enterpercentage != 0)
			enterpercentage = enterpercentage - 1;

		activity_endowment_life_two_edt_percentage.setText(String.valueOf(enterpercentage));
		activity_endowment_life_two_edt_percentage.setError(null);
	}

	/**
	 * A decimal value is cut before adding, so "10.5" becomes 11; an empty field or a lone dot
	 * shows "1".
	 */
	public void onClickPlusPercentage(View view) {
		String percentage = activity_endowment_life_two_edt_percentage.getText().toString();
		int enterpercentage = 0;

		if (!percentage.isEmpty() && !percentage.equals("."))
			enterpercentage = (int) Double.parseDouble(percentage);

		enterpercentage = enterpercentage + 1;

		activity_endowment_life_two_edt_percentage.setText(String.valueOf(enterpercentage));
		activity_endowment_life_two_edt_percentage.setError(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_endowment_life_two);
		super.onCreate(savedInstanceState);
		initializedId();
		changeMenuTitle(getString(R.string.title_life));

		// Step one always stores an IndividualLife under this key before starting this activity.
		individualLife = (IndividualLife) CustomeUtil.getMap().get("INSURNACECATEGORY");

		if (individualLife.getMonthlyIncome() != 0) {
			activity_endowment_life_two_edt_gross_income
					.setText(CustomeUtil.getPattern2(individualLife.getMonthlyIncome()));
		}

		// The percentage watcher is not attached yet, so the restored value is also kept here.
		if (individualLife.getInsuredPercentage() != 0) {
			activity_endowment_life_two_edt_percentage
					.setText(String.valueOf(individualLife.getInsuredPercentage()));
			percentage = individualLife.getInsuredPercentage();
		}

		if (individualLife.getInsuredPercentage() != 0 && individualLife.getMonthlyIncome() != 0) {
			
			// This local value is the monthly amount shown in the field, while the field gets the
			// total. For example, 10% of 40,000 is 4,000 a month, and a 5-year period gives
			// 240,000.
			double coverAmount = individualLife.getInsuredPercentage() * individualLife.getMonthlyIncome() / 100;
			
			this.coverAmount = coverAmount * 12 * individualLife.getInsuredPeriod();
			activity_endowment_life_two_edt_cover_amt.setText(CustomeUtil.getPattern2(coverAmount));
		}

		// Attached after the restoring setText calls above, so those calls do not run the watcher.
		activity_endowment_life_two_edt_gross_income.addTextChangedListener(onTextChangedListener());

		activity_endowment_life_two_edt_percentage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				double insuranceAmount = 0;
				// When either field is empty or the percentage is a lone dot, the cover field
				// shows "0.0" and coverAmount keeps its previous value.
				if (activity_endowment_life_two_edt_gross_income.getText().length() > 0 && s.length() > 0
						&& !s.toString().equals(".")) {
					insuranceAmount = CustomeUtil.removeCommaString(
							activity_endowment_life_two_edt_gross_income.getText().toString()) * Double
									.parseDouble(s.toString()) / 100;
					coverAmount = insuranceAmount * 12 * individualLife.getInsuredPeriod();
					activity_endowment_life_two_edt_cover_amt.setText(CustomeUtil.getPattern2(insuranceAmount));
				} else {
					activity_endowment_life_two_edt_cover_amt.setText("0.0");
				}

				// The percentage is parsed only when the text is neither empty nor a lone dot.
				if (s.toString().equals(".") || s.toString().isEmpty()) {

				} else {
					percentage = Double.parseDouble(s.toString());
				}

			}
		});

	}

	/**
	 * Income must be non-empty and non-zero once its commas are removed. The percentage must be
	 * greater than 0 and at most 100.
	 */
	public boolean validate() {
		boolean grossincome = true, percentage = true;
		String grossincomeString = activity_endowment_life_two_edt_gross_income.getText().toString();
		String percentageString = activity_endowment_life_two_edt_percentage.getText().toString();

		if (grossincomeString.isEmpty()) {
			grossincome = false;
			activity_endowment_life_two_edt_gross_income.setError(setTypeface(getString(R.string.err_required)));
			activity_endowment_life_two_edt_gross_income.setBackground(getDrawable(R.drawable.error_edittext_bg));
			activity_endowment_life_two_edt_gross_income.requestFocus();
		} else if (CustomeUtil.removeCommaString(grossincomeString) == 0) {
			grossincome = false;
			activity_endowment_life_two_edt_gross_income.setError(setTypeface(getString(R.string.err_grossincome)));
			activity_endowment_life_two_edt_gross_income.setBackground(getDrawable(R.drawable.error_edittext_bg));
			activity_endowment_life_two_edt_gross_income.requestFocus();
		} else {
			activity_endowment_life_two_edt_gross_income.setBackground(getDrawable(R.drawable.edittext_bg));
		}

		if (percentageString.equals(".") || percentageString.isEmpty()) {
			percentage = false;
			activity_endowment_life_two_edt_percentage.setError(setTypeface(getString(R.string.err_required)));
			activity_endowment_life_two_edt_percentage.setBackground(getDrawable(R.drawable.error_edittext_bg));
			activity_endowment_life_two_edt_percentage.requestFocus();
		} else if (Double.parseDouble(percentageString) == 0) {
			percentage = false;
			activity_endowment_life_two_edt_percentage.setError(setTypeface(getString(R.string.err_percentage)));
			activity_endowment_life_two_edt_percentage.setBackground(getDrawable(R.drawable.error_edittext_bg));
			activity_endowment_life_two_edt_percentage.requestFocus();
		} else if (Double.parseDouble(percentageString) > 100) {
			percentage = false;
			activity_endowment_life_two_edt_percentage.setError(setTypeface(getString(R.string.err_percentage_over)));
			activity_endowment_life_two_edt_percentage.setBackground(getDrawable(R.drawable.error_edittext_bg));
			activity_endowment_life_two_edt_percentage.requestFocus();
		} else {
			activity_endowment_life_two_edt_percentage.setBackground(getDrawable(R.drawable.edittext_bg));
		}

		boolean valid = grossincome && percentage;

		// The range check depends on the error marks set above rather than on the flags, and runs
		// only when neither input field carries an error.
		if (activity_endowment_life_two_edt_gross_income.getError() == null
				&& activity_endowment_life_two_edt_percentage.getError() == null) {
			double monthlyCover = CustomeUtil
					.removeCommaString(activity_endowment_life_two_edt_cover_amt.getText().toString());
			double months = individualLife.getInsuredPeriod() * 12;
			// Product limits apply to total cover, so they are spread over the months. For
			// example, a minimum of 100,000 over 10 years (120 months) gives 833.33 a month.
			double minCover = product.getMinValue() / months;
			double maxCover = product.getMaxValue() / months;
			// Both limits pass through getPattern2 and are parsed back, so the comparison uses the
			// same rounding as the displayed monthly cover.
			if (monthlyCover < CustomeUtil.removeCommaString(CustomeUtil.getPattern2(minCover))
					|| monthlyCover > CustomeUtil.removeCommaString(CustomeUtil.getPattern2(maxCover))) {
				activity_endowment_life_two_edt_cover_amt.setError("error");
				SweetAlertDialog dialog = new SweetAlertDialog(EndowmentLifeTwoActivity.this, SweetAlertDialog.WARNING_TYPE);
				dialog.setTitleText(getString(R.string.warning));
				dialog.setContentText(getString(R.string.err_cover) + " \t" + individualLife.getInsuredPeriod() + "\t"
						+ getString(R.string.err_cover_one) + "\t"
						+ CustomeUtil.getPattern2(minCover) + "\t"
						+ getString(R.string.and) + "\t"
						+ CustomeUtil.getPattern2(maxCover) + "\t"
						+ getString(R.string.error_coveramt_between));
				dialog.show();
				setTypeFaceToDialog(dialog);

				// A cover outside the limits blocks the calculation even when both inputs passed
				// their own checks.
				valid = false;
			}
		}

		return valid;
	}
}
