/*
 * Shows one notification passed in the launching Intent under "NOTIFICATION", either a plain
 * Notification or a RenewalNotification. The title goes into a TextView and the body is rendered
 * as HTML in a WebView. onCreate binds the views and loads the content, which sets one of noti or
 * renewaNoti, and then opens CommonDatabase. If the launch came from SplashActivity, the
 * notification is stored locally; if it came from SplashActivity or MyFirebaseMessagingService, it
 * is also marked read. For renewals, the buttons either call remind-later or run a two-step
 * renewal: first the AMI API with the policy DTO, then the backend with the policy number. The
 * shared progressDialog stays open until the last step finishes.
 */
package com.fennolio.amiinsurance.activities.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.common.Database.CommonDatabase;
import com.fennolio.amiinsurance.common.MyFirebaseMessagingService;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.Notification;
import com.fennolio.amiinsurance.model.common.RenewalNotification;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationDetailActivity extends CommonActivity {

    /**
     * Extras of the launching Intent, read again on each call of loadUIandShowOnWebView.
     */
    private Bundle extras;
    private TextView activity_notification_detail_txt_title;
    private WebView activity_notification_detail_web_noti_detail;
    /**
     * Only one of noti and renewaNoti is set per launch. Which one is set decides the toolbar
     * title, the table written by insertNewNoti and the type string sent by updateStatus.
     */
    private Notification noti = null;
    private RenewalNotification renewaNoti = null;
    private CommonDatabase mCommonDatabase;
    /**
     * One wait dialog shared by the asynchronous callbacks. In the renewal chain it is opened in
     * renewalPolicyAMI and dismissed in renewalPolicyBackend.
     */
    private SweetAlertDialog progressDialog;

    /**
     * A null noti means the screen was opened for a renewal, so the renewal menu title is used.
     */
    private void changeToolBarTitle() {
        changeMenuTitle(getString(noti != null ? R.string.menu_notifications : R.string.menu_renewal_notifications));
    }

    private void initializedID() {
        activity_notification_detail_txt_title = findViewById(R.id.txt_title);
        activity_notification_detail_web_noti_detail = findViewById(R.id.web_noti_detail);
    }

    /**
     * Must run after mCommonDatabase is opened. A renewal takes precedence, and each launch
     * inserts at most one row.
     */
    private void insertNewNoti() {
        if (renewaNoti != null) {
            mCommonDatabase.insertRenewalNoti(renewaNoti);
        } else if (noti != null) {
            Log.d("MyFirebaseMessaging", "NotiDetailActivity :  Noti Insert");
            mCommonDatabase.insertNotification(noti);
        }
    }

    /**
     * The instanceof test decides the type: anything that is not a RenewalNotification is cast to
     * Notification.
     */
    private void loadUIandShowOnWebView() {
        extras = getIntent().getExtras();
        activity_notification_detail_txt_title.setTypeface(MyApplication.typefaceManager.getZawgyiOne());
        String title, body;
        if (extras.get("NOTIFICATION") instanceof RenewalNotification) {
            renewaNoti = (RenewalNotification) extras.getSerializable("NOTIFICATION");
            // For the "my" locale, the Myanmar title and body are URL-decoded through
            // CustomeUtil.decodeUrl. Every other locale uses the plain fields unchanged.
            if (localLanguage.equalsIgnoreCase("my")) {
                title = CustomeUtil.decodeUrl(renewaNoti.getMmTitle());
                body = CustomeUtil.decodeUrl(renewaNoti.getMmBody());
            } else {
                title = renewaNoti.getTitle();
                body = renewaNoti.getBody();
            }
            // Inactive renewals hide the remind and renew buttons, so no request can be sent for
            // them.
            if (!renewaNoti.isActive()) {
                findViewById(R.id.renewal_button_layout).setVisibility(View.GONE);
            }
        } else {
            noti = (Notification) extras.get("NOTIFICATION");
            title = noti.getTitle();
            body = noti.getBody();
            // Plain notifications never show the renewal buttons.
            findViewById(R.id.renewal_button_layout).setVisibility(View.GONE);
        }
        Log.d("ZZZZZ", title);
        Log.d("ZZZZZ", body);
        // The title is parsed as HTML, so markup stored in it shows as styled text instead of raw
        // tags.
        activity_notification_detail_txt_title.setText(Html.fromHtml(title));
        showOnWebView(body);
    }

    /**
     * Needs either mobile or Wi-Fi connectivity, and otherwise only shows the no-internet dialog.
     * The wait dialog is shown before enqueueing, and Retrofit delivers the callbacks back on the
     * main thread.
     */
    private void remindMeLater() {
        if (MyApplication.getConnectivityHelper().isConnected() || MyApplication.getConnectivityHelper().isWifiConnected()) {
            progressDialog = showWaitDialog();
            RetrofitClient.getRenewelNotiService()
                    .remindMeLater(renewaNoti.getId())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            progressDialog.dismiss();
                            if (response.isSuccessful()) {
                                try {
                                    // The body is read as text and must equal "Success" exactly. A
                                    // 200 response carrying any other text still counts as an
                                    // error.
                                    if (response.body().string().equals("Success")) {
                                        showResultDialog(getString(R.string.alert_remind_later_title), getString(R.string.alert_remind_later_content));
                                        findViewById(R.id.renewal_button_layout).setVisibility(View.GONE);
                                        // The local row is flagged with "true" so the reminder
                                        // state survives after this screen closes.
                                        mCommonDatabase.remindMeLater(renewaNoti.getId(), "true");
                                    } else {
                                        showErrorDialog("Something Wrong");
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    showResultDialog(null, getString(R.string.server_error));
                                }
                            } else {
                                showResultDialog(null, getString(R.string.server_error));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            progressDialog.dismiss();
                            showResultDialog(null, getString(R.string.err_connection_cannot_reach));
                            // The failure is only logged. An IOException is labelled a timeout and
                            // an IllegalStateException gets its own label.
                            Log.d("Test", (t instanceof IOException ? "Error Time out" : (t instanceof IllegalStateException ? "Error Conversation" : "Error Other")) + t.getCause());
                        }
                    });
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
            sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
            sweetAlertDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
            sweetAlertDialog.show();
            setTypeFaceToDialog(sweetAlertDialog);
        }
    }

    /**
     * First step of a renewal: posts the stored RenewalPolicyDTO to the AMI API. It continues to
     * renewalPolicyBackend only when the response is successful.
     */
    private void renewalPolicyAMI() {
        if (MyApplication.getConnectivityHelper().isConnected() || MyApplication.getConnectivityHelper().isWifiConnected()) {
            progressDialog = showWaitDialog();
            RetrofitClient.getAMIApiService()
                    .renewalPolicyAMI(renewaNoti.getPolicyDTO())
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // On success the wait dialog is left open because renewalPolicyBackend
                            // still has to run and will dismiss it.
                            if (!response.isSuccessful()) progressDialog.dismiss();
                            if (response.isSuccessful()) {
                                renewalPolicyBackend();
                            } else if (response.code() == 400) {
                                showResultDialog(null, getString(R.string.err_smt_wrong_400));
                            } else {
                                showResultDialog(null, getString(R.string.server_error));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            progressDialog.dismiss();
                            showResultDialog(null, getString(R.string.err_connection_cannot_reach));
                            Log.d("Test", "Failure: ");
                            Log.d("Test", (t instanceof IOException ? "Error Time out" : (t instanceof IllegalStateException ? "Error Conversation" : "Error Other")) + t.getCause());

                        }
                    });
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
            sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
            sweetAlertDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
            sweetAlertDialog.show();
            setTypeFaceToDialog(sweetAlertDialog);
        }
    }

    /**
     * Second renewal step, reached only from renewalPolicyAMI's success path, which leaves
     * progressDialog showing. It sends a JSON object holding just "policyNo".
     */
    private void renewalPolicyBackend() {
        JsonObject json = new JsonObject();
        json.addProperty("policyNo", renewaNoti.getPolicyDTO().getPolicyNo());
        RetrofitClient.getRenewelNotiService()
                .renewalPolicy(json)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            progressDialog.dismiss();
                            // Both conditions are required: an HTTP success whose body text is
                            // exactly "Success". Only then is the local record marked renewed and
                            // the buttons hidden.
                            if (response.isSuccessful() && response.body().string().equals("Success")) {
                                showResultDialog(getString(R.string.title_renewal_accept), getString(R.string.success_renewal));
                                mCommonDatabase.renewal(renewaNoti.getId());
                                findViewById(R.id.renewal_button_layout).setVisibility(View.GONE);
                            } else {
                                showResultDialog(null, getString(R.string.server_error));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            showResultDialog(null, getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        progressDialog.dismiss();
                        showResultDialog(null, getString(R.string.err_connection_cannot_reach));
                        Log.d("Test", "Failure: ");
                        Log.d("Test", (t instanceof IOException ? "Error Time out" : (t instanceof IllegalStateException ? "Error Conversation" : "Error Other")) + t.getCause());
                    }
                });
    }

    /**
     * JavaScript is enabled here, so scripts inside the notification body will run.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void showOnWebView(String body) {
        WebSettings webSetting = activity_notification_detail_web_noti_detail.getSettings();
        // Colour 0 is fully transparent, so the activity's background shows behind the page.
        activity_notification_detail_web_noti_detail.setBackgroundColor(0);
        activity_notification_detail_web_noti_detail.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setUseWideViewPort(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptEnabled(true);
        // The larger default font size is applied only from Lollipop onward.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setDefaultFontSize(36);
        }
        Log.d("NOTI", "showOnWebView: " + body);
        // Wraps the body fragment in a full page whose style declares the zawgyi font from the
        // app's asset fonts folder. That font is applied to the body, with justified text.
        body = "<html><head><style>@font-face {font-family: 'zawgyi';" +
                "src: url('file:///android_asset/fonts/zawgyi.ttf');" +
                "}" +
                "body {font-family: 'zawgyi';" +
                "}</style></head>" +
                "<body style=\"font-family: zawgyi;text-align:justify\">" +
                body +
                "</body></html>";
        // With a null base URL and an empty history URL, the page is loaded straight from the
        // string as UTF-8 HTML.
        activity_notification_detail_web_noti_detail.loadDataWithBaseURL(null, body, "text/html", "UTF-8", "");
    }

    /**
     * The title is applied only when it is non-null. The dialog cannot be cancelled, so the user
     * must press OK to close it.
     */
    private void showResultDialog(String title, String content) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
        if (title != null) {
            sweetAlertDialog.setTitle(title);
        }
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
        sweetAlertDialog.show();
        setTypeFaceToDialog(sweetAlertDialog);
    }

    /**
     * The pair passed to updateReadStatus is "RENEWAL_NOTIFICATION" or "Notification" plus the
     * item's id. Which pair is used follows the same precedence as insertNewNoti.
     */
    private void updateStatus() {
        String id = null;
        String type = null;
        if (renewaNoti != null) {
            id = renewaNoti.getId();
            type = "RENEWAL_NOTIFICATION";

        } else if (noti != null) {
            id = noti.getId();
            type = "Notification";
        }
        if (type != null || id != null) {
            mCommonDatabase.updateReadStatus(type, id);
        }
    }

    /**
     * Dispatches on the clicked view's id to either remind-later or renewal. Connectivity is
     * checked here and again inside each action.
     */
    public void buttonClick(View view) {
        if (MyApplication.getConnectivityHelper().isConnected() || MyApplication.getConnectivityHelper().isWifiConnected()) {
            if (view.getId() == R.id.btn_remind_later) {
                remindMeLater();
            } else if (view.getId() == R.id.btn_renewal) {
                renewalPolicyAMI();
            }

        } else {
            showResultDialog("", getString(R.string.err_internet));
        }
    }

    /**
     * Expects the "ACTIVITY_NAME" extra to be present. When the screen was opened from the splash
     * screen or a push message, HomeActivity is started with a fade before the normal back
     * handling finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getStringExtra("ACTIVITY_NAME").equals(SplashActivity.class.getName()) || getIntent().getStringExtra("ACTIVITY_NAME").equals(MyFirebaseMessagingService.class.getName())) {
            startActivity(new Intent(NotificationDetailActivity.this, HomeActivity.class));
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
        super.onBackPressed();
    }

    /**
     * The order matters: loadUIandShowOnWebView fills noti or renewaNoti, and the database must be
     * open before insertNewNoti and updateStatus write to it. For a splash launch, the row is
     * inserted first and then marked read.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MyApplication.localeManager.setLocale(getApplicationContext());
        setContentView(R.layout.activity_notification_detail);
        initializedID();
        loadUIandShowOnWebView();
        mCommonDatabase = new CommonDatabase(getApplicationContext());
        mCommonDatabase.openDatabase();
        if (getIntent().getStringExtra("ACTIVITY_NAME").equals(SplashActivity.class.getName())) {
            insertNewNoti();
        }
        if (getIntent().getStringExtra("ACTIVITY_NAME").equals(SplashActivity.class.getName()) || getIntent().getStringExtra("ACTIVITY_NAME").equals(MyFirebaseMessagingService.class.getName())) {
            updateStatus();
        }
        super.onCreate(savedInstanceState);
        changeToolBarTitle();
    }

    /**
     * Closes the database that onCreate opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCommonDatabase.close();
    }
}
