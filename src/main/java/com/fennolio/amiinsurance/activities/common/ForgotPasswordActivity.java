/*
 * Lets a user set a new password by answering four security questions. initializedId binds the
 * fields and fills the user code from saved login preferences. A submit click runs validate(),
 * which marks every invalid field at once; fogotPassword() then checks connectivity before
 * synchronizedData() posts the answers and new password through Retrofit. The asynchronous
 * callback either returns to LoginActivity on success or shows an error dialog chosen by the HTTP
 * status.
 */
package com.fennolio.amiinsurance.activities.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.User;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends CommonActivity {

    /**
     * Edit fields for the user code, the four security answers and the new password typed twice;
     * each pairs with the TextInputLayout of the same suffix on the next line, which displays that
     * field's error.
     */
    private AppCompatEditText activity_forgot_password_edt_user_name, activity_forgot_password_edt_favcolor, activity_forgot_password_edt_city, activity_forgot_password_edt_school, activity_forgot_password_edt_teacher, activity_forgot_password_edt_new_passwrod, activity_forgot_password_edt_confirm_passwrod;
    private TextInputLayout activity_forgot_password_ti_user_name, activity_forgot_password_ti_favcolor, activity_forgot_password_ti_city, activity_forgot_password_ti_school, activity_forgot_password_ti_teacher, activity_forgot_password_ti_new_password, activity_forgot_password_ti_confirm_password;
    /**
     * Snapshots of the two password fields, refreshed at the start of each validate() call and
     * read only there.
     */
    private String newPassword, confirmPassword;
    /**
     * Holds the most recently built no-connection dialog; each offline submit replaces it with a
     * new one.
     */
    private SweetAlertDialog sweetAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so CommonActivity's own setup already sees the
        // inflated views, and initializedId can find them afterwards.
        setContentView(R.layout.activity_forgot_password);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.fpassword_title));
        initializedId();


    }

    @Override
    public void onBackPressed() {
        // After the default handling, LoginActivity is started with the slide animation and this
        // screen is finished, so back leads to the login screen.
        super.onBackPressed();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();

    }


    /**
     * Takes a View so it can act as a click handler; nothing is sent unless every check in
     * validate() passes.
     */
    public void onClickSumit(View v) {

        if (validate()) {
            fogotPassword();
        }
    }

    private void fogotPassword() {

        // Either connectivity check passing is enough to send; the offline dialog appears only
        // when both report false.
        if (MyApplication.getConnectivityHelper().isConnected() || MyApplication.getConnectivityHelper().isWifiConnected()) {
            synchronizedData();

        } else {
            sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
            sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
            sweetAlertDialog.setConfirmClickListener(dialog -> {
                dialog.dismiss();
            });


            sweetAlertDialog.show();
            CommonActivity.setTypeFaceToDialog(sweetAlertDialog);
        }
    }

    private void initializedId() {

        activity_forgot_password_ti_favcolor = findViewById(R.id.ti_favcolor);
        activity_forgot_password_ti_city = findViewById(R.id.ti_city);
        activity_forgot_password_ti_school = findViewById(R.id.ti_school);
        activity_forgot_password_ti_teacher = findViewById(R.id.ti_teacher);
        activity_forgot_password_ti_new_password = findViewById(R.id.ti_new_password);
        activity_forgot_password_ti_confirm_password = findViewById(R.id.ti_confirm_password);
        activity_forgot_password_ti_user_name = findViewById(R.id.ti_user_name);

        activity_forgot_password_edt_favcolor = findViewById(R.id.edt_favcolor);
        activity_forgot_password_edt_city = findViewById(R.id.edt_city);
        activity_forgot_password_edt_school = findViewById(R.id.edt_school);
        activity_forgot_password_edt_teacher = findViewById(R.id.edt_teacher);
        activity_forgot_password_edt_new_passwrod = findViewById(R.id.edt_new_passwrod);
        activity_forgot_password_edt_confirm_passwrod = findViewById(R.id.edt_confirm_passwrod);
        activity_forgot_password_edt_user_name = findViewById(R.id.edt_user_name);
        // The saved user code prefills the user name, or leaves it empty if none was saved. Focus
        // then moves to the first security answer.
        SharedPreferences loginPref = getSharedPreferences("LOGINPREFERENCE", MODE_PRIVATE);
        if (loginPref != null) {
            activity_forgot_password_edt_user_name.setText(loginPref.getString("LOGINUSERCODE", ""));
            activity_forgot_password_edt_favcolor.requestFocus();


        }

    }


    /**
     * Builds the request body from the fields validate() accepted and sends it without waiting;
     * only the new password goes out, since validate() has already required the confirmation to
     * equal it.
     */
    private void synchronizedData() {

        final User user = new User();
        user.setUserCode(activity_forgot_password_edt_user_name.getText().toString());
        user.setPassword(activity_forgot_password_edt_new_passwrod.getText().toString());
        // The answers map in screen order: favourite colour to question 1, city to 2, school to 3
        // and teacher to 4.
        user.setSecurityQuestion1(activity_forgot_password_edt_favcolor.getText().toString());
        user.setSecurityQuestion2(activity_forgot_password_edt_city.getText().toString());
        user.setSecurityQuestion3(activity_forgot_password_edt_school.getText().toString());
        user.setSecurityQuestion4(activity_forgot_password_edt_teacher.getText().toString());

        Callback<User> resetCallback = new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                System.out.println("response code " + response.code());
                // Any 2xx status counts as success; the response body is not read, and the user
                // goes straight to LoginActivity.
                if (response.isSuccessful()) {

                    Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    finish();
                } else {
                    String errorMessage = "";
                    // Status 404 selects the user-not-found message and 401 the security-question
                    // message; any other status shows the generic server text with the code
                    // appended, so a 500 reads as the server_error string followed by " 500 !".
                    if (response.code() == 404) {
                        errorMessage = getResources().getString(R.string.err_user_not_found);
                    } else if (response.code() == 401) {
                        errorMessage = getResources().getString(R.string.err_security_ques);
                    } else {
                        errorMessage = getResources().getString(R.string.server_error) + " " + response.code() + " !";
                    }
                    showErrorDialog(errorMessage);

                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {


                // Reached when no HTTP response is obtained, for example on a network failure or a
                // body that cannot be read, so there is no status code to show.
                showErrorDialog(getString(R.string.server_error_common));
            }
        };
        // enqueue returns at once and the callback above runs later, so this method does not block
        // the UI thread while the request is in flight.
        RetrofitClient.getAMIApiService().sendForgotPassword(user).enqueue(resetCallback);


    }


    /**
     * Checks every field without stopping at the first failure, so all errors appear together;
     * each branch either sets that field's error or clears it, which also removes errors left over
     * from a previous submit.
     */
    private boolean validate() {
        boolean allvalidate = true;
        newPassword = activity_forgot_password_edt_new_passwrod.getText().toString();
        confirmPassword = activity_forgot_password_edt_confirm_passwrod.getText().toString();
        if (activity_forgot_password_edt_favcolor.getText().toString().isEmpty()) {
            activity_forgot_password_ti_favcolor.setError(setTypeface(getString(R.string.err_required)));
            allvalidate = false;
        } else {
            activity_forgot_password_ti_favcolor.setError(null);
        }
        if (activity_forgot_password_edt_city.getText().toString().isEmpty()) {
            activity_forgot_password_ti_city.setError(setTypeface(getString(R.string.err_required)));
            allvalidate = false;
        } else {
            activity_forgot_password_ti_city.setError(null);
        }
        if (activity_forgot_password_edt_school.getText().toString().isEmpty()) {
            activity_forgot_password_ti_school.setError(setTypeface(getString(R.string.err_required)));
            allvalidate = false;
        } else {
            activity_forgot_password_ti_school.setError(null);
        }
        if (activity_forgot_password_edt_teacher.getText().toString().isEmpty()) {
            activity_forgot_password_ti_teacher.setError(setTypeface(getString(R.string.err_required)));
            allvalidate = false;
        } else {
            activity_forgot_password_ti_teacher.setError(null);
        }
        if (newPassword.isEmpty()) {
            activity_forgot_password_ti_new_password.setError(setTypeface(getString(R.string.err_required)));
            allvalidate = false;
        } else {
            activity_forgot_password_ti_new_password.setError(null);
        }
        if (confirmPassword.isEmpty()) {
            activity_forgot_password_ti_confirm_password.setError(setTypeface(getString(R.string.err_required)));
            allvalidate = false;
        } else if (!confirmPassword.equals(newPassword)) {
            activity_forgot_password_ti_confirm_password.setError(setTypeface(getString(R.string.err_confirm_password)));
            allvalidate = false;
        } else {
            activity_forgot_password_ti_confirm_password.setError(null);
        }
        if (activity_forgot_password_edt_user_name.getText().toString().isEmpty()) {
            activity_forgot_password_ti_user_name.setError(setTypeface(getString(R.string.err_required)));
            allvalidate = false;
        } else {
            activity_forgot_password_ti_user_name.setError(null);
        }
        // This runs after the empty check and overwrites that field's error. An empty new password
        // therefore shows the length message, and a password matching CustomeUtil.eightOrMoreChars
        // clears any earlier error.
        if (!CustomeUtil.eightOrMoreChars.matcher(newPassword).find()) {
            activity_forgot_password_ti_new_password.setError(setTypeface(getString(R.string.err_password_len)));
            allvalidate = false;
        } else {
            activity_forgot_password_ti_new_password.setError(null);
        }

        return allvalidate;
    }


}
