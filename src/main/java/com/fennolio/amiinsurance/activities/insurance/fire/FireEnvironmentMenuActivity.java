/*
 * Lets the user turn on an environment step and choose one of four environment types, then routes
 * the Fire onward. A yes/no switch shows or hides the four type images, and tapping one records
 * selectedEnv. With the switch on, Next forwards the Fire and selectedEnv to
 * FireEnvironmentActivity, which picks components and computes premiums there. With it off, Next
 * reads the rate for the Fire's own building class and occupation, fills the premium map here and
 * goes straight to FireTermActivity.
 */
package com.fennolio.amiinsurance.activities.insurance.fire;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.common.PremiumCalcuation;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.Product;
import com.fennolio.amiinsurance.model.fire.BuildingOccupationType;
import com.fennolio.amiinsurance.model.fire.Fire;
import com.fennolio.amiinsurance.util.CustomeUtil;

public class FireEnvironmentMenuActivity extends CommonActivity implements View.OnClickListener {
    private ImageView iv_residential, iv_shop, iv_factory, iv_warehouse;
    /**
     * selectedEnv holds a BuildingOccupationType label and is sent as ENV_TITLE; title is the
     * caller's TITLE, shown in the heading and passed on.
     */
    private String selectedEnv, title;
    private Button btn_next;
    private Fire fire;
    private TextView txt_yes, txt_no;
    private CommonDAO commonDAO;
    /**
     * Only the switch's checked state decides which route Next takes.
     */
    private Switch mSwitch;
    LinearLayout envBuildingsLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fire_environment_menu);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.menu_fire_title));
        initializedId();
        // setChecked does not run the switch's click listener, so the yes and no texts set the
        // layout's visibility themselves.
        txt_no.setOnClickListener(v -> {
            mSwitch.setChecked(false);
            // INVISIBLE hides the type images but keeps their space in the layout.
            envBuildingsLayout.setVisibility(View.INVISIBLE);
        });
        txt_yes.setOnClickListener(v -> {
            mSwitch.setChecked(true);
            envBuildingsLayout.setVisibility(View.VISIBLE);
        });
        // Handles direct taps on the switch, after its checked state has already toggled.
        mSwitch.setOnClickListener(v -> {
            if (mSwitch.isChecked()) {
                envBuildingsLayout.setVisibility(View.VISIBLE);
            } else {
                envBuildingsLayout.setVisibility(View.INVISIBLE);

            }
        });
        btn_next.setOnClickListener(v -> {
            Intent intent;
            // In the yes route the Fire is forwarded unchanged; FireEnvironmentActivity computes
            // its premiums later.
            if (mSwitch.isChecked()) {
                intent = new Intent(this, FireEnvironmentActivity.class);
                intent.putExtra("ENV_TITLE", selectedEnv);
            } else {
                intent = new Intent(this, FireTermActivity.class);
                // In the no route the table rate is used as is, without the blending with the
                // Fire's own rate that FireEnvironmentActivity applies.
                String buildingQuery = PremiumCalcuation.makeQuery(database, "PRODUCT_FIRE_BUILDING");
                double rate = commonDAO.findPremiumRate(buildingQuery, fire.getBuildingClassId(), fire.getBuildingOccupactionId());
                calculateBasicPremiums(rate);
            }
            // Both routes pass the title and the Fire under the same keys.
            intent.putExtra("TITLE" , title);
            intent.putExtra("INSURNACECATEGORY",fire);
            startActivity(intent);
        });

    }

    @Override
    public void onClick(View v) {
        // Records the tapped type's label and highlights only that image, clearing the other three
        // backgrounds.
        switch (v.getId()) {
            case R.id.iv_factory:
                selectedEnv = BuildingOccupationType.FACTORY.getLabel();
                iv_factory.setBackground(getDrawable(R.drawable.env_bacground));
                iv_residential.setBackground(null);
                iv_shop.setBackground(null);
                iv_warehouse.setBackground(null);
                break;
            case R.id.iv_residential:
                selectedEnv = BuildingOccupationType.RESIDENTIAL.getLabel();
                iv_residential.setBackground(getDrawable(R.drawable.env_bacground));
                iv_factory.setBackground(null);
                iv_shop.setBackground(null);
                iv_warehouse.setBackground(null);
                break;
            case R.id.iv_shop:
                selectedEnv =BuildingOccupationType.SHOP.getLabel() ;
                iv_shop.setBackground(getDrawable(R.drawable.env_bacground));
                iv_residential.setBackground(null);
                iv_factory.setBackground(null);
                iv_warehouse.setBackground(null);
                break;
            case R.id.iv_warehouse:
                selectedEnv = BuildingOccupationType.WAREHOUSE.getLabel();
                iv_warehouse.setBackground(getDrawable(R.drawable.env_bacground));
                iv_residential.setBackground(null);
                iv_factory.setBackground(null);
                iv_shop.setBackground(null);
                break;
        }

    }

    private void initializedId() {
        fire = (Fire) getIntent().getSerializableExtra("INSURNACECATEGORY");
        title = getIntent().getStringExtra("TITLE");
        ((TextView) findViewById(R.id.tv_title)).append(title);

        // Defaults to residential, so Next has an ENV_TITLE even without a tap;
        // FireEnvironmentActivity compares it against RESIDENTIAL, FACTORY, SHOP and WAREHOUSE.
        selectedEnv = BuildingOccupationType.RESIDENTIAL.getLabel();
        envBuildingsLayout = findViewById(R.id.layout_envBuildings);
        iv_residential = findViewById(R.id.iv_residential);
        iv_factory = findViewById(R.id.iv_factory);
        iv_shop = findViewById(R.id.iv_shop);
        iv_warehouse = findViewById(R.id.iv_warehouse);
        iv_residential.setOnClickListener(this);
        iv_factory.setOnClickListener(this);
        iv_shop.setOnClickListener(this);
        iv_warehouse.setOnClickListener(this);
        btn_next = findViewById(R.id.btn_next);
        txt_no = findViewById(R.id.textview_no);
        txt_yes = findViewById(R.id.textview_yes);
        mSwitch = findViewById(R.id.switch_fire);
        // Starts with the type images hidden, so Next goes to FireTermActivity unless yes is
        // chosen.
        mSwitch.setChecked(false);
        envBuildingsLayout.setVisibility(View.INVISIBLE);
        // Needed by Next in the no route for the rate and product lookups.
        commonDAO = new CommonDAO(getDataBase());
    }

    /**
     * Uses the same rule as FireEnvironmentActivity: clear the map, then add one entry for a
     * non-zero declaration stock amount on its own, or else one per non-zero building, furniture,
     * stock and machinery amount, keyed by formatted product name plus " Basic Premium".
     */
    private void calculateBasicPremiums(double rate) {
        //Calculate Basic Premium
        fire.getProductBasicPremiumMap().clear();

        if (fire.getDeclarationStockAmount() != 0) {
            Product productModel = commonDAO.findProductById("PRODUCT_FIRE_DECLA_STOCKOFGOODS");
            fire.getProductBasicPremiumMap().put(CustomeUtil.formatString(productModel.getName()) + " Basic Premium", PremiumCalcuation.calculateBasicPremium(rate, productModel, fire.getDeclarationStockAmount()));
        } else {
            if (fire.getBuildingAmount() != 0) {
                Product productItem = commonDAO.findProductById("PRODUCT_FIRE_BUILDING");
                fire.getProductBasicPremiumMap().put(CustomeUtil.formatString(productItem.getName()) + " Basic Premium", PremiumCalcuation.calculateBasicPremium(rate, productItem, fire.getBuildingAmount()));
            }
            if (fire.getFunitureAmount() != 0) {
                Product productItem = commonDAO.findProductById("PRODUCT_FIRE_FURNITURE");
                fire.getProductBasicPremiumMap().put(CustomeUtil.formatString(productItem.getName()) + " Basic Premium", PremiumCalcuation.calculateBasicPremium(rate, productItem, fire.getFunitureAmount()));
            }
            if (fire.getStockAmount() != 0) {
                Product productItem = commonDAO.findProductById("PRODUCT_FIRE_STOCKOFGOODS");
                fire.getProductBasicPremiumMap().put(CustomeUtil.formatString(productItem.getName()) + " Basic Premium", PremiumCalcuation.calculateBasicPremium(rate, productItem, fire.getStockAmount()));
            }

            if (fire.getMachineryAmount() != 0) {
                Product productModel = commonDAO.findProductById("PRODUCT_FIRE_MACHINERY");
                fire.getProductBasicPremiumMap().put(CustomeUtil.formatString(productModel.getName()) + " Basic Premium", PremiumCalcuation.calculateBasicPremium(rate, productModel, fire.getMachineryAmount()));
            }

        }
        Log.d(" FIREPREMIUM","*************************** ");
        Log.d(" FIREPREMIUM","FireEnvironmentMenu: "+fire.toString());
    }
}
