/*
 * Lets the user pick a number of cover units on a seek bar, each worth 500000, then calculates the
 * basic premium for one fixed product stored in the local SQLite database. onCreate registers an
 * empty InsuranceCategory in the shared map from CustomeUtil.getMap(), and Back removes it again.
 * The seek bar listener keeps unit and coveramount in step. The calculate click reads both values,
 * looks up the product row and its premium rate, and puts a list of detail rows under
 * "PREMIUMDETAIL" before opening PremiumDetailActivity and closing this screen.
 */
package com.fennolio.amiinsurance.activities.insurance.snakebite;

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
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnakeBiteActivity extends CommonActivity {
    /**
     * Number of cover units. It starts at 1 in onCreate and then follows the seek bar value once
     * the thumb is released.
     */
    private double unit;
    private BubbleSeekBar activity_snakebite_seekbar_unit;
    private EditText activity_snakebite_edt_coveramount;
    private Button activity_snakebite_btn_calculate;
    private SQLiteDatabase database;
    /**
     * Kept equal to unit * 500000 both by onCreate and by the seek bar release handler. It is
     * passed as the sum insured to the premium calculation.
     */
    private double coveramount;
    private InsuranceCategory insuranceCategory;
    private Product product;

    /**
     * Drops the category that onCreate stored under the shared "INSURNACECATEGORY" key, so it does
     * not outlive this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomeUtil.getMap().remove("INSURNACECATEGORY");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_snakebite);
        super.onCreate(savedInstanceState);
        // Must follow setContentView, because findById looks up views from this layout.
        findById();

        changeMenuTitle(getResources().getString(R.string.snake_bite_title));

        insuranceCategory = new InsuranceCategory();
        CustomeUtil.getMap().put("INSURNACECATEGORY", insuranceCategory);
        // The default text and cover amount match the starting unit of 1, before the user touches
        // the seek bar.
        activity_snakebite_edt_coveramount.setText(CustomeUtil.getPattern2(500000));
        coveramount = 500000;
        unit = 1;
        activity_snakebite_seekbar_unit.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                // Runs only when the finger lifts, not while dragging. For example, a release at
                // progress 3 gives unit 3.0 and coveramount 1500000, and the field shows the
                // formatted 1500000.
                unit = (double) progress;
                coveramount = unit * 500000;
                activity_snakebite_edt_coveramount.setText(CustomeUtil.getPattern2(coveramount));
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        activity_snakebite_btn_calculate.setOnClickListener(v -> {

            List<PremiumDetailDAO> premiumDetailDAOList = new ArrayList<>();

            product = new Product();
            // The product id is fixed in the SQL text, so this screen always prices the same
            // PRODUCT row.
            String sql = "SELECT * FROM PRODUCT WHERE ID = 'ISPRD0030001000000002231032013'";
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                product.setId("ISPRD0030001000000002231032013");
                product.setName(cursor.getString(cursor.getColumnIndex("PRODUCTCONTENT_NAME")));
                product.setBasedAmount(cursor.getDouble(cursor.getColumnIndex("BASEDAMOUNT")));
                String premiumRateTypeStr = cursor.getString(cursor.getColumnIndex("PREMIUMRATETYPE"));
                // PremiumRateType.valueOf needs the column text to match an enum constant name
                // exactly, or it throws IllegalArgumentException.
                product.setPremiumRateType(PremiumRateType.valueOf(premiumRateTypeStr));
            }
            // Builds the rate query for the product id, resolves it with an empty key-factor map
            // through findPremiumRate, then prices it with the chosen cover amount and unit. The
            // remaining arguments are passed as 0.
            double premium = PremiumCalcuation.calculateBasicPremium(findPremiumRate(PremiumCalcuation.makeQuery(database, product.getId())), product, coveramount, 0, unit, 0);


            /**create Object Premium Detail add to share Object and Show to the Premium Detail */
            premiumDetailDAOList.add(new PremiumDetailDAO(product.getName(), premium));
            // The disability and death benefit rows carry the cover amount itself, not a premium.
            premiumDetailDAOList.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_disable), coveramount));
            premiumDetailDAOList.add(new PremiumDetailDAO(getResources().getString(R.string.health_detail_deathbenefit), coveramount));

            // The list reaches the next screen only through the shared map. It is stored under
            // "PREMIUMDETAIL" before PremiumDetailActivity is started.
            CustomeUtil.getMap().put("PREMIUMDETAIL", premiumDetailDAOList);

            Intent premiumDetail = new Intent(this, PremiumDetailActivity.class);
            startActivity(premiumDetail);
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            // Closes this screen after the transition, so it is not left under the detail screen.
            finish();


        });

    }

    /**
     * Binds the seek bar, cover amount field and calculate button, and takes the database handle
     * that the calculate click queries.
     */
    private void findById() {

        activity_snakebite_seekbar_unit = findViewById(R.id.seekbar_snakebike_unit);
        activity_snakebite_edt_coveramount = findViewById(R.id.edt_snakebikesi);
        activity_snakebite_btn_calculate = findViewById(R.id.btn_calculate);
        database = getDataBase();

    }

    /**
     * Resolves a rate query with no key factors, because the map passed in stays empty.
     */
    public double findPremiumRate(String premiumRateQuery) {
        Map<String, String> pmap = new HashMap<>();
        double rate = PremiumCalcuation.findPremiumRate(database, premiumRateQuery, pmap);
        return rate;
    }


}
