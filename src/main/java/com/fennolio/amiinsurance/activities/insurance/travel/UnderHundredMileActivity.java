/*
 * Computes the premium for one fixed travel product and passes the breakdown to the premium detail
 * screen. onCreate puts a new InsuranceCategory in the shared map, then findById opens the
 * database, loads the product row by its fixed id and fills the cover field with the product's
 * maximum value. The calculate button looks up a rate through PremiumCalcuation and computes the
 * basic premium. It then builds three detail rows, stores them under "PREMIUMDETAIL" and starts
 * PremiumDetailActivity. Back opens HighWayTravelMenu and removes the category entry.
 */
package com.fennolio.amiinsurance.activities.insurance.travel;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.PremiumDetailActivity;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.dto.InsuranceCategory;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.common.PremiumDetailDAO;
import com.fennolio.amiinsurance.model.enums.PremiumRateType;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnderHundredMileActivity extends CommonActivity  {
	// Product
	Product product;

	// SQlite Database
	SQLiteDatabase database;

	EditText coverAmountEdit;
	Button calculateButton;

	/**
	 * If no row matches, moveToFirst returns false and product stays a new Product with no fields
	 * set. The cursor is closed in both cases.
	 */
	private void selectproduct() {
		// Select insurance product from Product database
		product = new Product();
		String query = "SELECT * FROM PRODUCT WHERE ID = 'ISPRD003001000000001319102017'";
		Cursor cursor = database.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			product.setId("ISPRD003001000000001319102017");
			product.setName(cursor.getString(cursor.getColumnIndex("PRODUCTCONTENT_NAME")));
			// The numeric columns are read as text and parsed, so a null or non-numeric value
			// throws here.
			product.setMinValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MINVALUE"))));
			product.setMaxValue(Double.parseDouble(cursor.getString(cursor.getColumnIndex("MAXVALUE"))));
			product.setMaxTerm(Integer.parseInt(cursor.getString(cursor.getColumnIndex("MAXTERM"))));
			product.setMinTerm(Integer.parseInt(cursor.getString(cursor.getColumnIndex("MINTERM"))));
			// BASEDAMOUNT is formatted through CustomeUtil.getPattern1 and parsed again, so the
			// stored amount is whatever that formatted string parses back to.
			product.setBasedAmount(Double.parseDouble(CustomeUtil.getPattern1(Double.parseDouble(cursor.getString(cursor.getColumnIndex("BASEDAMOUNT"))))));
			String premiumRateType = cursor.getString(cursor.getColumnIndex("PREMIUMRATETYPE"));
			// valueOf throws IllegalArgumentException unless the text exactly matches an enum
			// constant name.
			product.setPremiumRateType(PremiumRateType.valueOf(premiumRateType));
		}
		cursor.close();
	}

	/**
	 * The order matters: the database must be set before selectproduct runs, and selectproduct
	 * must run before setText reads product.
	 */
	public void findById() {
		database = getDataBase();
		selectproduct();
		coverAmountEdit = findViewById(R.id.edt_cover_amt);
		calculateButton = findViewById(R.id.btn_calculate);
		coverAmountEdit.setText(CustomeUtil.getPattern2(product.getMaxValue()));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(this, HighWayTravelMenu.class);
		startActivity(intent);
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
		finish();
		// This removes the category that onCreate placed in the map.
		CustomeUtil.getMap().remove("INSURNACECATEGORY");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_underhundred_mile_travel);
		super.onCreate(savedInstanceState);
		changeMenuTitle(getResources().getString(R.string.underhundredmile_travel_menu_title));
		InsuranceCategory insuranceCategory = new InsuranceCategory();
		CustomeUtil.getMap().put("INSURNACECATEGORY", insuranceCategory);
		findById();
		calculateButton.setOnClickListener(view -> {
			List<PremiumDetailDAO> premiumDetails = new ArrayList<>();
			String rateQuery = PremiumCalcuation.makeQuery(database, product.getId());

			// calculateBasicPremium receives this rate with the product's maximum value as the
			// cover and zero for the last three amounts. The text in coverAmountEdit is not read,
			// so the result does not depend on it.
			double calculatedPremiumRate = findPremiumRate(rateQuery);
			
			// Calculate flat premiumRate
			double flatPremiumRate = PremiumCalcuation.calculateBasicPremium(calculatedPremiumRate, product, product.getMaxValue(), 0d, 0d, 0d);

			premiumDetails.add(new PremiumDetailDAO(product.getName(), flatPremiumRate));
			// The disability and death benefit rows both show the product's maximum value as their
			// amount.
			premiumDetails.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_disable), product.getMaxValue()));
			premiumDetails.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_deathbenefit), product.getMaxValue()));

			// Put data to map before move other dialog
			CustomeUtil.getMap().put("PREMIUMDETAIL", premiumDetails);

			Intent intent = new Intent(this, PremiumDetailActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
			finish();
		});
	}

	/**
	 * The query runs with an empty parameter map.
	 */
	public double findPremiumRate(String query) {
		Map<String, String> queryParam = new HashMap<>();
		return PremiumCalcuation.findPremiumRate(database, query, queryParam);
	}
}
