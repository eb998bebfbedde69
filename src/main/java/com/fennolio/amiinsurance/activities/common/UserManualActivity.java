/*
 * Screen with two actions that open the English or the MM user guide PDF through a VIEW intent,
 * handed to whichever app can show the URL. When neither connectivity check passes, an offline
 * dialog shows instead. Back always leads to a new HomeActivity.
 */
package com.fennolio.amiinsurance.activities.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;

public class UserManualActivity extends CommonActivity {

    public static final String USER_MANUAL_URL = "https://insurer.example/manual/user_guide_en.pdf";

    public static final String USER_MANUAL_URL_MM = "https://insurer.example/manual/user_guide_mm.pdf";

    private SweetAlertDialog sweetAlertDialog;

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        startActivity(new Intent(UserManualActivity.this,HomeActivity.class));
        finish();
    }

    public void onClickEng(View view) {
        // The dialog shows only when both checks fail; mobile data or Wi-Fi alone is enough to
        // open the guide.
        if(!MyApplication.getConnectivityHelper().isConnected() && !MyApplication.getConnectivityHelper().isWifiConnected()){
            sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
            sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
            sweetAlertDialog.setConfirmClickListener(dialog -> dialog.dismiss());
            sweetAlertDialog.show();
            setTypeFaceToDialog(sweetAlertDialog);
        }else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(USER_MANUAL_URL));
            startActivity(i);
        }
    }

    /**
     * Same as onClickEng, but with the _mm guide URL.
     */
    public void onClickMM(View view) {
        if(!MyApplication.getConnectivityHelper().isConnected() && !MyApplication.getConnectivityHelper().isWifiConnected()){
            sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
            sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
            sweetAlertDialog.setConfirmClickListener(dialog -> dialog.dismiss());
            sweetAlertDialog.show();
            setTypeFaceToDialog(sweetAlertDialog);
        }else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(USER_MANUAL_URL_MM));
            startActivity(i);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, the same order UserProfileActivity
        // uses; the menu title is set after it.
        setContentView(R.layout.activity_user_manaual);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.nav_user_manual));
    }
}
