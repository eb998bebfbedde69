/*
 * Shows the general insurance menu as an endlessly cycling horizontal pager with a dot indicator
 * that follows the real entry. onCreate first handles a notification passed in the launching
 * intent, subscribes to a messaging topic and asks for call permission. It then builds nine menu
 * entries, which both the pager adapter and the dot count depend on. The buttons place a call or
 * move to LifeAssuranceActivity, recording the chosen type in CustomeUtil's shared map; the back
 * handler clears that map before a double press exits to the launcher.
 */
package com.fennolio.amiinsurance.activities.common;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.adapter.HorizontalInfinitePagerAdapter;
import com.fennolio.amiinsurance.customView.DotView;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.fennolio.amiinsurance.util.Utils;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.gigamole.infinitecycleviewpager.OnInfiniteCyclePageTransformListener;
import com.google.firebase.messaging.FirebaseMessaging;

public class HomeActivity extends CommonActivity {
    private DotView dotView;
    /**
     * Set by the first back press and reset by a Handler 2000 ms later; a second press while it is
     * true leaves the app.
     */
    private boolean doubleBackToExitPressedOnce = false;
    private HorizontalInfiniteCycleViewPager viewpager_horizontal;
    private ImageView img_call, img_life;
    private Utils.LibraryObject[] LIBRARYOBJ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setting the layout before super.onCreate means the base class's onCreate already sees
        // the inflated views.
        setContentView(R.layout.activity_home);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.home));

        // Runs first; when it forwards to NotificationDetailActivity, finish() only schedules
        // teardown, so the setup below still runs for this instance.
        checkNeedtoShowNoti();
        FirebaseMessaging.getInstance().subscribeToTopic("com_tat_ami_noti");
        checkPermission();
        // Must be filled before initializedId, because that call reads LIBRARYOBJ.length to create
        // one dot per entry; nine entries give nine dots.
        LIBRARYOBJ = new Utils.LibraryObject[]{
                new Utils.LibraryObject(R.drawable.motor_menu, getString(R.string.menu_motor_title), getString(R.string.menu_motor_content)),
                new Utils.LibraryObject(R.drawable.fire, getString(R.string.menu_fire_title), getString(R.string.menu_fire_content)),
                new Utils.LibraryObject(R.drawable.home_health, getString(R.string.menu_health_title), getString(R.string.menu_health_content)),
                new Utils.LibraryObject(R.drawable.home_pa, getString(R.string.menu_pa_title), getString(R.string.menu_pa_content)),
                new Utils.LibraryObject(R.drawable.cargo, getString(R.string.menu_marine_cargo_title), getString(R.string.menu_marine_cargo_content)),
                new Utils.LibraryObject(R.drawable.cash_in_safe, getString(R.string.menu_cash_in_safe_title), getString(R.string.menu_cash_in_safe_content)),
                new Utils.LibraryObject(R.drawable.cash_in_transit, getString(R.string.menu_cash_in_transit_title), getString(R.string.menu_cash_in_transit_content)),
                new Utils.LibraryObject(R.drawable.fidelity, getString(R.string.menu_fidelity_title), getString(R.string.menu_fidelity_content)),
                new Utils.LibraryObject(R.drawable.travel, getString(R.string.menu_travel_title), getString(R.string.menu_travel_content))};
        initializedId();
        viewpager_horizontal.setAdapter(new HorizontalInfinitePagerAdapter(this, LIBRARYOBJ, "GENERAL_INSURANCE"));
        viewpager_horizontal.setOnInfiniteCyclePageTransformListener(new OnInfiniteCyclePageTransformListener() {


            @Override
            public void onPreTransform(View page, float position) {
                // getRealItem gives the index among the menu entries rather than the pager's
                // cycling position, so the highlighted dot stays within the entry count.
                dotView.update(viewpager_horizontal.getRealItem());

            }

            @Override
            public void onPostTransform(View page, float position) {


            }
        });

        img_call.setOnClickListener(view -> {
            CustomeUtil.callPhone("09-555000001", this);
        });
        img_life.setOnClickListener(view -> {
            Intent intent = new Intent(this, LifeAssuranceActivity.class);
            // The type is stored in CustomeUtil's shared map, and the back handlers here and in
            // LifeAssuranceActivity remove it again.
            CustomeUtil.getMap().put("INSURANCE_TYPE", "LIFE_ASSURANCE");
            startActivity(intent);
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            finish();
        });
    }


    /**
     * Acts only when the intent carries a NOTIFICATION extra. A saved LOGIN_SUCCESS of true
     * forwards the notification, its type and the activity name to NotificationDetailActivity;
     * otherwise a dialog asks the user to log in first, and Yes opens LoginActivity with CLASSNAME
     * set to MY_CARD_ACTIVITY.
     */
    private void checkNeedtoShowNoti() {

        SharedPreferences loginPref = getSharedPreferences("LOGINPREFERENCE", MODE_PRIVATE);
        boolean isLogin = loginPref.getBoolean("LOGIN_SUCCESS", false);
        if (getIntent().hasExtra("NOTIFICATION")) {

            if (isLogin) {
                Intent intent = new Intent(HomeActivity.this, NotificationDetailActivity.class);
                intent.putExtra("NOTIFICATION", getIntent().getSerializableExtra("NOTIFICATION"));
                intent.putExtra("NOTIFICATION_TYPE", getIntent().getStringExtra("NOTIFICATION_TYPE"));
                intent.putExtra("ACTIVITY_NAME", getIntent().getStringExtra("ACTIVITY_NAME"));
                startActivity(intent);
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                finish();
            } else {
                showDialog(SweetAlertDialog.NORMAL_TYPE, "", getString(R.string.login_first), "Yes", new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        intent.putExtra("CLASSNAME", "MY_CARD_ACTIVITY");
                        startActivity(intent);
                        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                        finish();
                    }
                }, "No");
            }
        }
    }

    private void checkPermission() {
        // Applies only above API level LOLLIPOP; storage and call permissions are requested
        // together under request code 1, but only a missing call permission triggers the request.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (isCallPermissionMissing()) {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE};
                ActivityCompat.requestPermissions(
                        this,
                        permissions,
                        1
                );

            }
        }
    }

    // True when the call permission has not been granted yet
    private boolean isCallPermissionMissing() {
        String permission = Manifest.permission.CALL_PHONE;
        int res = ContextCompat.checkSelfPermission(this, permission);
        return (res != PackageManager.PERMISSION_GRANTED);
    }

    private void initializedId() {
        viewpager_horizontal = findViewById(R.id.viewpager_horizontal);
        img_call = findViewById(R.id.img_call);
        img_life = findViewById(R.id.img_life);
        dotView = findViewById(R.id.sliderDots);
        dotView.create(LIBRARYOBJ.length);


    }


    @Override
    public void onBackPressed() {
        // The shared selection keys are cleared on every back press, including the first one that
        // only shows the toast.
        CustomeUtil.getMap().remove("INSURANCE_TYPE");
        CustomeUtil.getMap().remove("POSITION");
        // For example, a press at 0 s shows the toast, a second press at 1.5 s exits, and a press
        // at 2.5 s finds the flag reset and shows the toast again.
        if (doubleBackToExitPressedOnce) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity, so nothing of the app stays on the back stack.
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, setTypeface(getString(R.string.exit_toast_txt)), Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

}
