/*
 * Shows the emergency menu of five tappable tiles and routes each tap. Four tiles open another
 * emergency screen and close this one, while the doctor-agent tile only shows a warning dialog and
 * keeps the menu open.
 */
package com.fennolio.amiinsurance.activities.common.emergency;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.live.R;

public class EmergencyMenuActivity extends CommonActivity implements View.OnClickListener {

    private LinearLayout activity_emergency_menu_layout_emergency,
            activity_emergency_menu_layout_oxygen,
            activity_emergency_menu_layout_blood,
            activity_emergency_menu_layout_doctoragent,
            activity_emergency_menu_layout_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_emergency_menu);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.emergency_menu_title));
        findById();
    }

    private void findById(){
        activity_emergency_menu_layout_emergency = findViewById(R.id.layout_ambulance);
        activity_emergency_menu_layout_oxygen = findViewById(R.id.layout_oxygen);
        activity_emergency_menu_layout_blood = findViewById(R.id.layout_blood);
        activity_emergency_menu_layout_doctoragent = findViewById(R.id.layout_agent);
        activity_emergency_menu_layout_help = findViewById(R.id.layout_help);

        // This activity handles every tile's click in onClick, keyed by view id.
        activity_emergency_menu_layout_emergency.setOnClickListener(this);
        activity_emergency_menu_layout_oxygen.setOnClickListener(this);
        activity_emergency_menu_layout_blood.setOnClickListener(this);
        activity_emergency_menu_layout_doctoragent.setOnClickListener(this);
        activity_emergency_menu_layout_help.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // super runs first, then HomeActivity is opened explicitly with the slide animation pair
        // and this screen is finished.
        super.onBackPressed();
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }

    @Override
    public void onClick(View v) {

        Intent intent = null;

        // The doctor-agent case leaves intent null, and so does any id not listed here, so no
        // screen starts for them.
        switch (v.getId()) {
            case R.id.layout_ambulance:
                intent = new Intent(this, EmergencyAmbulanceMenuActivity.class);
                break;
            case R.id.layout_oxygen:
                intent = new Intent(this, OxygenRentMenuActivity.class);
                break;
            case R.id.layout_blood:
                intent = new Intent(this, BloodDonationMenuActivity.class);
                break;
            case R.id.layout_agent:
                showDialog(getResources().getString(R.string.emergency_doctor_agent));
                break;
            case R.id.layout_help:
                intent = new Intent(this, EmergencyCallActivity.class);
                break;

        }
        // The menu is closed after the next screen starts, so it does not remain behind it on the
        // back stack.
        if (intent != null) {
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds a warning-type dialog with a fixed title and the given message; its OK button only
     * dismisses it. The typeface is applied after show.
     */
    public void showDialog(String msg) {
        SweetAlertDialog warningDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        warningDialog.setTitleText(getResources().getString(R.string.setting_warning));
        warningDialog.setContentText(msg);
        warningDialog.setConfirmText(getResources().getString(R.string.btn_ok));
        warningDialog.setConfirmClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismiss();
        });
        warningDialog.show();
        CommonActivity.setTypeFaceToDialog(warningDialog);
    }
}
