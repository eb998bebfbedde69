/*
 * Shows one policy's details. onCreate takes a PolicyInfo from the serializable intent extra
 * "POLICYINFO", finds the text views, and then bindData copies each policy field into its view.
 * Views must be found before binding, and both calls sit in one try block. The plan and the period
 * dates get special handling, and a ParseException from date conversion is caught in onCreate and
 * printed.
 */
package com.fennolio.amiinsurance.activities.common.mycard;

import android.os.Bundle;
import android.widget.TextView;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.userinfo.PolicyInfo;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.text.ParseException;

public class MyCardDetailActivity extends CommonActivity {

    private TextView activity_my_card_detail_txt_name;
    private TextView activity_my_card_detail_txt_nrc;
    private TextView activity_my_card_detail_txt_cover;
    private TextView activity_my_card_detail_txt_start_date;
    private TextView activity_my_card_detail_txt_end_date;
    private TextView activity_my_card_detail_txt_cover_amt;
    private TextView activity_my_card_detail_txt_policy_no;
    private TextView activity_my_card_detail_txt_payment_type;
    private TextView activity_my_card_detail_txt_address;


    /**
     * Set from the intent in onCreate; bindData reads it without a null check, so the starting
     * intent must carry the "POLICYINFO" extra.
     */
    private PolicyInfo policyInfo;

    public void bindData() throws ParseException {
        activity_my_card_detail_txt_name.setText(policyInfo.getName());
        activity_my_card_detail_txt_nrc.setText(policyInfo.getNrcNo());
        // A plan of "N/A", in any letter case, is shown as " - ".
        if (policyInfo.getPlan().equalsIgnoreCase("N/A")) {
            activity_my_card_detail_txt_cover.setText(" - ");
        } else {
            activity_my_card_detail_txt_cover.setText(policyInfo.getPlan());
        }
        // A missing or empty date leaves the view's layout text as it is; otherwise the value is
        // passed to dateFormateChange with the pattern yyyy-MM-dd'T'HH:mm:ss before display.
        if (policyInfo.getPeriodFrom()!=null && !policyInfo.getPeriodFrom().isEmpty()) {
            activity_my_card_detail_txt_start_date.setText(dateFormateChange(policyInfo.getPeriodFrom(), "yyyy-MM-dd'T'HH:mm:ss"));
        }
        if (policyInfo.getPeriodTo()!=null && !policyInfo.getPeriodTo().isEmpty()) {
            activity_my_card_detail_txt_end_date.setText(dateFormateChange(policyInfo.getPeriodTo(), "yyyy-MM-dd'T'HH:mm:ss"));
        }
        // The cover amount goes through CustomeUtil.getPattern before display instead of being
        // shown as returned.
        activity_my_card_detail_txt_cover_amt.setText(CustomeUtil.getPattern(policyInfo.getBasiceCover()));
        activity_my_card_detail_txt_policy_no.setText(policyInfo.getPolicyNo());
        activity_my_card_detail_txt_payment_type.setText(policyInfo.getPaymentType());
        activity_my_card_detail_txt_address.setText(policyInfo.getAddress());
    }

    public void initializedID() {
        activity_my_card_detail_txt_name = findViewById(R.id.txt_name);
        activity_my_card_detail_txt_nrc = findViewById(R.id.txt_nrc);
        activity_my_card_detail_txt_cover = findViewById(R.id.txt_cover);
        activity_my_card_detail_txt_start_date = findViewById(R.id.txt_start_date);
        activity_my_card_detail_txt_end_date = findViewById(R.id.txt_end_date);
        activity_my_card_detail_txt_cover_amt = findViewById(R.id.txt_cover_amt);
        activity_my_card_detail_txt_policy_no = findViewById(R.id.txt_policy_no);
        activity_my_card_detail_txt_payment_type = findViewById(R.id.txt_payment_type);
        activity_my_card_detail_txt_address = findViewById(R.id.txt_address);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes first so that initializedID can find the views.
        setContentView(R.layout.activity_my_card_detail);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.policy_detail));
        policyInfo = (PolicyInfo) getIntent().getSerializableExtra("POLICYINFO");
        // Because both calls share one try, a ParseException from a period date stops bindData
        // partway, and the fields bound after it (cover amount, policy number, payment type,
        // address) keep their layout text.
        try {
            initializedID();
            bindData();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
