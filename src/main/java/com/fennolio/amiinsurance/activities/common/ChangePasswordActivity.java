/*
 * Runs a password-change screen that, on a first login, also collects four security answers,
 * optional blood group, weight and height, and an optional profile photo. onCreate loads the user
 * either from the in-memory map in CustomeUtil or from the saved login preferences. For a
 * returning user, bindData hides every first-login field. A submit goes through
 * onClickChangePassword, then validate, then changePassword's connectivity check, and finally
 * synchronizedData, whose Retrofit callback clears the stored session and sends the user to
 * LoginActivity. The photo path is selectImage, then requestStoragePermission, then a camera or
 * gallery intent, then onActivityResult, then uriToFile on a background thread, which sets
 * mPhotoFile; synchronizedData reads mPhotoFile later.
 */
package com.fennolio.amiinsurance.activities.common;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.claim_process.FileUtil;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.retrofit.ApiService;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.User;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.koushikdutta.ion.Ion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own item-selected listener for the blood-group spinner, so onItemSelected below is
 * the single place that writes the blood field.
 */
public class ChangePasswordActivity extends CommonActivity implements AdapterView.OnItemSelectedListener {
    /**
     * The TextInputLayout wrappers carry the error messages that validate sets and clears; the
     * matching edit texts that hold the typed values are declared on the next line.
     */
    private TextInputLayout activity_change_password_ti_user_name, activity_change_password_ti_old_password, activity_change_password_ti_new_password, activity_change_password_ti_confirm_password,
            activity_change_password_ti_favcolor, activity_change_password_ti_city, activity_change_password_ti_school, activity_change_password_ti_teacher, activity_change_password_ti_weight, activity_change_password_ti_ft, activity_change_password_ti_inch;
    private AppCompatEditText activity_change_password_edt_user_name, activity_change_password_edt_old_passwrod, activity_change_password_edt_new_passwrod, activity_change_password_edt_confirm_passwrod,
            activity_change_password_edt_favcolor, activity_change_password_edt_city, activity_change_password_edt_school, activity_change_password_edt_teacher, activity_change_password_edt_weight, activity_change_password_edt_height_ft, activity_change_password_edt_height_inch;
    private CardView personalForm;
    private LinearLayout personalInfo;
    /**
     * Collects the MediaStore URIs that getImageUri inserts while converting a chosen photo, so
     * that onDestroy can delete those images again.
     */
    private List<Uri> uriList;
    private CircleImageView imageView;
    private ImageView ivShow, ivHide;
    private CheckBox personInfoCheckBox;
    private RelativeLayout layout_profile_image;
    /**
     * Holds the copied photo file produced by uriToFile; when it is non-null, synchronizedData
     * attaches it as the "UserImage" part on a first-login submit.
     */
    private File mPhotoFile;
    /**
     * Set by dispatchTakePictureIntent before the camera starts, because the camera result does
     * not carry the URI, or from the gallery result data; onActivityResult reads it from here.
     */
    private Uri photoUri;
    private List<String> bloodList;
    private Spinner bloodSpinner;
    /**
     * password is the current password loaded in onCreate and compared locally in validate; blood
     * is the last real spinner choice, and it becomes an empty string after the "None" entry is
     * picked.
     */
    private String password, newPassword, confirmPassword, blood, oldPassword;
    /**
     * Number of spinner rows the adapter exposes; it is also the index of the trailing blank
     * entry, which stays hidden from the dropdown.
     */
    private int size;
    private static final int REQUEST_TAKE_PHOTO = 1, REQUEST_GALLERY_PHOTO = 2;
    private User user;
    /**
     * Decides which fields validate checks, which endpoint synchronizedData calls and whether
     * bindData hides the personal-information section.
     */
    private boolean isFirstTimeLogin;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Multipart image part built only at submit time; the remove option resets it to null so that
     * no image is sent.
     */
    private MultipartBody.Part file = null;
    /**
     * Controls whether the "remove photo" option appears in selectImage. It becomes true as soon
     * as any picture result returns OK.
     */
    private Boolean choosedPhoto = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
        super.onCreate(savedInstanceState);
        // Views must be bound before setUpBloodSpinner and chooseImage run, because both use
        // fields filled by initializedID.
        initializedID();
        changeMenuTitle(getString(R.string.nav_change_password));
        changeLanguageForAllComponent((ViewGroup) findViewById(R.id.rootviewid));
        setUpBloodSpinner();
        chooseImage();
        // The in-memory session map is tried first. If it has no "USER" entry, the saved login
        // preferences below are used instead.
        user = (User) CustomeUtil.getMap().get("USER");
        if (user != null) {
            activity_change_password_edt_user_name.setText(user.getUserCode());
            isFirstTimeLogin = user.isFirstTimeLogin();
            password = user.getPassword();
            if (isFirstTimeLogin != true) {
                bindData();
            }
        } else {
            // An empty saved password means there is no stored login, so onCreate stops here. In
            // that case user and password stay null, and validate then rejects any non-empty old
            // password because it cannot equal null.
            if (loginPreferences.getString("LOGINPASSWORD", "").equalsIgnoreCase(""))
                return;
            isFirstTimeLogin = loginPreferences.getBoolean("LOGINFIRSTTIME",false);
            password = loginPreferences.getString("LOGINPASSWORD", "");
            // Rebuilds the User from the JSON saved under "USERRES", so that synchronizedData has
            // the user code and profile fields to send.
            user = new Gson().fromJson(loginPreferences.getString("USERRES", ""), User.class);
            activity_change_password_edt_user_name.setText(loginPreferences.getString("LOGINUSERCODE", ""));
            if (isFirstTimeLogin != true) {
                bindData();
            }
        }
    }

    private void setUpBloodSpinner() {
        bloodList = new ArrayList<>();
        // Fourteen entries. The final empty string is a placeholder that the adapter below keeps
        // out of the dropdown.
        bloodList = Arrays.asList("A", "A+", "A-", "B", "B+", "B-", "AB", "AB+", "AB-", "O", "O+", "O-", "None", "");
        // With 14 entries, size is 13. getCount returning 13 hides index 13 (the blank), and
        // setSelection(13) makes the spinner start on that hidden blank.
        size = bloodList.size() - 1;
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.activity_change_password_spinner, bloodList) {
            @Override
            public int getCount() {
                return size;
            }
        };
        adapter.setDropDownViewResource(R.layout.activity_change_password_spinner);
        bloodSpinner.setAdapter(adapter);
        bloodSpinner.setSelection(size);
        bloodSpinner.setOnItemSelectedListener(ChangePasswordActivity.this);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Picking "None" jumps back to the hidden blank at index size. That selection fires this
        // listener again with "", so blood ends up as an empty string rather than keeping the
        // earlier group.
        boolean isNone = parent.getItemAtPosition(position).toString().equals("None");
        String item = parent.getItemAtPosition(position).toString();
        if (!isNone) {
            blood = item;
        } else if (item.equals("None")) {
            bloodSpinner.setSelection(size);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Click handler wired from the layout. The network step runs only when every check in validate
     * passes.
     */
    public void onClickChangePassword(View view) {
        if (validate())
        {
            changePassword();
        }
    }

    /**
     * Leaving this screen always opens HomeActivity and finishes this one, instead of returning to
     * whatever was below it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ChangePasswordActivity.this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }

    /**
     * Sets or clears the error on each field without returning early, so every invalid field shows
     * its message at the same time. It also stores the typed passwords in fields for later use.
     */
    public boolean validate() {
        boolean valid = true;
        oldPassword = activity_change_password_edt_old_passwrod.getText().toString();
        newPassword = activity_change_password_edt_new_passwrod.getText().toString();
        confirmPassword = activity_change_password_edt_confirm_passwrod.getText().toString();

        if (oldPassword.isEmpty()) {
            activity_change_password_ti_old_password.setError(setTypeface(getString(R.string.err_required)));
            valid = false;
        } else if (!oldPassword.equals(password)) {
            activity_change_password_ti_old_password.setError(setTypeface(getString(R.string.err_old_password)));
            valid = false;
        } else {
            activity_change_password_ti_old_password.setError(null);
        }

        if (newPassword.isEmpty()) {
            activity_change_password_ti_new_password.setError(setTypeface(getString(R.string.err_required)));
            valid = false;
        } else {
            activity_change_password_ti_new_password.setError(null);
        }

        if (confirmPassword.isEmpty()) {
            activity_change_password_ti_confirm_password.setError(setTypeface(getString(R.string.err_required)));
            valid = false;
        } else if (!confirmPassword.equals(newPassword)) {
            activity_change_password_ti_confirm_password.setError(setTypeface(getString(R.string.err_confirm_password)));
            valid = false;
        } else {
            activity_change_password_ti_confirm_password.setError(null);
        }

        // These checks apply only on a first login, when the security-question and
        // personal-information fields are visible.
        if (isFirstTimeLogin) {

            int weight = 0;
            int fit_num = 0;
            int inch_num = 0;
            boolean blood_f = false;

            if (activity_change_password_edt_favcolor.getText().toString().isEmpty()) {
                activity_change_password_ti_favcolor.setError(setTypeface(getString(R.string.err_required)));
                valid = false;
            } else {
                activity_change_password_ti_favcolor.setError(null);
            }
            if (activity_change_password_edt_city.getText().toString().isEmpty()) {
                activity_change_password_ti_city.setError(setTypeface(getString(R.string.err_required)));
                valid = false;
            } else {
                activity_change_password_ti_city.setError(null);
            }
            if (activity_change_password_edt_school.getText().toString().isEmpty()) {
                activity_change_password_ti_school.setError(setTypeface(getString(R.string.err_required)));
                valid = false;
            } else {
                activity_change_password_ti_school.setError(null);
            }
            if (activity_change_password_edt_teacher.getText().toString().isEmpty()) {
                activity_change_password_ti_teacher.setError(setTypeface(getString(R.string.err_required)));
                valid = false;
            } else {
                activity_change_password_ti_teacher.setError(null);
            }

            // Weight, feet, inches and blood group are optional. Each flag records only whether
            // that value was supplied, so the consent rule below can fire.
            if (activity_change_password_edt_weight.getText().toString().isEmpty()) {
                activity_change_password_ti_weight.setError(null);
            } else {
                weight = 1;
            }
            if (activity_change_password_edt_height_ft.getText().toString().isEmpty()) {
                activity_change_password_ti_ft.setError(null);
            } else {
                fit_num = 1;
            }
            if (activity_change_password_edt_height_inch.getText().toString().isEmpty()) {
                activity_change_password_ti_inch.setError(null);
            } else {
                inch_num = 1;
            }
            if (blood != null && !blood.trim().isEmpty()) {
                blood_f = true;
            }

            // Supplying any optional personal value requires the personal-information checkbox to
            // be ticked. For example, weight "70" with the box unticked shows a warning dialog and
            // makes validate return false.
            if (weight == 1 || fit_num == 1 || inch_num == 1 || blood_f) {
                if (personInfoCheckBox.isChecked() != true) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    sweetAlertDialog.setContentText(getResources().getString(R.string.click_person_info)).setConfirmText(getResources().getString(R.string.btn_ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    }).show();
                    CommonActivity.setTypeFaceToDialog(sweetAlertDialog);
                    valid = false;
                } else {
                    // Once consent is given, each supplied number must be non-zero. For example,
                    // feet "0" shows must_not_zero, while feet "5" clears the error.
                    if (!activity_change_password_edt_weight.getText().toString().isEmpty()) {
                        int weightValue = Integer.parseInt(activity_change_password_edt_weight.getText().toString());
                        if (weightValue == 0) {
                            activity_change_password_ti_weight.setError(setTypeface(getString(R.string.must_not_zero)));
                            valid = false;
                        } else activity_change_password_ti_weight.setError(null);
                    }
                    if (!activity_change_password_edt_height_ft.getText().toString().isEmpty()) {
                        int heightFeet = Integer.parseInt(activity_change_password_edt_height_ft.getText().toString());
                        if (heightFeet == 0) {
                            activity_change_password_ti_ft.setError(setTypeface(getString(R.string.must_not_zero)));
                            valid = false;
                        } else activity_change_password_ti_ft.setError(null);
                    }
                    if (!activity_change_password_edt_height_inch.getText().toString().isEmpty()) {
                        int heightInch = Integer.parseInt(activity_change_password_edt_height_inch.getText().toString());
                        if (heightInch == 0) {
                            activity_change_password_ti_inch.setError(setTypeface(getString(R.string.must_not_zero)));
                            valid = false;
                        } else activity_change_password_ti_inch.setError(null);
                    }
                }
            }
        }
        // This final check runs for every user and replaces whatever message was set on the
        // new-password field earlier. A non-empty password passes only when
        // CustomeUtil.eightOrMoreChars finds a match in it.
        Matcher m = CustomeUtil.eightOrMoreChars.matcher(newPassword);
        if(newPassword.isEmpty()){
            activity_change_password_ti_new_password.setError(setTypeface(getString(R.string.err_required)));
            valid = false;
        }
        else if (m.find()) {
            activity_change_password_ti_new_password.setError(null);
        } else {
            activity_change_password_ti_new_password.setError(setTypeface(getString(R.string.err_password_len)));
            valid = false;
        }

        return valid;
    }

    /**
     * After a successful change the user must sign in again, because the saved password has
     * already been cleared. Confirming this dialog opens LoginActivity and finishes this screen.
     */
    private void passwordChangeSuccessDialog() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        sweetAlertDialog.setContentText(getString(R.string.success_password_change));
        sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                startActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                finish();
                dialog.dismiss();
            }
        });
        sweetAlertDialog.show();
        CommonActivity.setTypeFaceToDialog(sweetAlertDialog);
    }

    /**
     * Used for users who are not on a first login. It hides the security questions and the
     * personal-information card and section, which validate then also skips.
     */
    public void bindData() {
        activity_change_password_ti_favcolor.setVisibility(View.GONE);
        activity_change_password_ti_city.setVisibility(View.GONE);
        activity_change_password_ti_school.setVisibility(View.GONE);
        activity_change_password_ti_teacher.setVisibility(View.GONE);
        personalForm.setVisibility(View.GONE);
        personalInfo.setVisibility(View.GONE);
    }

    public void changePassword() {
        /**
         * Manual check Internet Connection
         */
        if (MyApplication.getConnectivityHelper().isConnected() || MyApplication.getConnectivityHelper().isWifiConnected()) {
            synchronizedData();
        } else {
            sweetAlertDialog = new SweetAlertDialog(this);
            sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
            sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    dialog.dismiss();
                }
            });
            sweetAlertDialog.show();
            CommonActivity.setTypeFaceToDialog(sweetAlertDialog);
        }
    }

    /**
     * Builds two payloads: a JSON body with just UserCode and Password for a normal change, and
     * multipart form fields for a first login. Only one of them is sent, chosen at the call below.
     */
    private void synchronizedData() {
        HashMap<String, String> formFields = new HashMap<>();
        JsonObject changePasswordBody = new JsonObject();
        changePasswordBody.addProperty("UserCode", user.getUserCode());
        changePasswordBody.addProperty("Password", activity_change_password_edt_new_passwrod.getText().toString());
        // The first-login form copies the stored profile from user and adds the new password, the
        // four security answers and any optional values.
        if (isFirstTimeLogin) {
            formFields.put("PolicyNo", user.getPolicyNo());
            formFields.put("Name", user.getName());
            formFields.put("NRC", user.getNrc());
            formFields.put("Email", user.getEmail());
            formFields.put("UserCode", user.getUserCode());
            formFields.put("Password", activity_change_password_edt_new_passwrod.getText().toString());
            formFields.put("PasswordSalt", user.getPasswordSalt());
            formFields.put("Phone", user.getPhone());
            formFields.put("SecurityQuestion1", activity_change_password_edt_favcolor.getText().toString());
            formFields.put("SecurityQuestion2", activity_change_password_edt_city.getText().toString());
            formFields.put("SecurityQuestion3", activity_change_password_edt_school.getText().toString());
            formFields.put("SecurityQuestion4", activity_change_password_edt_teacher.getText().toString());
            formFields.put("Address", user.getAddress());
            formFields.put("AccountStatus", user.getAccountStatus());
            formFields.put("Id", user.getId());
            // Blood is sent whenever it is non-null, which includes the empty string left after
            // "None" is chosen.
            if (blood != null) {
                formFields.put("Blood", blood);
            }
            if (!activity_change_password_edt_weight.getText().toString().isEmpty()) {
                formFields.put("Weight", activity_change_password_edt_weight.getText().toString());
            }
            if (!activity_change_password_edt_height_ft.getText().toString().isEmpty()) {
                formFields.put("HeightFeet", activity_change_password_edt_height_ft.getText().toString());
            }
            if (!activity_change_password_edt_height_inch.getText().toString().isEmpty()) {
                formFields.put("HeightInch", activity_change_password_edt_height_inch.getText().toString());
            }
            // The image part is built only when a photo file exists, so file stays null for users
            // who chose no photo or removed one.
            if (mPhotoFile != null) {
                file = prepareFilePart("UserImage", mPhotoFile);
            }
        }
        ApiService apiService = RetrofitClient.getAMIApiService();
        // Kept in a field so that both callbacks can dismiss it. A tap outside the dialog cannot
        // close it while the request is running.
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText("Please wait ...");
        sweetAlertDialog.show();
        sweetAlertDialog.setCanceledOnTouchOutside(false);
        CommonActivity.setTypeFaceToDialog(sweetAlertDialog);

        // Normal users hit the JSON endpoint. First-login users hit the multipart endpoint with
        // the optional image part and the form map.
        Call<User> call = !isFirstTimeLogin ? apiService.sendChangePassword(changePasswordBody) : apiService.sendChangePasswordForFirstTimeLogin(file, formFields);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                System.out.println("Response code is " + response.code());
                // On success the cached session entries and the saved password and success flag
                // are cleared, so the onCreate fallback and the next login cannot reuse the old
                // credentials.
                if (response.isSuccessful()) {
                    CustomeUtil.getMap().remove("USER");
                    CustomeUtil.getMap().remove("POLICYINFO");
                    CustomeUtil.getMap().remove("LOGIN_SUCCESS");
                    SharedPreferences.Editor loginPrefsEditor = getSharedPreferences("LOGINPREFERENCE",
                            MODE_PRIVATE).edit();
                    loginPrefsEditor.putString("LOGINPASSWORD", "");
                    loginPrefsEditor.putBoolean("LOGIN_SUCCESS", false);
                    loginPrefsEditor.apply();
                    loginPrefsEditor.commit();
                    if (isFirstTimeLogin) {
                        sweetAlertDialog.dismiss();
                    }
                    sweetAlertDialog.dismiss();
                    passwordChangeSuccessDialog();
                } else {
                    // HTTP 400, 403 and 404 are treated as a denied session and lead to the logout
                    // dialog. Any other failing code shows the server error with that code
                    // appended.
                    if (response.code() == 404 || response.code() == 403 || response.code() == 400) {
                        sweetAlertDialog.dismiss();
                        permissionDeniedDialog();
                    } else {
                        sweetAlertDialog.dismiss();
                        showErrorDialog(getResources().getString(R.string.server_error) + " " + response.code() + " !");
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                sweetAlertDialog.dismiss();
                //Server Error Dialog
                showErrorDialog(getString(R.string.server_error_common));
            }
        });
    }

    /**
     * Clears the same session state as the success path, then tells the user access was denied and
     * sends them to LoginActivity once they confirm.
     */
    private void permissionDeniedDialog() {
        CustomeUtil.getMap().remove("USER");
        CustomeUtil.getMap().remove("POLICYINFO");
        CustomeUtil.getMap().remove("LOGIN_SUCCESS");
        SharedPreferences.Editor loginPrefsEditor = getSharedPreferences("LOGINPREFERENCE", MODE_PRIVATE).edit();
        loginPrefsEditor.putString("LOGINPASSWORD", "");
        loginPrefsEditor.putBoolean("LOGIN_SUCCESS", false);
        loginPrefsEditor.apply();
        loginPrefsEditor.commit();
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ChangePasswordActivity.this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText(getResources().getString(R.string.err_login_title));
        sweetAlertDialog.setContentText(getString(R.string.err_permission_denied));
        sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                changeBottomMenuFont();
                changenavigationheader();
                startActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                finish();
                dialog.dismiss();
            }
        });
        sweetAlertDialog.show();
        CommonActivity.setTypeFaceToDialog(sweetAlertDialog);

    }

    /**
     * Binds every view field from the layout and creates uriList. It must run after
     * setContentView, and before any method that touches these fields.
     */
    public void initializedID() {
        activity_change_password_ti_user_name = findViewById(R.id.ti_user_name);
        activity_change_password_ti_old_password = findViewById(R.id.ti_old_password);
        activity_change_password_ti_new_password = findViewById(R.id.ti_new_password);
        activity_change_password_ti_confirm_password = findViewById(R.id.ti_confirm_password);
        activity_change_password_ti_favcolor = findViewById(R.id.ti_favcolor);
        activity_change_password_ti_city = findViewById(R.id.ti_city);
        activity_change_password_ti_school = findViewById(R.id.ti_school);
        activity_change_password_ti_teacher = findViewById(R.id.ti_teacher);
        activity_change_password_ti_weight = findViewById(R.id.ti_weight);
        activity_change_password_ti_ft = findViewById(R.id.ti_height_ft);
        activity_change_password_ti_inch = findViewById(R.id.ti_height_inch);

        activity_change_password_edt_user_name = findViewById(R.id.edt_user_name);
        activity_change_password_edt_old_passwrod = findViewById(R.id.edt_old_passwrod);
        activity_change_password_edt_new_passwrod = findViewById(R.id.edt_new_passwrod);
        activity_change_password_edt_confirm_passwrod = findViewById(R.id.edt_confirm_passwrod);
        activity_change_password_edt_favcolor = findViewById(R.id.edt_favcolor);
        activity_change_password_edt_city = findViewById(R.id.edt_city);
        activity_change_password_edt_school = findViewById(R.id.edt_school);
        activity_change_password_edt_teacher = findViewById(R.id.edt_teacher);
        activity_change_password_edt_weight = findViewById(R.id.acet_weight);
        activity_change_password_edt_height_ft = findViewById(R.id.acet_height_ft);
        activity_change_password_edt_height_inch = findViewById(R.id.acet_height_inches);
        personInfoCheckBox = findViewById(R.id.cb_personal_info);
        bloodSpinner = findViewById(R.id.s_blood);
        personalForm = findViewById(R.id.cv_personal_info);
        ivShow = findViewById(R.id.iv_add);
        ivHide = findViewById(R.id.iv_remove);
        personalInfo = findViewById(R.id.ll_personal_info);
        imageView = findViewById(R.id.img_profile);
        layout_profile_image = findViewById(R.id.layout_image_edit);
        uriList = new ArrayList<>();
    }

    /**
     * Layout click handlers: the show and hide icons swap visibility, so exactly one of them is
     * visible while the personal-information card is toggled.
     */
    public void showPersonalInformation(View view) {
        ivShow.setVisibility(View.GONE);
        personalForm.setVisibility(View.VISIBLE);
        ivHide.setVisibility(View.VISIBLE);
    }

    public void hidePersonalInformation(View view) {
        personalForm.setVisibility(View.GONE);
        ivShow.setVisibility(View.VISIBLE);
        ivHide.setVisibility(View.GONE);
    }

    /**
     * A tap on the profile-image area opens the photo options dialog.
     */
    private void chooseImage() {
        layout_profile_image.setOnClickListener(view -> selectImage());
    }

    /**
     * Shows a custom dialog with camera, gallery, remove and cancel options. Remove is hidden
     * until a photo has been chosen.
     */
    private void selectImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChangePasswordActivity.this);
        final View customLayout = getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);

        builder.setView(customLayout);
        final AlertDialog dialog = builder.create();
        dialog.show();
        TextView camera = customLayout.findViewById(R.id.take_photo);
        TextView gallery = customLayout.findViewById(R.id.choose_gallery);
        TextView cancel = customLayout.findViewById(R.id.cancel);
        TextView remove = customLayout.findViewById(R.id.remove_photo);
        if(!choosedPhoto){
            remove.setVisibility(View.GONE);
        }
        // Camera and gallery both go through the same permission request; the boolean picks which
        // intent is launched once the permissions are granted.
        camera.setOnClickListener(view -> {
            requestStoragePermission(true);
            dialog.dismiss();
        });

        gallery.setOnClickListener(view -> {
            requestStoragePermission(false);
            dialog.dismiss();
        });

        // Resets the preview to the default drawable and clears both the file and the multipart
        // part, so the next submit sends no image.
        remove.setOnClickListener(view -> {
            imageView.setImageResource(R.drawable.user_profile_image);
            file = null;
            mPhotoFile = null;
            choosedPhoto = false;
            dialog.dismiss();

        });
        cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a camera result photoUri was already set when the intent was launched; only a
        // gallery pick needs to read it from the returned data.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_GALLERY_PHOTO) {
                // Get the url from data
                photoUri = data.getData();
            }
            SweetAlertDialog pd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            pd.setTitleText("Loading....");
            pd.setCancelable(false);
            pd.show();
            CommonActivity.setTypeFaceToDialog(pd);
            // uriToFile blocks while Ion loads the bitmap, so it runs on a background thread. The
            // preview update and the dialog dismissal are posted back to the UI thread.
            AsyncTask.execute(() -> {

                mPhotoFile = uriToFile(ChangePasswordActivity.this, photoUri);
                runOnUiThread(() -> {
                    Glide.with(ChangePasswordActivity.this)
                            .load(photoUri)
                            .into(imageView);

                    pd.dismiss();
                });
            });
            choosedPhoto = true;
        }

        if(requestCode == RESULT_CANCELED){
            choosedPhoto = false;
        }

    }

    /**
     * Loads the picture as a bitmap by waiting on Ion, compresses it to JPEG in memory, inserts
     * the bitmap into MediaStore and records that URI for deletion, then copies the MediaStore
     * entry to a file named "UserImage" through FileUtil.
     */
    private File uriToFile(Context context, Uri mProfilePhotoUrl) {
        Bitmap btmp = null;
        Uri uri = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            btmp = Ion.with(ChangePasswordActivity.this).load(String.valueOf(mProfilePhotoUrl)).asBitmap().get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // JPEG quality depends on the source size. For example, 1.5 MB gives quality 75, and 3 MB
        // gives quality 50.
        double imgsize = getImageSizeFromUriInMegaByte(context, mProfilePhotoUrl);
        if (btmp != null) {
            if (imgsize < 2) {
                btmp.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            } else {
                btmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            }
            uri = getImageUri(context, btmp);
            uriList.add(uri);
        }
        File file = null;
        try {
            file = FileUtil.from(context, uri,"UserImage");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Content URIs are sized by the stream's available() byte count and file URIs by File.length;
     * any other scheme gives 0. For example, 3,145,728 bytes returns 3.0 MB.
     */
    private double getImageSizeFromUriInMegaByte(Context context, Uri uri) {
        String scheme = uri.getScheme();
        long fileSize = 0;

        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            try {
                InputStream in = context.getContentResolver().openInputStream(uri);

                if (in != null) {
                    fileSize = in.available();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            String path = uri.getPath();
            File file = null;
            try {
                file = new File(path);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (file != null) {
                fileSize = file.length();
            }
        }

        return (double) fileSize / (1024 * 1024);
    }


    /**
     * Requests storage and camera permissions together. The camera or gallery intent launches only
     * when all three are granted, and a permanent denial of any of them opens the settings prompt.
     */
    private void requestStoragePermission(final boolean isCamera) {

        Dexter.withActivity(ChangePasswordActivity.this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            if (isCamera) {
                                photoUri =dispatchTakePictureIntent();
                            } else {
                                dispatchGalleryIntent();
                            }
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // No rationale is shown; the request simply continues so the system dialog
                        // appears again.
                        token.continuePermissionRequest();
                    }
                })
                .withErrorListener(error -> Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show())
                .onSameThread()
                .check();
    }

    /**
     * Offers to open the app's system settings page, where permanently denied permissions can
     * still be granted by hand.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        // Opens the application-details settings screen for this package. Request code 101 matches
        // neither photo request code.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


    /**
     * Creates a temporary JPEG and passes its FileProvider URI as EXTRA_OUTPUT, so the camera
     * writes the full image there. It returns null when no camera app resolves or the file cannot
     * be created.
     */
    private Uri dispatchTakePictureIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri progressPhotoUri = FileProvider.getUriForFile(this, "com.fennolio.amiinsurance.live.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, progressPhotoUri);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                return progressPhotoUri;
            }
        }
        return null;
    }

    /**
     * Opens the system picker over external images; the result arrives in onActivityResult under
     * REQUEST_GALLERY_PHOTO.
     */
    private void dispatchGalleryIntent() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(pickPhoto, REQUEST_GALLERY_PHOTO);
    }


    /**
     * On destroy, deletes the MediaStore copies made during conversion, clears Ion's cache and
     * marks the cache-directory files for deletion.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deletePath(uriList);
        Ion.getDefault(this).getCache().clear();
        clearCache();

    }

    /**
     * Entries added when conversion produced no bitmap are skipped, because they are null.
     */
    public void deletePath(List<Uri> uri) {
        for (Uri path : uri) {
            if (path != null)
                this.getContentResolver().delete(path, null, null);
        }
    }

    /**
     * deleteOnExit only schedules each file for deletion when the VM exits, so the files remain
     * until then. A null directory listing ends in the catch block.
     */
    public void clearCache() {
        try {
            File dir = getBaseContext().getCacheDir();
            File[] children = dir.listFiles();
            for (File file : children) {
                file.deleteOnExit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
        );
    }

    /**
     * Inserts the bitmap into MediaStore with the fixed title "Title" and parses the returned
     * string into a content URI, which uriToFile then copies from.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        String title = "Title";
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, title, null);
        return Uri.parse(path);
    }

    /**
     * Wraps the file as a form-data body and names the part partName, with the file's own name as
     * the uploaded filename.
     */
    public MultipartBody.Part prepareFilePart(String partName, File file) {


        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
}
