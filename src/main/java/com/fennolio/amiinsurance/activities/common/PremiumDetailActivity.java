package com.fennolio.amiinsurance.activities.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.adapter.PremiumDetailAdapter;
import com.fennolio.amiinsurance.dto.InsuranceAddOn;
import com.fennolio.amiinsurance.dto.InsuranceCategory;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.PremiumDetailDAO;
import com.fennolio.amiinsurance.model.common.ProductPremium;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Result of the calculators: the category passed under "INSURNACECATEGORY" (basic premiums and
 * add-ons with their total), or else the rows stored in the shared map under "PREMIUMDETAIL".
 */
public class PremiumDetailActivity extends CommonActivity {

    private TextView txt_total_premium;
    private RecyclerView recycler_premium;
    private List<ProductPremium> productPremiumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_premium_detail);
        super.onCreate(savedInstanceState);
        initializedId();
        changeMenuTitle(getString(R.string.premium));

        InsuranceCategory insuranceCategory = (InsuranceCategory) getIntent().getSerializableExtra("INSURNACECATEGORY");
        if (insuranceCategory != null) {
            double totalPremium = premiumDetailsSetup(insuranceCategory);
            txt_total_premium.setText(setTypeface(getString(R.string.total_premium)) + " : " + CustomeUtil.getPattern2(totalPremium));
        } else {
            premiumDetailsSetup((List<PremiumDetailDAO>) CustomeUtil.getMap().get("PREMIUMDETAIL"));
            txt_total_premium.setVisibility(View.GONE);
        }

        recycler_premium.setLayoutManager(new LinearLayoutManager(this));
        recycler_premium.setAdapter(new PremiumDetailAdapter(this, productPremiumList));
    }

    /**
     * One row per basic premium, then one per chosen add-on. Returns their sum.
     */
    private double premiumDetailsSetup(InsuranceCategory insuranceCategory) {
        productPremiumList = new ArrayList<>();
        double premium = 0;
        for (Map.Entry<String, Double> data : insuranceCategory.getProductBasicPremiumMap().entrySet()) {
            productPremiumList.add(new ProductPremium(data.getKey(), CustomeUtil.getPattern2(data.getValue())));
            premium += data.getValue();
        }
        for (InsuranceAddOn insuranceAddOn : insuranceCategory.getInsuranceAddOnList()) {
            premium += insuranceAddOn.getProposedPremium();
            productPremiumList.add(new ProductPremium(CustomeUtil.formatString(insuranceAddOn.getInsuranceAddOnName()), CustomeUtil.getPattern2(insuranceAddOn.getProposedPremium())));
        }
        return premium;
    }

    /**
     * The rows in the order the calculator stored them. The health plan stores its product id as
     * the first row's name, which is shown as the plan name and payment type instead.
     */
    private void premiumDetailsSetup(List<PremiumDetailDAO> premiumDetailDAOList) {
        productPremiumList = new ArrayList<>();
        if (premiumDetailDAOList == null) {
            return;
        }
        String planName = getIntent().getStringExtra("PLANNAME");
        if (planName != null && !premiumDetailDAOList.isEmpty()) {
            String paymentType = getIntent().getStringExtra("${PAYMENTTYPE}");
            premiumDetailDAOList.get(0).setName(paymentType != null ? planName + " (" + paymentType + ")" : planName);
        }
        for (PremiumDetailDAO premiumDetailDAO : premiumDetailDAOList) {
            productPremiumList.add(new ProductPremium(premiumDetailDAO.getName(), CustomeUtil.getPattern2(premiumDetailDAO.getPremiumAmount())));
        }
    }

    private void initializedId() {
        txt_total_premium = findViewById(R.id.txt_total_premium);
        recycler_premium = findViewById(R.id.recycler_premium);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CustomeUtil.getMap().remove("PREMIUMDETAIL");
    }
}
