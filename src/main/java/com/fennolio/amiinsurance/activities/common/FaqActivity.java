/*
 * Shows the FAQ entries of a ProductFAQ read from the shared CustomeUtil map under "FAQ", listed
 * vertically in a RecyclerView. Back leads to ProductFAQActivity.
 */
package com.fennolio.amiinsurance.activities.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.adapter.FaqAdapter;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.faq.ProductFAQ;
import com.fennolio.amiinsurance.util.CustomeUtil;

public class FaqActivity extends CommonActivity {

    private RecyclerView recyclerView;
    private FaqAdapter faqAdapter;
    private ProductFAQ productFAQ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_faq);
        super.onCreate(savedInstanceState);
        initializedId();
        changeMenuTitle(getString(R.string.nav_faq));
        // The entry is set before start; a process restarted in the background no longer holds
        // it, and the screen closes to the FAQ list below it.
        productFAQ = (ProductFAQ) CustomeUtil.getMap().get("FAQ");
        if (productFAQ == null) {
            finish();
            return;
        }
        bindData();

    }
    private void bindData(){

        // setHasFixedSize tells the RecyclerView that adapter changes never resize it, so it skips
        // re-measuring itself.
        faqAdapter = new FaqAdapter(productFAQ.getFaqList(),FaqActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(FaqActivity.this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(faqAdapter);
        faqAdapter.notifyDataSetChanged();
    }

    public void initializedId() {

        recyclerView = findViewById(R.id.lv_faq);
    }

    /**
     * Relaunches ProductFAQActivity with a fade and finishes this screen, rather than relying on
     * the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(FaqActivity.this,ProductFAQActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();

    }
}
