/*
 * Runs a staged login. First a credentials call, then a policy lookup by name and NRC, then a
 * Firebase token upload that returns renewal notifications, then the next screen opens. Each stage
 * is an asynchronous Retrofit or Firebase callback that starts the next stage only on success. The
 * stages share state through static fields: the current user, the policy JSON, the wait dialog,
 * the database and the pending target screen. Login data is saved to the LOGINPREFERENCE
 * preferences and mirrored in the CustomeUtil map. Every failure path calls deleteLoginUserPref
 * and shows an error dialog.
 */
package com.fennolio.amiinsurance.activities.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.claim_process.ClaimProcessActivity;
import com.fennolio.amiinsurance.activities.common.mycard.MyCardActivity;
import com.fennolio.amiinsurance.common.Database.CommonDatabase;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.retrofit.ApiService;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.MobileUser;
import com.fennolio.amiinsurance.model.common.RenewalNotification;
import com.fennolio.amiinsurance.model.common.User;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends CommonActivity {

    /**
     * Layouts that show the validation errors set by validate().
     */
    private TextInputLayout activity_login_ti_user_name, activity_login_ti_password;
    /**
     * Static, so performLogin reads whatever fields the last initializedId bound; when both are
     * null it falls back to stored credentials.
     */
    private static AppCompatEditText activity_login_edt_user_name, activity_login_edt_passwrod;
    private static TextView activity_login_text_forgotpassword;

    /**
     * One wait or error dialog shared by all callbacks, so each stage can dismiss the one an
     * earlier stage opened.
     */
    private static SweetAlertDialog sweetAlertDialog;
    /**
     * Starts as the typed code and password, then is replaced by the server's User. The later
     * stages read it from here.
     */
    private static User user;
    /**
     * Opened in onCreate and reused by syncMobileUser, which opens its own copy only if this is
     * still null.
     */
    private static CommonDatabase commonDatabase;
    /**
     * Filled by the Firebase callback and read by syncMobileUser; a failed token task leaves the
     * previous value in place.
     */
    private String token;
    /**
     * Raw policy list body from sysncPolicyData; saveLoginUserPref stores it, so it must be set
     * before that call.
     */
    static String policyInfoJson;
    /**
     * Target screen taken from the CLASSNAME intent extra; performLogin uses it once and then
     * resets it to "".
     */
    static String pendingClassName;


    /**
     * True when the top activity's short class name is anything other than the login activity's
     * full class name.
     */
    private boolean isLoginScreenLeft(Context context) {
        return !className(context).equals("com.fennolio.amiinsurance.activities.common.LoginActivity");
    }

    /**
     * Reads the top activity of the first app task; returns null only when the ActivityManager
     * service is unavailable.
     */
    public static String className(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.AppTask appTask = activityManager.getAppTasks().get(0);
            return appTask.getTaskInfo().topActivity.getShortClassName();
        }
        return null;
    }


    /**
     * Logs the user out locally: the session keys are removed, the password is blanked and
     * LOGIN_SUCCESS is set false. LOGINUSERCODE is kept, so initializedId can still prefill the
     * user code.
     */
    private static void deleteLoginUserPref(SharedPreferences.Editor editor) {
        editor.remove("USERRES");
        editor.putString("LOGINPASSWORD", "");
        editor.remove("LOGINFIRSTTIME");
        editor.remove("LOGINUSERNAME");
        editor.remove("POLICYINFO_LIST");
        editor.putBoolean("LOGIN_SUCCESS", false);
        editor.apply();
        editor.commit();
        // The in-memory copy is cleared as well, so code reading the CustomeUtil map also sees a
        // logged-out state.
        CustomeUtil.getMap().remove("POLICYINFO");
        CustomeUtil.getMap().remove("USER");
        CustomeUtil.getMap().put("LOGIN_SUCCESS", false);
    }

    /**
     * Writes the current static user and policyInfoJson both to preferences and to the CustomeUtil
     * map, and marks LOGIN_SUCCESS true. It runs once after the policy lookup and again after the
     * token sync succeeds.
     */
    private static void saveLoginUserPref(SharedPreferences.Editor editor) {
        //---------------Store in preferences------//

        Gson gson = new Gson();
        // The whole User is stored as Gson JSON, alongside separate keys for code, password,
        // first-time flag and name.
        editor.putString("USERRES", gson.toJson(user));
        editor.putString("LOGINUSERCODE", user.getUserCode());
        editor.putString("LOGINPASSWORD", user.getPassword());
        editor.putBoolean("LOGINFIRSTTIME", user.isFirstTimeLogin());
        editor.putString("LOGINUSERNAME", user.getName());
        editor.putString("POLICYINFO_LIST", policyInfoJson);
        editor.putBoolean("LOGIN_SUCCESS", true);
        editor.apply();
        editor.commit();
        //--------------Store inApplication-----//
        CustomeUtil.getMap().put("USER", user);
        CustomeUtil.getMap().put("LOGIN_SUCCESS", true);
        CustomeUtil.getMap().put("POLICYINFO_LIST", policyInfoJson);
    }

    /**
     * Fetches the Firebase instance id and then always continues with syncMobileUser, whether or
     * not the task succeeded.
     */
    private void sendTokenToBackend(User user, String className) {
        // The token is sent once the instance id task has ended; without Play services it stays null.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful())
                token = task.getResult().getToken();
            Log.d("Renewel", "onResponse:Firebase Token " + token);
            // A token failure does not stop the login; the sync goes ahead with whatever token
            // holds.
            syncMobileUser(user, className);
        });
    }

    /**
     * Final stage: sends the user code, policy numbers and token, then stores the returned renewal
     * notifications and opens the target screen.
     */
    private void syncMobileUser(User user, String className) {
        ApiService api = RetrofitClient.getRenewelNotiService();
        // Splits on commas and trims the spaces around them, e.g. "P1 , P2,P3" gives [P1, P2, P3].
        List<String> policyNumberArray = Arrays.asList(user.getPolicyNo().split("\\s*,\\s*"));

        Call<List<RenewalNotification>> call = api.sendToken(new MobileUser(user.getUserCode(), policyNumberArray, token));
        // Captured so the anonymous callback below has this activity as its Context for
        // preferences, dialogs and navigation.
        LoginActivity loginActivity = LoginActivity.this;
        call.enqueue(new Callback<List<RenewalNotification>>() {
            @Override
            public void onResponse(Call<List<RenewalNotification>> call, Response<List<RenewalNotification>> response) {
                Log.d("Renewel", "onResponse: " + response.code());

                SharedPreferences prefs = loginActivity.getSharedPreferences("LOGINPREFERENCE", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                // On success the login data is saved again and each notification is inserted into
                // the local database.
                if (response.isSuccessful()) {
                    saveLoginUserPref(editor);
                    List<RenewalNotification> renewalNotifications = response.body();

                    Log.d("Renewel", "LoginActivity : Response Size" + renewalNotifications.size());

                    for (RenewalNotification renewalNotification : renewalNotifications) {
                        Log.d("Renewel", "onResponse: " + renewalNotification.toString());
                        // Opens a database only if onCreate has not already set the shared one.
                        if (commonDatabase == null) {
                            commonDatabase = new CommonDatabase(loginActivity);
                            commonDatabase.openDatabase();
                        }
                        commonDatabase.insertRenewalNoti(renewalNotification);
                    }
                    Intent intent;
                    // Any name other than CLAIM_PROCESS_ACTIVITY, in any letter case, leads to
                    // MyCardActivity.
                    if (className.equalsIgnoreCase("CLAIM_PROCESS_ACTIVITY")) {
                        intent = new Intent(loginActivity, ClaimProcessActivity.class);
                    } else {
                        intent = new Intent(loginActivity, MyCardActivity.class);

                    }

                    // Both branches set the transition, start the chosen screen and finish this
                    // activity.
                    if (isLoginScreenLeft(loginActivity)) {
                        loginActivity.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                        loginActivity.startActivity(intent);
                        loginActivity.finish();
                    } else {
                        loginActivity.overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                        loginActivity.startActivity(intent);
                        loginActivity.finish();
                    }
                    // Closes the wait dialog from performLogin only after navigation has started.
                    if (sweetAlertDialog != null)
                        sweetAlertDialog.dismiss();
                } else {
                    // A non-2xx answer undoes the save made after the policy lookup, so the user
                    // stays logged out.
                    deleteLoginUserPref(editor);
                    if (sweetAlertDialog != null)
                        sweetAlertDialog.dismiss();

                    // The shared field now holds this non-cancelable error dialog in place of the
                    // closed wait dialog.
                    sweetAlertDialog = new SweetAlertDialog(loginActivity, SweetAlertDialog.NORMAL_TYPE);
                    sweetAlertDialog.setCancelable(false);
                    sweetAlertDialog.setContentText(loginActivity.getApplicationContext().getResources().getString(R.string.server_error_common));
                    sweetAlertDialog.show();
                    setTypeFaceToDialog(sweetAlertDialog);
                    Log.d("Renewel", "LoginActivity : Response No Data");

                }

            }

            // Network or conversion failure: the saved login is cleared and the server error
            // dialog is shown.
            @Override
            public void onFailure(Call<List<RenewalNotification>> call, Throwable t) {
                Log.d("Renewel", "Failure: ");
                SharedPreferences prefs = loginActivity.getSharedPreferences("LOGINPREFERENCE", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                deleteLoginUserPref(editor);
                // Every failure closes the wait dialog and shows the server error.
                if (sweetAlertDialog != null)
                    sweetAlertDialog.dismiss();

                sweetAlertDialog = new SweetAlertDialog(loginActivity, SweetAlertDialog.NORMAL_TYPE);
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.setContentText(loginActivity.getApplicationContext().getResources().getString(R.string.server_error_common));
                sweetAlertDialog.show();
                setTypeFaceToDialog(sweetAlertDialog);
                // IllegalStateException and any other non-IOException are logged with their cause;
                // an IOException gets no extra log.
                if (t instanceof IllegalStateException) {
                    Log.d("Renewel", "Error Conversation" + t.getCause());

                } else if (!(t instanceof IOException)) {
                    Log.d("Renewel", "Error Other" + t.getCause());


                }

            }
        });

    }

    /**
     * Second stage: looks up the policies for the logged-in user's name and NRC. A non-empty
     * result leads on to the token sync.
     */
    private void sysncPolicyData(Context currentActivity, String className) {
        ApiService api = RetrofitClient.getAMIApiService();

        // The request body is a JSON object with the keys RiskName and NRC.
        JsonObject postParam = new JsonObject();
        postParam.addProperty("RiskName", user.getName());
        postParam.addProperty("NRC", user.getNrc());
        api.getPolicyInfo(postParam).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                SharedPreferences prefs = currentActivity.getSharedPreferences("LOGINPREFERENCE", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                if (response.isSuccessful()) {
                    try {
                        // The body is read as a string, so the policy list is kept and stored as
                        // raw JSON text.
                        policyInfoJson = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read error goes through onFailure, so it gets the same cleanup and
                        // server error dialog as a network failure.
                        onFailure(call, e);
                        return;
                    }

                    //Check empty policypolicyListArray
                    if (!policyInfoJson.equals("[]")) {
                        saveLoginUserPref(editor);
                        sendTokenToBackend(user, className);
                    } else {
                        // A user with no policies is logged out again and told so with the
                        // user_policy message.
                        sweetAlertDialog.dismiss();
                        deleteLoginUserPref(editor);
                        if (isLoginScreenLeft(currentActivity)) {
                            ((CommonActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.user_policy));
                        } else {
                            ((LoginActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.user_policy));
                        }
                        CustomeUtil.getMap().put("LOGIN_SUCCESS", false);
                    }
                } else {
                    // An unsuccessful policy response is treated the same as an empty list.
                    sweetAlertDialog.dismiss();
                    deleteLoginUserPref(editor);
                    if (isLoginScreenLeft(currentActivity)) {
                        ((CommonActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.user_policy));
                    } else {
                        ((LoginActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.user_policy));
                    }
                    CustomeUtil.getMap().put("LOGIN_SUCCESS", false);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed policy call logs the user out and shows the common server error instead
                // of the policy message.
                deleteLoginUserPref(currentActivity.getSharedPreferences("LOGINPREFERENCE", MODE_PRIVATE).edit());
                sweetAlertDialog.dismiss();
                if (isLoginScreenLeft(currentActivity)) {
                    ((CommonActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.server_error_common));
                } else {
                    ((LoginActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.server_error_common));
                }
            }
        });
    }

    /**
     * Starts the login from the given screen; the casts below need currentActivity to be a
     * CommonActivity. className chooses the screen opened after success, unless a pending
     * CLASSNAME overrides it.
     */
    void performLogin(Context currentActivity, String className) {
        try {
            // pendingClassName is null until onCreate finds a CLASSNAME extra. The
            // NullPointerException from isEmpty is caught, so the passed className stays.
            if (!pendingClassName.isEmpty()) {
                className = pendingClassName;
                pendingClassName = "";
            }

        } catch (Exception ex) {

        }
        String code, password;
        SharedPreferences prefs = currentActivity.getSharedPreferences("LOGINPREFERENCE", MODE_PRIVATE);


        // The wait dialog stays up across all stages, and whichever stage ends the login dismisses
        // it.
        sweetAlertDialog = new SweetAlertDialog(currentActivity, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText("Please wait ...");
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
        CommonActivity.setTypeFaceToDialog(sweetAlertDialog);


        ApiService api = RetrofitClient.getAMIApiService();

        // Only when both fields are unbound are the stored code and password used; otherwise the
        // typed values are sent.
        if (activity_login_edt_user_name == null && activity_login_edt_passwrod == null) {
            code = prefs.getString("LOGINUSERCODE", "");
            password = prefs.getString("LOGINPASSWORD", "");
        } else {
            code = activity_login_edt_user_name.getText().toString();
            password = activity_login_edt_passwrod.getText().toString();
        }

        // Copied into an effectively final local so the anonymous callback can use it.
        String finalClassName = className;
        // The request user only carries code and password; on success it is replaced by the
        // server's reply.
        user = new User(code, password);

        // First stage: posts the credentials. The account status or HTTP code decides between the
        // next stage and an error dialog.
        api.sendPostUser(user).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                SharedPreferences prefs = currentActivity.getSharedPreferences("LOGINPREFERENCE", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                System.out.println("Response code is " + response.code());

                if (response.isSuccessful()) {
                    Log.d("LOGIN", "onResponse: " + String.valueOf(response.body()));

                    // From here on the static user is the server's record, which later stages read
                    // for the name, NRC, policy numbers and code.
                    user = response.body();

                    // Status "0" is active, "1" inactive and "2" locked; any other value matches
                    // no case, so nothing here dismisses the wait dialog.
                    String accountStatus = user.getAccountStatus();
                    //Active
                    switch (accountStatus) {
                        case "0":
                            // A first-time login goes to the password change screen without the
                            // policy lookup.
                            if (user.isFirstTimeLogin()) {
                                sweetAlertDialog.dismiss();
                                Intent intent = new Intent(currentActivity, ChangePasswordActivity.class);
                                //---------------Store inApplication-----//
                                CustomeUtil.getMap().put("USER", user);

                                // Only the user code is stored for a first-time login, so
                                // LOGIN_SUCCESS is not set here.
                                editor.putString("LOGINUSERCODE", user.getUserCode());
                                editor.apply();
                                editor.commit();

                                if (isLoginScreenLeft(currentActivity)) {
                                    ((CommonActivity) currentActivity).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                                    currentActivity.startActivity(intent);
                                    ((CommonActivity) currentActivity).finish();
                                } else {
                                    ((LoginActivity) currentActivity).overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                                    currentActivity.startActivity(intent);
                                    ((LoginActivity) currentActivity).finish();
                                }

                            } else {
                                // Active accounts with a changed password continue to the policy
                                // lookup, which carries the target screen along.
                                sysncPolicyData(currentActivity, finalClassName);
                            }
                            break;
                        //Inactive
                        case "1":
                            // The inactive and locked cases only close the wait dialog and show an
                            // error; saved login data is left as it is.
                            sweetAlertDialog.dismiss();
                            if (isLoginScreenLeft(currentActivity)) {
                                ((CommonActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.err_inactivate));
                            } else {
                                ((LoginActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.err_inactivate));
                            }
                            break;
                        // A locked account shows the err_lock message.
                        case "2":
                            sweetAlertDialog.dismiss();
                            if (isLoginScreenLeft(currentActivity)) {
                                ((CommonActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.err_lock));
                            } else {
                                ((LoginActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.err_lock));
                            }

                            break;
                    }
                } else {
                    // Each error code clears the saved login. 404 means user not found, 401 a
                    // login error, 400 an invalid user, and any other code a server error with the
                    // code shown.
                    if (response.code() == 404) {
                        deleteLoginUserPref(editor);
                        sweetAlertDialog.dismiss();
                        if (isLoginScreenLeft(currentActivity)) {
                            ((CommonActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.err_user_not_found));
                        } else {
                            ((LoginActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.err_user_not_found));
                            // The password field is cleared only when the login screen is still on
                            // top.
                            activity_login_edt_passwrod.setText("");
                        }
                        ((CommonActivity) currentActivity).changeBottomMenuFont();
                        ((CommonActivity) currentActivity).changenavigationheader();
                    } else if (response.code() == 401) {
                        // 401 shows err_login and, on the login screen, empties the password
                        // field.
                        deleteLoginUserPref(editor);
                        sweetAlertDialog.dismiss();
                        if (isLoginScreenLeft(currentActivity)) {
                            ((CommonActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.err_login));
                        } else {
                            ((LoginActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.err_login));
                            activity_login_edt_passwrod.setText("");
                        }
                    } else if (response.code() != 400) {
                        // For example, a 500 reply shows the server_error text followed by " 500
                        // !".
                        deleteLoginUserPref(editor);
                        sweetAlertDialog.dismiss();
                        if (isLoginScreenLeft(currentActivity)) {
                            ((CommonActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.server_error) + " " + response.code() + " !");
                        } else {
                            ((LoginActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.server_error) + " " + response.code() + " !");
                        }
                    } else {
                        // A 400 reply falls through to here and shows err_invalid_user.
                        deleteLoginUserPref(editor);
                        sweetAlertDialog.dismiss();
                        if (isLoginScreenLeft(currentActivity)) {
                            ((CommonActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.err_invalid_user));
                        } else {
                            ((LoginActivity) currentActivity).showErrorDialog(currentActivity.getApplicationContext().getResources().getString(R.string.err_invalid_user));
                            activity_login_edt_passwrod.setText("");
                        }
                    }
                }
            }

            // A network or conversion failure on the credentials call clears the saved login and
            // shows the common server error.
            @Override
            public void onFailure(Call<User> call, Throwable t) {
                sweetAlertDialog.dismiss();
                deleteLoginUserPref(currentActivity.getSharedPreferences("LOGINPREFERENCE", MODE_PRIVATE).edit());
                if (isLoginScreenLeft(currentActivity)) {
                    ((CommonActivity) currentActivity).showErrorDialog(currentActivity.getString(R.string.server_error_common));
                } else {
                    ((LoginActivity) currentActivity).showErrorDialog(currentActivity.getString(R.string.server_error_common));
                }
            }
        });
    }

    /**
     * Binds the views into the static fields and chooses which field gets focus from the saved
     * preferences.
     */
    public void initializedId() {
        activity_login_ti_user_name = findViewById(R.id.ti_user_name);
        activity_login_ti_password = findViewById(R.id.ti_password);
        activity_login_edt_user_name = findViewById(R.id.edt_user_name);
        activity_login_edt_passwrod = findViewById(R.id.edt_passwrod);
        activity_login_text_forgotpassword = findViewById(R.id.text_forgotpassword);

        SharedPreferences prefs = getSharedPreferences("LOGINPREFERENCE", MODE_PRIVATE);
        System.out.println("perf=====" + prefs.getAll().size());
        // The username field gets focus only when no login has succeeded and no user code is
        // stored. Otherwise the stored code is filled in and the password field gets focus.
        if (!prefs.getBoolean("LOGIN_SUCCESS", false) && prefs.getString("LOGINUSERCODE", "").equals(""))
            activity_login_edt_user_name.requestFocus();
        else {
            // LOGINUSERCODE survives deleteLoginUserPref, so the code is still prefilled after a
            // failed or ended login.
            activity_login_edt_user_name.setText(prefs.getString("LOGINUSERCODE", ""));
            activity_login_edt_passwrod.requestFocus();
        }


    }

    /**
     * Back leaves the login screen for HomeActivity and finishes this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, HomeActivity.class));
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }

    /**
     * Login button handler: validates the fields, checks the network and then starts performLogin.
     */
    public void onClickLogin(View view) {
        if (validate()) {

            String code = activity_login_edt_user_name.getText().toString();
            String password = activity_login_edt_passwrod.getText().toString();

            // Proceeds when either connectivity check reports a connection; otherwise a
            // dismissible no-internet dialog is shown.
            if (!(MyApplication.getConnectivityHelper().isConnected() || MyApplication.getConnectivityHelper().isWifiConnected())) {

                sweetAlertDialog = new SweetAlertDialog(this);
                sweetAlertDialog.setContentText(getString(R.string.err_internet));
                sweetAlertDialog.setConfirmText(getString(R.string.btn_ok));
                sweetAlertDialog.setConfirmClickListener(dialog -> dialog.dismiss());
                sweetAlertDialog.show();
                CommonActivity.setTypeFaceToDialog(sweetAlertDialog);

            } else {
                // performLogin builds the request user again from the same fields, so this
                // assignment is overwritten there.
                user = new User(code, password);
                // MY_CARD_ACTIVITY is the default target, replaced by a pending CLASSNAME if one
                // was passed in.
                performLogin(view.getContext(), "MY_CARD_ACTIVITY");
            }
        }
    }

    /**
     * Sets up the layout, views and language, opens the shared database and records any requested
     * target screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.nav_login));
        initializedId();

        changeLanguageForAllComponent((ViewGroup) findViewById(R.id.rootviewid));

        // The static database opened here is the one syncMobileUser inserts renewal notifications
        // into.
        commonDatabase = new CommonDatabase(this);
        commonDatabase.openDatabase();
        //----------------------Forgot password--------------------//

        activity_login_text_forgotpassword.setOnClickListener(v -> {
            // Forgot password replaces this screen instead of stacking on top of it.
            startActivity(new Intent(this, ForgotPasswordActivity.class));
            overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            finish();
        });

        // The extra is kept in a static field until the next performLogin uses it.
        if ((getIntent().hasExtra("CLASSNAME"))) {
            pendingClassName = getIntent().getStringExtra("CLASSNAME");
        }

    }

    /**
     * Both fields are always checked, so both errors can show at once. The result is true only if
     * the username is non-empty and the password is non-empty and matches
     * CustomeUtil.eightOrMoreChars.
     */
    public boolean validate() {

        String username = activity_login_edt_user_name.getText().toString();
        String userpwd = activity_login_edt_passwrod.getText().toString();

        boolean valid;

        //Validate Username
        if (username.isEmpty()) {
            // A username failure cannot be undone by the password branch, because that branch only
            // ever sets valid to false.
            valid = false;
            activity_login_ti_user_name.setError(setTypeface(getString(R.string.err_required)));
        } else {
            valid = true;
            activity_login_ti_user_name.setError(null);
        }

        //Validate password
        if (userpwd.isEmpty()) {
            // An empty password shows err_required, while a non-empty one that fails the pattern
            // shows err_password_len.
            valid = false;
            activity_login_ti_password.setError(setTypeface(getString(R.string.err_required)));

        } else {
            // find() looks for a match anywhere in the password rather than requiring the whole
            // text to match.
            if(CustomeUtil.eightOrMoreChars.matcher(userpwd).find()){
                activity_login_ti_password.setError(null);
            }
            else{
                valid=false;
                activity_login_ti_password.setError(setTypeface(getString(R.string.err_password_len)));
            }

        }
        // For example, username "" with a password that passes the pattern still returns false.
        return valid;
    }

}
