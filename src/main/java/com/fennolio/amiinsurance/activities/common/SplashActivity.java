/*
 * Launch screen that applies the saved locale, may refresh the local product catalogue over Wi-Fi,
 * and then decides where to go. When the launch carries notification extras, it fetches that
 * notification by id and opens it. Otherwise startApp either checks the Play Store listing for a
 * newer version or, when an update flag is already stored in UPDATESTATUS, compares the recorded
 * version with the built-in one. The exits are HomeActivity (reached with INSURANCE_TYPE set in
 * the shared CustomeUtil map), NotificationDetailActivity, or a blocking upgrade dialog. onRestart
 * repeats the update check, so it relies on prefUpdate having been set in onCreate.
 */
package com.fennolio.amiinsurance.activities.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.common.Database.CommonDatabase;
import com.fennolio.amiinsurance.common.ProductSpecVersionChecker;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.productspecDAO.ProductSpecDAO;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.Notification;
import com.fennolio.amiinsurance.model.common.RenewalNotification;
import com.fennolio.amiinsurance.model.productspec.MainCategory;
import com.fennolio.amiinsurance.model.productspec.NameText;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    private String TAG = "versionTest";
    Timer timer;
    private SharedPreferences prefUpdate;
    /**
     * Serves as the preference key, not a value, under which VersionChecker records the installed
     * version when a newer release is found.
     */
    private String OLD_VERSION = "0.0";
    private SweetAlertDialog sweetAlertDialog;
    private String language;
    /**
     * Set in onCreate from the launch extras before either fetch starts, then read by the fetch
     * callbacks to tag the notification that is opened.
     */
    private String notiType;

    /**
     * Compares the version recorded by VersionChecker with the built-in 4.0. A recorded 3.9 is
     * lower, so the flag and the recorded version are cleared and launch goes home. A recorded 4.0
     * is not lower, so the upgrade dialog shows again and launch stops there.
     */
    private void checkUpdatedOrDialog() {
        // A missing recorded version reads as "0.0", which is below 4.0, so it also clears the
        // flag and goes home.
        if (Double.parseDouble(prefUpdate.getString(OLD_VERSION, "0.0")) < getVersionPrefix("4.0")) {
            SharedPreferences.Editor editor = prefUpdate.edit();
            editor.remove("STATUS");
            editor.remove(OLD_VERSION);
            editor.apply();
            editor.commit();
            navigateHome();
        } else {
            showUpdateDialog();
        }
    }

    /**
     * Keeps only the first two dot-separated parts and parses them as a double, e.g. "4.1.2"
     * becomes "4.1" and then 4.1; the input needs at least one dot.
     */
    private double getVersionPrefix(String oldVersion) {
        String[] version = oldVersion.split("\\.");
        return Double.parseDouble(version[0] + "." + version[1]);
    }

    /**
     * Waits one second on a Timer before opening HomeActivity, then finishes the splash so it is
     * not left under the home screen.
     */
    private void navigateHome() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                // General insurance is put in the shared map before HomeActivity opens, as on the
                // other two paths into HomeActivity.
                CustomeUtil.getMap().put("INSURANCE_TYPE", TypeDescriptor.InsuranceType.GENERAL_INSURANCE);
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

    /**
     * Warning dialog for failed notification lookups; dismissing it leaves the splash screen
     * showing, since nothing navigates afterwards.
     */
    private void showErrDialog(String msg) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(getResources().getString(R.string.err_hospitalization_start));
        sweetAlertDialog.setContentText(msg);
        sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        sweetAlertDialog.show();
    }

    /**
     * Opens the detail screen directly with the fetched notification, its type and this class name
     * as the caller, then finishes the splash with a slide animation.
     */
    private void showNormalNoti(String type, Notification notification) {
        Intent intent = new Intent(SplashActivity.this, NotificationDetailActivity.class);
        intent.putExtra("NOTIFICATION", notification);
        intent.putExtra("NOTIFICATION_TYPE", type);
        intent.putExtra("ACTIVITY_NAME", SplashActivity.class.getName());
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    /**
     * A body goes to showNormalNoti, and an empty body or a network failure shows the warning
     * dialog; an unsuccessful status takes neither branch.
     */
    private void showNotificationById(String notiId) {
        RetrofitClient.getRenewelNotiService().getNotificationById(notiId)
                .enqueue(new Callback<Notification>() {
                    @Override
                    public void onResponse(Call<Notification> call, Response<Notification> response) {
                        if (response.isSuccessful()) {
                            Notification notification = response.body();
                            if (notification != null) {
                                showNormalNoti(notiType,notification);
                            } else {
                                showErrDialog("Invalid Notification.");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Notification> call, Throwable t) {
                        showErrDialog("Server Error when find notification.");
                    }
                });
    }

    /**
     * A renewal notification goes to HomeActivity after two seconds rather than to the detail
     * screen, carrying the notification, its type and the caller name as extras, with general
     * insurance set in the shared map.
     */
    private void showRenewalNoti(String type, RenewalNotification notification) {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                intent.putExtra("NOTIFICATION", notification);
                intent.putExtra("NOTIFICATION_TYPE", type);
                intent.putExtra("ACTIVITY_NAME", SplashActivity.class.getName());
                CustomeUtil.getMap().put("INSURANCE_TYPE", TypeDescriptor.InsuranceType.GENERAL_INSURANCE);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        }, 2000);

    }

    /**
     * Same flow as showNotificationById, but the renewal notification is handed to
     * showRenewalNoti.
     */
    private void showRenewalNotificationById(String notiId) {
        RetrofitClient.getRenewelNotiService().getRenewalNotificationById(notiId).enqueue(new Callback<RenewalNotification>() {
            @Override
            public void onResponse(Call<RenewalNotification> call, Response<RenewalNotification> response) {
                if (response.isSuccessful()) {
                    RenewalNotification notification = response.body();
                    if (notification != null) {
                        showRenewalNoti(notiType, notification);
                    } else {
                        showErrDialog("Invalid Notification.");
                    }
                }
            }

            @Override
            public void onFailure(Call<RenewalNotification> call, Throwable t) {
                showErrDialog("Server Error when find renewal notification.");
            }
        });
    }

    /**
     * Upgrade prompt that Back and outside taps cannot close; its only button opens the app_url
     * resource with a VIEW intent. The splash stays underneath, and onRestart runs the check again
     * when the user comes back.
     */
    private void showUpdateDialog() {
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(getString(R.string.upgrade));
        sweetAlertDialog.setContentText(getString(R.string.available));
        sweetAlertDialog.setConfirmText(getString(R.string.upgrade));
        sweetAlertDialog.setConfirmClickListener(dialog -> {
            dialog.dismiss();
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.app_url))));
        });
        sweetAlertDialog.show();
        sweetAlertDialog.setCancelable(false);
        setTypeFaceToDialog(sweetAlertDialog);
    }

    /**
     * A non-empty STATUS means a newer release was found on an earlier launch, so the stored check
     * runs without going online. Otherwise the Play Store check runs only with a connection, and
     * offline launches go straight home.
     */
    private void startApp() {
        if (!prefUpdate.getString("STATUS", "").isEmpty()) {
            checkUpdatedOrDialog();
        } else {
            if (MyApplication.getConnectivityHelper().isConnected() || MyApplication.getConnectivityHelper().isWifiConnected()) {
                new VersionChecker().execute();
            } else {
                navigateHome();
            }
        }
    }

    /**
     * Brings the local product catalogue up to date while the launch goes on. Local id-to-version
     * maps are read before the request, the full category list is fetched, and
     * ProductSpecVersionChecker picks which entries are written.
     */
    private void syncProductSpec() {
        CommonDatabase commonDatabase = new CommonDatabase(SplashActivity.this);
        SQLiteDatabase db = commonDatabase.getDataBase();
        final ProductSpecDAO productSpecDAO = new ProductSpecDAO(db);
        final Map<String, Integer> localMainCategories = Stream.of(productSpecDAO.findAllMainCategoryVersion())
                .collect(Collectors.toMap(MainCategory::getId, MainCategory::getVersion));
        retrofit2.Call<List<MainCategory>> call = RetrofitClient.getApiService().getMainCategoryList();
        call.enqueue(new Callback<List<MainCategory>>() {
            @Override
            public void onResponse(Call<List<MainCategory>> call, Response<List<MainCategory>> response) {
                System.out.println("Response code is " + response.code());
                if (response.isSuccessful()) {
                    final List<MainCategory> totalMainCategoryList = response.body();
                    Runnable runnable = () -> {
                        // Main categories are written first; the name-text versions are read only
                        // after those writes, then compared against the same server list.
                        List<MainCategory> updateMainCategoryList = ProductSpecVersionChecker.getNewMainCategories(totalMainCategoryList, localMainCategories);
                        if (!updateMainCategoryList.isEmpty())
                            productSpecDAO.updateMainCategories(updateMainCategoryList);

                        final Map<String, Integer> localNameTexts = Stream.of(productSpecDAO.findAllNameTextVersion())
                                .collect(Collectors.toMap(NameText::getId, NameText::getVersion));
                        List<NameText> updateNameTexts = ProductSpecVersionChecker.getNewNameTexts(totalMainCategoryList, localNameTexts);
                        if (!updateNameTexts.isEmpty())
                            productSpecDAO.updateNameTexts(updateNameTexts);

                    };
                    // The writes run on their own thread. A category or text that can't be stored
                    // ends them there, as on the product screen, and the launch goes on.
                    new Thread(() -> {
                        try {
                            runnable.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }).start();
                }
            }

            // A failed request leaves the local catalogue as it was and does not affect the
            // launch.
            @Override
            public void onFailure(Call<List<MainCategory>> call, Throwable t) {
            }
        });
    }

    /**
     * Only passes through to the base class; onCreate calls it by hand after switching the locale.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The language comes from MYPREF under LOCALE, default "en", and is kept in the language
        // field for setTypeFaceToDialog.
        SharedPreferences sharedPreferences = getSharedPreferences("MYPREF", MODE_PRIVATE);
        language = sharedPreferences.getString("LOCALE", "en");
        Resources res = getApplicationContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf;
        // On API 24 and up the locale is set from a language tag via setLocale; older versions
        // assign the locale field. Both paths update the resources that getString uses later for
        // dialog texts.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            conf = getBaseContext().getResources().getConfiguration();
            conf.setLocale(Locale.forLanguageTag(language));
            getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
            getApplicationContext().createConfigurationContext(conf);
            onConfigurationChanged(conf);
        }else {
            conf = res.getConfiguration();
            conf.locale = new Locale(language);
            res.updateConfiguration(conf, dm);
            onConfigurationChanged(conf);
        }
        // Must be assigned before startApp or onRestart read the update flags.
        prefUpdate = getSharedPreferences("UPDATESTATUS", MODE_PRIVATE);
        Bundle bundle = getIntent().getExtras();
        // The catalogue sync runs only on Wi-Fi, and alongside the launch decision rather than
        // before it.
        if(MyApplication.getConnectivityHelper().isWifiConnected()){
            syncProductSpec();
        }
        // Without a notiType extra this is a normal launch.
        if (bundle == null || bundle.getString("notiType") == null) {
            startApp();
        } else {
            // A notification launch needs the network; when offline, an info dialog shows and no
            // navigation follows.
            if ((!MyApplication.getConnectivityHelper().isConnected() && !MyApplication.getConnectivityHelper().isWifiConnected())) {
                sweetAlertDialog = new SweetAlertDialog(this);
                sweetAlertDialog.setContentText(getResources().getString(R.string.err_internet));
                sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
                sweetAlertDialog.setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                sweetAlertDialog.show();
                setTypeFaceToDialog(sweetAlertDialog);

            } else {
                notiType = bundle.getString("notiType");
                // Only the exact type "RenewalNotification" takes the renewal path; any other type
                // is fetched as a plain notification.
                boolean isRenewal = notiType.equals("RenewalNotification");
                String notiId = bundle.getString("notiId");
                if (isRenewal) {
                    showRenewalNotificationById(notiId);
                } else {
                    showNotificationById(notiId);
                }
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Also runs when no flag is stored: the default 0.0 is below 4.0, so that case goes home.
        checkUpdatedOrDialog();
    }

    /**
     * Only for language "my": switches the title, content and both buttons to the typeface from
     * MyApplication.typefaceManager and clears content gravity. Each caller here invokes it after
     * show().
     */
    public void setTypeFaceToDialog(SweetAlertDialog dialog){
        if(language.equals("my")){
            ((TextView)dialog.findViewById(R.id.title_text)).setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            ((TextView)dialog.findViewById(R.id.content_text)).setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            ((Button)dialog.findViewById(R.id.confirm_button)).setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            ((Button)dialog.findViewById(R.id.cancel_button)).setTypeface(MyApplication.typefaceManager.getZawgyiOne());
            ((TextView)dialog.findViewById(R.id.content_text)).setGravity(Gravity.NO_GRAVITY);
        }
    }

    // Reads the published version from the Play Store page and compares it with the installed one
    public class VersionChecker extends AsyncTask<String, String, Double> {
        /**
         * Stays "0.0" when the page cannot be read, which parses to 0.0 and so never counts as
         * newer.
         */
        private String newVersion = "0.0";

        @Override
        protected Double doInBackground(String... strings) {
            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=com.fennolio.amiinsurance.live&hl=en")
                        .timeout(2000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get();
                // Takes the own text of the eighth element matching both page classes as the
                // published version string.
                newVersion = document.select(".hAyfc .htlgb").get(7).ownText();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "NewVersionDownloaded : " + newVersion);
            return getVersionPrefix(newVersion);
        }

        @Override
        protected void onPostExecute(Double publishedVersion) {
            super.onPostExecute(publishedVersion);
            // The installed version is the literal 4.0.
            double installedVersion = getVersionPrefix("4.0");

            // E.g. a published "4.1.2" gives 4.1 > 4.0, so STATUS becomes TRUE, "" + 4.0 stores
            // "4.0" under the OLD_VERSION key, and the upgrade dialog shows; later launches then
            // go through checkUpdatedOrDialog. An equal or lower version, including the 0.0
            // fallback, opens HomeActivity at once without the timer.
            if (publishedVersion > installedVersion) {
                SharedPreferences.Editor editor = prefUpdate.edit();
                editor.putString("STATUS", "TRUE");
                editor.putString(OLD_VERSION, "" + installedVersion);
                editor.apply();
                editor.commit();
                showUpdateDialog();

            } else {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                CustomeUtil.getMap().put("INSURANCE_TYPE", TypeDescriptor.InsuranceType.GENERAL_INSURANCE);
                startActivity(intent);
                finish();
            }

        }
    }
}
