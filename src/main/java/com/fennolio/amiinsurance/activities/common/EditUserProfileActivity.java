/*
 * Lets the signed-in user change blood group, weight, height and profile photo, then sends the
 * changes to the server as a multipart request. onCreate reads the user from the CustomeUtil map,
 * fills the fields and the spinner, and wires up the photo picker and the save button. A new photo
 * goes through a Dexter permission check, then the camera or gallery, then onActivityResult, which
 * re-encodes the image off the UI thread into mPhotoFile. Save runs validate, checks connectivity
 * and calls saveUserInfo; a 2xx reply replaces the static user and writes it to preferences and
 * back into the map.
 */
package com.fennolio.amiinsurance.activities.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.User;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.koushikdutta.ion.Ion;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditUserProfileActivity extends CommonActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Static so the static saveLoginUserPref can serialize it; onCreate reloads it from the map
     * and a successful save replaces it with the server's reply.
     */
    @SuppressLint("StaticFieldLeak")
    private static User user;
    private TextInputLayout ti_weight, ti_height_feet, ti_height_in;
    private EditText edt_height_ft, edt_height_in, edt_weight;
    private CircleImageView img_profile;
    private RelativeLayout layout_img_edit;
    private TextView txt_user_name;
    /**
     * For the camera this is the FileProvider Uri the camera writes to, set before the result
     * arrives; for the gallery it is taken from the result Intent. onActivityResult reads it in
     * both cases.
     */
    private Uri photoUri;
    /**
     * The stored profile image, decoded and written to disk by bindData, so an unchanged photo is
     * re-sent on save.
     */
    private File tempFile;
    /**
     * The re-encoded copy of a newly picked photo from uriToFile; when set, saveUserInfo prefers
     * it over tempFile.
     */
    private File mPhotoFile;
    private Button btn_save;
    private SweetAlertDialog sweetAlertDialog;
    private List<String> bloodList;
    private Spinner spinnerBlood;
    /**
     * Last selected blood group other than "None"; it stays null until onItemSelected stores a
     * value.
     */
    private String blood;
    /**
     * Index of the trailing empty entry, which is also the count the adapter reports, so that
     * entry is never listed but can still be selected as a blank default.
     */
    private int size;
    /**
     * Whether a photo is present; selectImage hides the remove option when this is false.
     */
    private boolean choosedPhoto;
    private MultipartBody.Part file;

    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_GALLERY_PHOTO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_user_profile);
        super.onCreate(savedInstanceState);
        // May be null, in which case bindData is skipped and the fields keep their layout
        // defaults.
        user = (User) CustomeUtil.getMap().get("USER");
        changeMenuTitle(getString(R.string.edit_profile));
        findId();
        bloodList = new ArrayList<>();
        // "None" lets the user clear the choice, and the final empty string is the hidden blank
        // entry used by setUpBloodSpinner.
        bloodList = Arrays.asList("A", "A+", "A-", "B", "B+", "B-", "AB", "AB+", "AB-", "O", "O+", "O-","None", "");
        setUpBloodSpinner();

        if(user != null){
            bindData();
        }
        chooseImage();

        // Save runs only after validate passes; when both connectivity checks report false, a
        // non-cancelable alert is shown instead of the request.
        btn_save.setOnClickListener(v -> {
            if(validate()){
                if (!MyApplication.getConnectivityHelper().isConnected() && !MyApplication.getConnectivityHelper().isWifiConnected()) {
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this);
                    sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
                    sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
                    sweetAlertDialog.setCancelable(false);
                    sweetAlertDialog.setConfirmClickListener(Dialog::dismiss);
                    sweetAlertDialog.show();
                    setTypeFaceToDialog(sweetAlertDialog);
                }else{
                    saveUserInfo();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Ion's cache, which uriToFile fills when it loads bitmaps, and marks the internal
        // cache files for deletion.
        Ion.getDefault(EditUserProfileActivity.this).getCache().clear();
        clearCache();

    }
    private void findId(){

        edt_height_ft = findViewById(R.id.edt_height_feet);
        edt_height_in = findViewById(R.id.edt_height_inc);
        edt_weight = findViewById(R.id.edt_weight);

        ti_weight = findViewById(R.id.ti_weight);
        ti_height_feet = findViewById(R.id.ti_height_feet);
        ti_height_in = findViewById(R.id.ti_height_inch);
        img_profile = findViewById(R.id.img_profile);
        txt_user_name = findViewById(R.id.txt_user_name);
        layout_img_edit = findViewById(R.id.layout_image_edit);
        btn_save = findViewById(R.id.btn_save);
        spinnerBlood = findViewById(R.id.s_blood);

        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
    }
    /**
     * Puts the cursor at the end of each prefilled field. A blood value is matched by exact
     * string, so an unknown value leaves the spinner on the blank entry.
     */
    private void bindData(){

        txt_user_name.setText(user.getName());
        edt_height_ft.setText(String.valueOf(user.getHeightFeet()));
        edt_height_ft.setSelection(edt_height_ft.getText().length());
        edt_height_in.setText(String.valueOf(user.getHeightInch()));
        edt_height_in.setSelection(edt_height_in.getText().length());
        edt_weight.setText(String.valueOf(user.getWeight()));
        edt_weight.setSelection(edt_weight.getText().length());

        if(user.getBlood() != null) {
            for (String bloodGroup : bloodList) {
                if (bloodGroup.equals(user.getBlood())) {
                    spinnerBlood.setSelection(bloodList.indexOf(bloodGroup));
                }
            }
        }
        // Shows the stored Base64 image and also writes it to a temp file, so saveUserInfo can
        // re-upload it when no new photo is picked; choosedPhoto is set so the remove option
        // appears.
        if(user.getUserImage() != null){
            byte[] decodedString = Base64.decode(user.getUserImage(), Base64.DEFAULT);
            Glide.with(EditUserProfileActivity.this).load(decodedString).into(img_profile);

            try {
                // A null directory makes createTempFile use the system temp directory.
                tempFile = File.createTempFile("prefix", "suffix", null);
                FileOutputStream stream = new FileOutputStream(tempFile);
                stream.write(decodedString);

            }catch (IOException e){
                e.printStackTrace();
            }
            choosedPhoto = true;
        }
    }

    private void setUpBloodSpinner(){

        // With 14 entries, size is 13: getCount returns 13, so the dropdown lists indices 0 to 12
        // ("A" to "None"), while setSelection(13) shows the empty entry as a blank default.
        size = bloodList.size() -1;
        ArrayAdapter<String> bloodAdapter = new ArrayAdapter<String>(EditUserProfileActivity.this
                ,R.layout.activity_change_password_spinner, bloodList){

            @Override
            public int getCount() {
                return size;
            }
        };
        bloodAdapter.setDropDownViewResource(R.layout.activity_change_password_spinner);
        spinnerBlood.setAdapter(bloodAdapter);
        spinnerBlood.setSelection(size);
        spinnerBlood.setOnItemSelectedListener(this);
    }

    private void chooseImage(){

        layout_img_edit.setOnClickListener(v -> selectImage());

    }

    /**
     * Builds the photo menu from a custom layout. Camera and gallery both go through the same
     * permission request, differing only in the flag passed.
     */
    private void selectImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditUserProfileActivity.this);
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView tvTakePhoto = view.findViewById(R.id.take_photo);
        TextView tvChooseGallery = view.findViewById(R.id.choose_gallery);
        TextView tvCancel = view.findViewById(R.id.cancel);
        TextView tvRemovePhoto = view.findViewById(R.id.remove_photo);

        if(!choosedPhoto){
            tvRemovePhoto.setVisibility(View.GONE);
        }
        tvTakePhoto.setOnClickListener(v -> {
            requestStoragePermission(true);
            alertDialog.dismiss();
        });

        tvChooseGallery.setOnClickListener(v -> {
            requestStoragePermission(false);
            alertDialog.dismiss();
        });

        // Clearing all three photo sources leaves saveUserInfo with nothing to attach, so the
        // request carries no image part.
        tvRemovePhoto.setOnClickListener(v -> {
           img_profile.setImageResource(R.drawable.user_profile_image);
           file = null;
           mPhotoFile = null;
           tempFile = null;
           choosedPhoto = false;
            alertDialog.dismiss();
        });

        tvCancel.setOnClickListener(v -> alertDialog.dismiss());
    }

    /**
     * Asks for storage and camera access on both paths. The camera or gallery opens only when all
     * three are granted, and a permanent denial of any one offers the settings screen. The
     * rationale callback simply continues the request without showing an explanation.
     */
    private void requestStoragePermission(boolean isTakePhoto) {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        if (report.areAllPermissionsGranted()) {
                            if (isTakePhoto) {
                                // The returned Uri is kept because the camera result Intent does
                                // not carry it; onActivityResult reads photoUri instead.
                                photoUri = dispatchTakePictureIntent();
                            }else {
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
                        token.continuePermissionRequest();
                    }
                }).
                withErrorListener(error -> Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show())
                .onSameThread()
                .check();
    }

    /**
     * Returns null, and starts nothing, when no camera app resolves the intent or the file cannot
     * be created. With EXTRA_OUTPUT set, the camera writes the full image to the FileProvider Uri,
     * whose authority must match a FileProvider declared for the app.
     */
    private Uri dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File photoFile = null;
        Uri photoURI = null;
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
                photoURI = FileProvider.getUriForFile(this,
                        "com.fennolio.amiinsurance.live.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
        return photoURI;
    }

    /**
     * The timestamp prefix plus the unique number that createTempFile appends keeps names
     * distinct, even within the same second. Files are created in the app-specific external
     * pictures directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }
    /**
     * The picked image's content Uri comes back in the result Intent's data, which
     * onActivityResult reads.
     */
    private void dispatchGalleryIntent() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(pickPhoto, REQUEST_GALLERY_PHOTO);
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Shown when any permission is permanently denied; the positive button opens this app's
     * details page in system settings.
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
    /**
     * Serializes the static user as JSON under "USERRES" in the editor's preferences, then puts
     * the same object back into the map under "USER", so other screens read the updated profile.
     */
    private static void saveLoginUserPref(SharedPreferences.Editor prefsEditor) {

        Gson gson = new Gson();
        String json = gson.toJson(user);

        prefsEditor.putString("USERRES", json);
        prefsEditor.apply();
        prefsEditor.commit();
        CustomeUtil.getMap().put("USER",user);
    }

    /**
     * Removes the stored user JSON and blanks the saved password in the given editor.
     */
    private static void deleteLoginUserPref(SharedPreferences.Editor prefsEditor) {
        prefsEditor.remove("USERRES");
        prefsEditor.putString("LOGINPASSWORD", "");
        prefsEditor.apply();
        prefsEditor.commit();
    }
    /**
     * Sends the text fields and the user code as a map. The photo comes from mPhotoFile when the
     * user picked a new one; otherwise it comes from tempFile, the unchanged stored image. For
     * example, opening the screen with a stored image and saving without touching it uploads
     * tempFile. After "remove", both are null and file stays null.
     */
    private void saveUserInfo(){

        sweetAlertDialog.setTitleText("Loading....");
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
        setTypeFaceToDialog(sweetAlertDialog);
        HashMap<String, String> map = new HashMap<>();
        map.put("Blood",blood);
        map.put("Weight",edt_weight.getText().toString());
        map.put("HeightFeet",edt_height_ft.getText().toString());
        map.put("HeightInch",edt_height_in.getText().toString());
        map.put("UserCode",user.getUserCode());

        if(mPhotoFile == null && tempFile != null){
            mPhotoFile = tempFile;
        }

        if(mPhotoFile != null) {
           file = prepareFilePart("UserImage", mPhotoFile);
        }

        Call<User> userCall = RetrofitClient.getAMIApiService().editUserProfile(file,map);
        userCall.enqueue(new Callback<User>() {
            // Created when the callback is built, so the editor already exists when onResponse
            // needs to save the returned user.
            final SharedPreferences.Editor loginPrefsEditor = getApplicationContext().getSharedPreferences("LOGINPREFERENCE", Context.MODE_PRIVATE).edit();
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // A 2xx reply replaces the user with the server's copy and saves it. Any other
                // reply, like a transport failure, keeps the stored user and login.
                if(response.isSuccessful()){
                    user = response.body();
                    saveLoginUserPref(loginPrefsEditor);
                    sweetAlertDialog.dismiss();
                    showResultDialog(R.string.update_success);
                }else {
                    sweetAlertDialog.dismiss();
                    showResultDialog(R.string.update_fail);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                sweetAlertDialog.dismiss();
                showResultDialog(R.string.server_error);
                if (t instanceof IOException) {
                    Log.d("UserInfoEdit","Error Time out" + t.getCause());
                } else if (t instanceof IllegalStateException) {
                    Log.d("UserInfoEdit","Error Conversation" + t.getCause());
                } else {
                    Log.d("UserInfoEdit","Error Other" + t.getCause());
                }
            }
        });
    }

    /**
     * Called when user select an item in the spinner.
     * Selecting "None" resets the spinner to its hidden empty entry.
     * @param parent and view of spinner
     * @param position of selected item
     * @param id of selected item
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // "None" (index 12) is the only listed item that does not change blood; it moves the
        // spinner to the unlisted blank entry at index size.
        boolean isNone = parent.getItemAtPosition(position).toString().equals("None");
        String text = parent.getItemAtPosition(position).toString();
        if(!isNone){
            blood = text;
        }else {
            if(text.equals("None")){
                spinnerBlood.setSelection(size);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }

    /**
     * Any RESULT_OK starts the conversion. The camera path already has photoUri, while the gallery
     * path takes it from data. uriToFile blocks while loading the bitmap, so it runs on a
     * background thread, and the image and dialog are updated back on the UI thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GALLERY_PHOTO) {
                photoUri = data.getData();
            }
            SweetAlertDialog dialog = new SweetAlertDialog(EditUserProfileActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            dialog.setTitleText("Loading....");
            // The non-cancelable progress dialog covers the screen until mPhotoFile is set, which
            // keeps a save from starting with the old file.
            dialog.setCancelable(false);
            dialog.show();
            setTypeFaceToDialog(dialog);
            AsyncTask.execute(() -> {
                mPhotoFile = uriToFile(EditUserProfileActivity.this, photoUri);
                runOnUiThread(() -> {
                    Glide.with(EditUserProfileActivity.this).load(photoUri).into(img_profile);
                    dialog.dismiss();
                });
            });

            choosedPhoto = true;
        }
        // A request code of 0 clears the photo flag whatever the result.
        if(requestCode == 0){
            choosedPhoto = false;
        }
    }


    /**
     * Content Uris are sized with the stream's available() count, and file Uris with
     * File.length(); any other scheme gives 0. Bytes are divided by 1024 twice, so 3,145,728 bytes
     * gives 3.0.
     */
    private double getImageSizeFromUriInMegaByte(Context context, Uri uri) {
        String scheme = uri.getScheme();
        double fileSize = 0;
        double sizeInMb = 0;
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            try {
                InputStream imageStream = context.getContentResolver().openInputStream(uri);
                if (imageStream != null) {
                    fileSize = imageStream.available();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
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
        sizeInMb = fileSize / 1024 / 1024;
        return sizeInMb;
    }

    /**
     * Re-encodes the image as JPEG at quality 75 when it is under 2 MB and at 50 otherwise; for
     * example, a 3.0 MB source uses 50. The result is written to the external cache directory
     * under the source's display name, replacing any file with the same name. Returns null when
     * the bitmap could not be loaded.
     */
    private File uriToFile(Context context, Uri uri) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        File file = null;
        Bitmap bitmap = null;
        try {
            bitmap = Ion.with(EditUserProfileActivity.this).load(String.valueOf(uri)).asBitmap().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        double sizeInMb = getImageSizeFromUriInMegaByte(context, uri);

        if (bitmap != null) {
            if (sizeInMb < 2.0) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            }
            // getName drops any path part; when no name is found, String.valueOf turns null into
            // the literal name "null".
            String fileName = new File(String.valueOf(getFileName(uri))).getName();
            file = new File(getExternalCacheDir().getAbsolutePath() + File.separator + fileName);

            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(stream.toByteArray());
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
    /**
     * File Uris use the last path segment, and other Uris use the DISPLAY_NAME column of the first
     * row. Returns null when the query gives no row, and the cursor is closed in every case.
     */
    String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("file")) {
            result = uri.getLastPathSegment();
        } else {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, new String[]{
                        MediaStore.Images.ImageColumns.DISPLAY_NAME
                }, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return result;
    }

    /**
     * deleteOnExit only schedules deletion for when the VM exits, and directories are removed only
     * if empty then. A null listing throws inside the loop and is caught.
     */
    public void clearCache() {
        try {
            File dir = getBaseContext().getCacheDir();
            File[] files = dir.listFiles();
            for (File fileDelete : files) {
                fileDelete.deleteOnExit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Only the exact text "0" fails a field; empty text, "00" or "5" pass and clear that field's
     * error. All three fields are checked, so every error shows at once.
     */
    public boolean validate(){
        boolean resValidate = true;

        if((edt_weight.getText().toString().isEmpty()) || !edt_weight.getText().toString().equals("0")){
            ti_weight.setError(null);
        }
        if(edt_weight.getText().toString().equals("0") ){
            ti_weight.setError(setTypeface(getString(R.string.must_not_zero)));
            resValidate = false;
        }

        if((edt_height_ft.getText().toString().isEmpty()) || !edt_height_ft.getText().toString().equals("0")){
            ti_height_feet.setError(null);
        }
        if((edt_height_ft.getText().toString().equals("0"))){
            ti_height_feet.setError(setTypeface(getString(R.string.must_not_zero)));
            resValidate = false;
        }

        if((edt_height_in.getText().toString().isEmpty()) || !edt_height_in.getText().toString().equals("0")){
            ti_height_in.setError(null);
        }
        if((edt_height_in.getText().toString().equals("0"))){
            ti_height_in.setError(setTypeface(getString(R.string.must_not_zero)));
            resValidate = false;
        }
        return resValidate;
    }

    /**
     * Wraps the file in a form-data part named partName, using the file's own name as the uploaded
     * filename.
     */
    public MultipartBody.Part prepareFilePart(String partName, File file) {
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"), file);

        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
    /**
     * Opens the profile screen with a slide animation and closes this one, so back always lands on
     * UserProfileActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent backPress =new Intent(EditUserProfileActivity.this,UserProfileActivity.class);
        startActivity(backPress);
        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        finish();
    }
    /**
     * For success, update_fail or err_smt_wrong_400, OK closes this screen and brings up
     * UserProfileActivity with CLEAR_TOP. Any other message, such as server_error, only dismisses
     * the dialog so the user can retry.
     */
    private void showResultDialog(int result) {
        SweetAlertDialog resultDialog = new SweetAlertDialog(this);
        resultDialog.setContentText(getResources().getString(result));
        resultDialog.setCancelable(false);
        resultDialog.setConfirmText(getResources().getString(R.string.btn_ok));
        resultDialog.setConfirmClickListener(sweetAlertDialog -> {
            resultDialog.dismiss();
            if(result == R.string.update_success || result == R.string.err_smt_wrong_400 || result == R.string.update_fail) {
                this.finish();
                Intent profile = new Intent(this, UserProfileActivity.class);
                profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(profile);
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        });
        resultDialog.show();
        setTypeFaceToDialog(resultDialog);
    }
}
