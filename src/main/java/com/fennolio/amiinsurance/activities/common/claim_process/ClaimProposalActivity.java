/*
 * Runs the claim proposal screen, where a user views, creates, edits or cancels an insurance claim
 * with photo attachments. The "PROPOSAL_STATE" extra picks the mode: "SHOW" displays the claim
 * passed in the "claim" extra read-only, "EDIT" shows it with edit and cancel buttons, and any
 * other value opens a blank form with a submit button. The cause-of-loss choices come from the
 * plan names in the saved policy list, and each choice is kept both as localized display text and
 * as English text for the server. Picked images and existing server files become multipart parts
 * on a background task, keyed by URI or URL, and submitData and editData look those parts up by
 * each attachment's URI before sending. A button press runs validateData, then confirmChanges,
 * then the network call, and a success dialog returns to ClaimProcessActivity.
 */
package com.fennolio.amiinsurance.activities.common.claim_process;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.common.Constant;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.retrofit.ApiService;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.User;
import com.fennolio.amiinsurance.model.userinfo.Claim;
import com.fennolio.amiinsurance.model.userinfo.PhotoAttachment;
import com.fennolio.amiinsurance.model.userinfo.PolicyInfo;
import com.fennolio.amiinsurance.util.CustomeUtil;
import com.fennolio.amiinsurance.util.ResourceUtil;
import com.annimon.stream.Stream;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.ThemeManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Taps on the two date fields, their clear buttons and the attachment field arrive through
 * onClick; the edit, cancel and submit buttons go through buttonClick instead.
 */
public class ClaimProposalActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Date fields hold text in the Constant.SDF2 display format, which formatDateToYYYYMMDD turns
     * into the SDF3 server format before sending.
     */
    private AppCompatEditText edt_informed_date, edt_hospital, edt_hospital_start, edt_hospital_end, edt_claim_amount, edt_claim_paid_amount;
    /**
     * Mode read from the intent: "SHOW", "EDIT", or any other value for a new claim; initializedId
     * and onCreate branch on it.
     */
    private String state;
    private RelativeLayout layout_cause_of_loss;
    private TextView tv_selected_cause_of_loss, attachment_error_message, tv_underline, attachment;
    private Button btn_edit_claim, btn_cancel_claim, btn_submit_claim;
    /**
     * cause_of_loss is the chosen causes in the current locale, for display; cause_of_loss_server
     * is the same choices in English, joined with ",\n", and is the only one validated and sent.
     */
    private String cause_of_loss, cause_of_loss_server;
    private Calendar calendar;
    /**
     * In show and edit modes this is the claim from the intent; a successful submit replaces it
     * with the response body. cancelData and the EDIT path of getUserInput read the policy and
     * person fields from it.
     */
    private Claim claim;
    /**
     * Every attachment shown in the adapter, each with its URI or built URL and a file name; its
     * size is what the limit of 10 is checked against.
     */
    private List<PhotoAttachment> imageStringList;
    /**
     * Paths and URIs still waiting to become multipart parts; this same list is handed to
     * MultipartFileCreater, which clears it when done, so the next batch only converts newly added
     * entries.
     */
    private volatile List<String> imageUriList;
    /**
     * Finished parts keyed by the string stored in each PhotoAttachment's URI: the built image URL
     * for server files and the URI string for local picks. Submitting sends only parts whose key
     * matches an attachment.
     */
    private Map<String, MultipartBody.Part> imageFileMap;
    private List<CauseOfLoss> causeOfLossList;
    /**
     * Maps each cause's English text to its string resource id, so bindSpinner can turn the
     * English causes saved on the server back into localized display text.
     */
    private Map<String, Integer> causeOfLossResIds;
    private CauseOfLossDialogAdapter adapter;
    private ClaimProposalAttachmentAdapter claimProposalAttachmentAdapter;
    private RecyclerView attachment_recyclerview;
    public List<Uri> imagePathList;
    /**
     * URI strings of picked images under 2 MB; saveCompressedBitmap encodes these at JPEG quality
     * 75 and all others at 50.
     */
    List<String> smallImageUriList;
    /**
     * One shared progress dialog, shown by the conversion task's onPreExecute and dismissed in its
     * onPostExecute.
     */
    public SweetAlertDialog photoSweetAlertDialog;
    /**
     * JSON policy list from login preferences, parsed by getPlanType.
     */
    private String policyListInfo;
    /**
     * Plan flags set by getPlanType and read by getCauseOfLossByPlan to choose which causes are
     * offered.
     */
    private boolean isPlus, isNew, isOLd;
    private TextInputLayout tl_claim_paid_amount;

    /**
     * Guards against opening a second cause-of-loss dialog: set false when one is shown and back
     * to true only in its OK handler, which is the dialog's only way out since it is not
     * cancelable.
     */
    private boolean clicked = true;



    //Initializing views and data members
    private void initializedId() {

        // Needs state to be set already, because the listener block at the end calls state.equals;
        // onCreate reads the extra before calling this.
        btn_edit_claim = findViewById(R.id.btn_edit_claim);
        btn_cancel_claim = findViewById(R.id.btn_cancel_claim);
        btn_submit_claim = findViewById(R.id.btn_submit_claim);
        edt_informed_date = findViewById(R.id.edt_informed_date);
        edt_hospital = findViewById(R.id.edt_hospital);
        edt_hospital_start = findViewById(R.id.edt_start_date);
        edt_hospital_end = findViewById(R.id.edt_end_date);
        edt_claim_amount = findViewById(R.id.edt_claim_amount);
        edt_claim_paid_amount = findViewById(R.id.edt_claim_paid_amount);
        layout_cause_of_loss= findViewById(R.id.selector_cause_of_loss);
        tv_selected_cause_of_loss=findViewById(R.id.select_cause_of_loss);
        tv_underline=findViewById(R.id.txt_underline);
        ImageButton btn_clear_start=findViewById(R.id.btn_clear_start_date);
        ImageButton btn_clear_end=findViewById(R.id.btn_clear_end_date);
        attachment = findViewById(R.id.attachment);
        attachment_recyclerview = findViewById(R.id.recyclerview_attachment);
        attachment_error_message = findViewById(R.id.attachment_error_message);
        tl_claim_paid_amount = findViewById(R.id.ti_claim_paid_amount);
        // The lists are created here, so showData, onActivityResult and the conversion task all
        // depend on this having run first.
        imageStringList = new ArrayList<>();
        imageUriList = new ArrayList<>();
        imageFileMap = new HashMap<>();
        imagePathList = new ArrayList<>();
        smallImageUriList = new ArrayList<>();
        photoSweetAlertDialog = new SweetAlertDialog(ClaimProposalActivity.this, SweetAlertDialog.PROGRESS_TYPE);

        // The adapter gets a callback that hides the attachment limit message.
        claimProposalAttachmentAdapter = new ClaimProposalAttachmentAdapter(() -> attachment_error_message.setVisibility(View.GONE));
        attachment_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        attachment_recyclerview.setAdapter(claimProposalAttachmentAdapter);
        claimProposalAttachmentAdapter.notifyDataSetChanged();

        /**<----------set listener for start date and end date----------->**/
        if (!state.equals("SHOW")) {
            // In SHOW mode none of these listeners are set, so the dates, clear buttons and
            // attachment field ignore taps. The default branch of onClick opens the calendar for
            // any other view, which here means only the two date fields.
            edt_hospital_start.setOnClickListener(this);
            edt_hospital_end.setOnClickListener(this);
            btn_clear_start.setOnClickListener(this);
            btn_clear_end.setOnClickListener(this);
            attachment.setOnClickListener(this);
        }
    }

    //Lets user select cause of loss
    private void causeOfLossSelector() {

        // Installed only outside SHOW mode. Each tap builds a new dialog and adapter over the same
        // causeOfLossList, so checked flags carry over between openings.
        layout_cause_of_loss.setOnClickListener(view -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(ClaimProposalActivity.this,R.style.MultiselectDialogTheme);
            View dialogView=getLayoutInflater().inflate(R.layout.cause_of_log_dialog,null);
            TextView tv=dialogView.findViewById(R.id.tv_cause_of_loss_title);
            RecyclerView recyclerView=dialogView.findViewById(R.id.recycler_cause_of_loss);
            tv.setText(setTypeface(getString(R.string.cause_of_loss)));
            builder.setView(dialogView);

            // The adapter shares causeOfLossList with this activity, and the OK handler below
            // reads isChecked from that same list.
            adapter=new CauseOfLossDialogAdapter(causeOfLossList, ClaimProposalActivity.this,localLanguage);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(ClaimProposalActivity.this));
            recyclerView.setAdapter(adapter);
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.btn_ok), (dialogInterface, i) -> {
                 // Both strings are rebuilt from empty on every OK, so unchecking an item drops
                 // it. With causes A and B checked, display becomes "localA,\nlocalB" and server
                 // text "englishA,\nenglishB"; bindSpinner splits on that same ",\n".
                 cause_of_loss = "";
                 cause_of_loss_server = "";
                for (int j = 0; j < causeOfLossList.size(); j++) {

                    if (causeOfLossList.get(j).isChecked()) {
                        int causeOfLossItem = this.causeOfLossList.get(j).getCauseOfLossItem();
                        if (TextUtils.isEmpty(cause_of_loss)) {
                            cause_of_loss = getString(causeOfLossItem);
                            cause_of_loss_server = ResourceUtil.getStringByLocal(this, causeOfLossItem, "en");
                            continue;
                        }
                        else {
                            cause_of_loss = cause_of_loss + ",\n" + getString(causeOfLossItem);
                            cause_of_loss_server = cause_of_loss_server + ",\n" + ResourceUtil.getStringByLocal(this, causeOfLossItem, "en");
                            continue;
                        }
                    }
                }
                tv_selected_cause_of_loss.setText(cause_of_loss);
                // Restores the underline colour that validateData turns red when no cause is
                // chosen.
                tv_underline.setBackgroundColor(getResources().getColor(R.color.grey_transparent));
                // Lets the next tap open the dialog again.
                clicked=true;
            });

          final AlertDialog dialog = builder.create();
            // A dialog is built on every tap but shown only when none is already open.
            if(clicked)
            {
                dialog.show();
                // The positive button is fetched after show(), since AlertDialog creates its
                // buttons only when the dialog is shown.
                Button positiveButton =dialog.getButton(Dialog.BUTTON_POSITIVE);
                positiveButton.setBackground(getDrawable(R.drawable.button_bg));
                clicked=false;
            }


        });
    }

    /**
     * Startup order matters: state and the policy JSON are read before views are wired, and the
     * plan type is worked out before the cause list is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_claimprocess_proposal);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.claim_proposal_title));
        /**===> get user's proposal state<===**/
        state = getIntent().getStringExtra("PROPOSAL_STATE");
        policyListInfo = loginPreferences.getString("POLICYINFO_LIST", "");
        initializedId();
        calendar = Calendar.getInstance();
        causeOfLossList = new ArrayList<>();
        causeOfLossResIds = new HashMap<>();
    // getPlanType must run before getCauseOfLossByPlan, because it sets the flags that decide
    // which causes are added.
    getPlanType();
    getCauseOfLossByPlan();


        // Built after the cause list is filled; bindSpinner depends on this English-to-id map.
        for (CauseOfLoss c : causeOfLossList) {
            String english = ResourceUtil.getStringByLocal(this, c.getCauseOfLossItem(), "en");
            causeOfLossResIds.put(english, c.getCauseOfLossItem());
        }

        boolean hasProposalState = getIntent().hasExtra("PROPOSAL_STATE");
        // SHOW mode: attachments visible, fields not made editable, no action buttons shown and no
        // cause selector installed.
        if (hasProposalState && state.equals("SHOW")) {
            attachment_recyclerview.setVisibility(View.VISIBLE);
            showData();
        } else {
            // EDIT mode shows the edit and cancel buttons and fills the form from the intent's
            // claim.
            if (state.equals("EDIT")) {
                btn_cancel_claim.setVisibility(View.VISIBLE);
                btn_edit_claim.setVisibility(View.VISIBLE);
                attachment_recyclerview.setVisibility(View.VISIBLE);
                allowEditingView();
                showData();
            } else {
                // New claim: the informed date defaults to today, formatted with SDF2.
                edt_informed_date.setText(Constant.SDF2.format(calendar.getTime()));
                allowEditingView();
                btn_submit_claim.setVisibility(View.VISIBLE);
            }
            // Edit and new modes both get the cause-of-loss selector.
            causeOfLossSelector();
        }
    }

    /**
     * Records a picked URI both for display and for conversion. Files under 2 MB are also noted
     * for lighter compression; a 1.5 MB photo is saved at quality 75 and a 3 MB one at 50. A size
     * that can't be read counts as 0 and so as small.
     */
    void addAttachment(Uri uri) {

        if (getImageSizeFromUriInMegaByte(this, uri) < 2) {
            smallImageUriList.add(uri.toString());
        }
        imageStringList.add(new PhotoAttachment(uri.toString(), getFileName(uri)));
        imageUriList.add(uri.toString());
    }

    /**
     * Warning dialog with a single confirm button that only dismisses it.
     */
    public void attachmentErrorDialog() {

        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ClaimProposalActivity.this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setContentText(getResources().getString(R.string.attachment_error_dialog));
        sweetAlertDialog.setConfirmText(getResources().getString(R.string.yes));
        sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> sweetAlertDialog.dismiss());
        sweetAlertDialog.show();
        setTypeFaceToDialog(sweetAlertDialog);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Request code 1 matches getAttachmentPhoto. Multiple selection arrives in ClipData, a
        // single pick in getData.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (result.getClipData() != null) {
                int count = result.getClipData().getItemCount();
                for (int i = 0; i < count; i++) {
                    // Stops at 10 attachments in total. With 8 already present and 5 picked, the
                    // first 2 are added, the loop then breaks with the limit message showing, and
                    // the other 3 are dropped.
                    if (imageStringList.size() == 10) {
                        attachment.setFocusable(false);
                        attachment_error_message.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        addAttachment(result.getClipData().getItemAt(i).getUri());
                        attachment_error_message.setVisibility(View.GONE);
                    }

                }

            } else {
                addAttachment(result.getData());
            }
            // The adapter receives the whole list, old and new, marked "NEW".
            claimProposalAttachmentAdapter.setAttachments(imageStringList, "NEW");
            if (imageUriList.size() != 0) {
                // imageUriList holds only entries added since the last conversion, because
                // onPostExecute clears it.
                new MultipartFileCreater(ClaimProposalActivity.this).execute(imageUriList);
            }
        }
    }

    //Shows claim data in show and edit mode
    private void showData() {

        // Without a connection this shows a warning and returns before the claim is read, so the
        // form stays empty.
        if (!MyApplication.getConnectivityHelper().isConnected() && !MyApplication.getConnectivityHelper().isWifiConnected()) {
            SweetAlertDialog alertDialog = new SweetAlertDialog(ClaimProposalActivity.this, SweetAlertDialog.WARNING_TYPE);
            alertDialog.setTitleText(getString(R.string.err_internet)).show();
            setTypeFaceToDialog(alertDialog);
            return;
        }
        claim = (Claim) getIntent().getSerializableExtra("claim");
        edt_informed_date.setText(getOnlyDate(claim.getInitimatedDate()));
        edt_hospital.setText(claim.getTreatment_name());
        edt_hospital_start.setText(getOnlyDate(claim.getFrom_date()));
        edt_hospital_end.setText(getOnlyDate(claim.getTo_date()));
        // Nonzero amounts go through CustomeUtil.getPattern2; zero is shown as String.valueOf,
        // e.g. "0.0".
        edt_claim_amount.setText(claim.getReinvestment() != 0 ? CustomeUtil.getPattern2(claim.getReinvestment()) : String.valueOf(claim.getReinvestment()));
        // Server files are displayed through the built URL while the raw path goes to
        // imageUriList. For paths containing "C:\\" the task keys its part by buildImageUrl of the
        // path, which gives the same string as getImageUrl, so the keys match the stored URIs.
        Stream.of(claim.getFiles()).forEach(p -> {
            imageStringList.add(new PhotoAttachment(getImageUrl(p.getImageFile()), getNameFromPath(p.getImageFile())));
            imageUriList.add(p.getImageFile());
        });

        // Paid amount is shown only when it is present and the claim status equals 3.
        if (claim.getPaid_amount() != null && claim.getClaim_status() == 3) {
            tl_claim_paid_amount.setVisibility(View.VISIBLE);
            edt_claim_paid_amount.setText(claim.getPaid_amount().doubleValue() != 0 ? CustomeUtil.getPattern2(claim.getPaid_amount().doubleValue()) : String.valueOf(claim.getPaid_amount()));
        }
        // Runs after this.claim is assigned, since it reads the claim's cause text.
        bindSpinner();
        claimProposalAttachmentAdapter.setAttachments(imageStringList, state);
        if (imageUriList.size() != 0) {
            new MultipartFileCreater(ClaimProposalActivity.this).execute(imageUriList);
        }
    }

    //Marks the claim's causes of loss as selected
    private void bindSpinner() {

        // Only the server text is restored here; the cause is matched against each offered item's
        // English text, case-insensitively. Display order follows causeOfLossList, not the
        // server's order, and causes not in the current plan list are left out of the display.
        cause_of_loss_server = claim.getCauseOfLoss();
        String [] causes =cause_of_loss_server.split(",\n");
        String selectedText = "";
        for (CauseOfLoss c : causeOfLossList) {
            int causeOfLossItem = c.getCauseOfLossItem();
            System.out.println(getString(causeOfLossItem));
            for(String cause:causes)
            {
                String english = ResourceUtil.getStringByLocal(this, causeOfLossItem, "en");
                if(cause.equalsIgnoreCase(english))
                {
                    c.setChecked(true);
                    // The resource id is read back through the English-keyed map, using the
                    // server's text as the key.
                    int resourceid=causeOfLossResIds.get(cause);

                    if(TextUtils.isEmpty(selectedText))
                    {
                        selectedText=getString(resourceid);
                    }
                    else {
                        selectedText=selectedText+",\n"+getString(resourceid);
                    }
                }
            }


        }

        tv_selected_cause_of_loss.setText(selectedText);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_clear_start_date:
                edt_hospital_start.setText("");
                break;
            case R.id.btn_clear_end_date:
                edt_hospital_end.setText("");
                break;
            // At 10 attachments the limit message appears instead of the picker.
            case R.id.attachment:
                if (imageStringList.size() == 10) {
                    attachment_error_message.setVisibility(View.VISIBLE);
                    attachment.setFocusable(false);


                } else {
                    getAttachmentPhoto();
                    attachment_error_message.setVisibility(View.GONE);

                }
                break;
            // Every other registered view is one of the two date fields, so the tapped view is
            // passed on as the field to fill.
            default:
                showCalendar(v);
                break;


        }

    }



    //Shows calendar to set start date and end date for user
    public void showCalendar(View v) {


        // When the app language is "my", the default Locale is switched to English;
        // Locale.setDefault affects default-locale formatting for the whole process, not only this
        // picker.
        if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("my")) {
            Locale.setDefault(new Locale("en"));
        }

        // Existing text is read as day-month joined by hyphens, and the year always comes from the
        // current calendar. "15-03-..." gives day 15 and month index 2; empty text gives today's
        // day and month.
        String dateText = ((AppCompatEditText) v).getText().toString();
        int day = 0, month = 0, year = calendar.get(Calendar.YEAR);
        try {
            if (dateText.isEmpty()) {
                day = calendar.get(Calendar.DATE);
                month = calendar.get(Calendar.MONTH);
            } else {
                String[] dateParts = dateText.split("-");
                day = Integer.parseInt(dateParts[0]);
                month = Integer.parseInt(dateParts[1]) - 1;
            }
        } catch (Exception ignored) {
            Log.d("Test", "showCalendar: Date parsing error or edittext error");
        }
        boolean isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
        com.rey.material.app.Dialog.Builder builder = new DatePickerDialog.Builder(isLightTheme ? R.style.Material_App_Dialog_DatePicker_Light : com.rey.material.R.style.Material_App_Dialog_DatePicker) {

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {

                DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                String date = Constant.SDF2.format(dialog.getDate());
                // v is the field that was tapped, so the picked date is written back into that
                // same field.
                switch (v.getId()) {
                    case R.id.edt_start_date:
                        edt_hospital_start.setText(date);
                        break;
                    case R.id.edt_end_date:
                        edt_hospital_end.setText(date);
                        break;
                }

                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {

                super.onNegativeActionClicked(fragment);
            }
        }.date(day, month, year);

        builder.positiveAction(getResources().getString(R.string.calendar_ok))
                .negativeAction(getResources().getString(R.string.calendar_cancel));

        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Server dates look like "<date>T<time>"; only the part before 'T' is parsed with SDF1, then
     * reformatted with SDF2. A single space means no date and yields empty text.
     */
    private String getOnlyDate(String serverDate) {

        if (serverDate.equals(" ")) {
            return "";
        }
        String[] strings = serverDate.split("T");
        Date dt = null;
        try {
            dt = Constant.SDF1.parse(strings[0]);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return Constant.SDF2.format(dt);
    }

    //Submits data to the server
    private void submitData() {

        // Non-cancelable progress dialog, dismissed in either callback.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ClaimProposalActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText("Loading....");
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
        setTypeFaceToDialog(sweetAlertDialog);


        ApiService service = RetrofitClient.getAMIApiService();


        // NEW mode takes the policy number, name, NRC and phone from the saved user.
        Claim claim = getUserInput("NEW");
        Map<String,RequestBody> map = new HashMap<>();

        // Each claim field goes as a separate form part; the keys are the field names the server
        // expects.
        map.put("PolicyNo", createPartFromString(claim.getPolicyNo()));
        map.put("InsuredName", createPartFromString(claim.getName()));
        map.put("NIC", createPartFromString(claim.getNrcNo()));
        map.put("Phone", createPartFromString(claim.getPhone()));
        map.put("CauseOfLoss", createPartFromString(claim.getCauseOfLoss()));
        map.put("NameOfTreatment", createPartFromString(claim.getTreatment_name()));
        map.put("FromHospitalization", createPartFromString(claim.getFrom_date()));
        map.put("ToHospitalization", createPartFromString(claim.getTo_date()));
        map.put("ReinvestmentAmt", createPartFromString(String.valueOf(claim.getReinvestment())));


        // Parts are collected in attachment order. An attachment whose conversion hasn't finished,
        // or failed, has no entry in imageFileMap and is sent without a file.
        List<MultipartBody.Part> fileList = new ArrayList<>();

        for (PhotoAttachment p : imageStringList) {

            Stream.of(imageFileMap.keySet()).forEach(s -> {

                if (s.equals(p.getUri())) {
                    fileList.add(imageFileMap.get(s));

                }
            });

        }

        // enqueue is asynchronous, and Retrofit on Android calls these callbacks on the main
        // thread, where dialogs can be shown.
        service.submitClaim(fileList, map).enqueue(new Callback<Claim>() {
            @Override
            public void onResponse(@NonNull Call<Claim> call, @NonNull Response<Claim> response) {
                sweetAlertDialog.dismiss();

                if (response.isSuccessful()) {
                    // Kept on the activity, replacing the claim from the intent.
                    ClaimProposalActivity.this.claim = response.body();

                    showResultDialog(R.string.success_submit);
                } else if (response.code() == 400) {
                    showResultDialog(R.string.err_smt_wrong_400);
                } else if (response.code() == 404) {

                    showResultDialog(R.string.server_error);
                } else {
                    showResultDialog(R.string.error_submit);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Claim> call, @NonNull Throwable t) {
                sweetAlertDialog.dismiss();
                showResultDialog(R.string.error_submit);
                Log.d("ClaimSubmit" ,((t instanceof IOException) ? "Error Time out" : (t instanceof IllegalStateException) ? "Error Conversation" : "Error Other") +  t.getCause());

            }
        });

        // Runs right after enqueue, not after the response; clearCache only marks files for
        // deletion when the VM exits, so the files being uploaded still exist.
        clearCache();
    }

    //Edits data on the server
    private void editData() {

        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ClaimProposalActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText("Loading....");
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
        setTypeFaceToDialog(sweetAlertDialog);


        ApiService service = RetrofitClient.getAMIApiService();

Log.d("Test","**********************************");
        Log.d("Test","editdata : ");
        // EDIT mode keeps policy, name, NRC, phone and status from the loaded claim and takes the
        // rest from the form.
        if (getUserInput("EDIT") != null) {
            Claim claim = getUserInput("EDIT");
            Map<String,RequestBody> map = new HashMap<>();

            map.put("PolicyNo", createPartFromString(claim.getPolicyNo()));
            map.put("InsuredName", createPartFromString(claim.getName()));
            map.put("NIC", createPartFromString(claim.getNrcNo()));
            map.put("Phone", createPartFromString(claim.getPhone()));
            map.put("CauseOfLoss", createPartFromString(claim.getCauseOfLoss()));
            map.put("NameOfTreatment", createPartFromString(claim.getTreatment_name()));
            map.put("FromHospitalization", createPartFromString(claim.getFrom_date()));
            map.put("ToHospitalization", createPartFromString(claim.getTo_date()));
            map.put("ReinvestmentAmt", createPartFromString(String.valueOf(claim.getReinvestment())));

            List<MultipartBody.Part> fileList = new ArrayList<>();

            for (PhotoAttachment p : imageStringList) {

                Stream.of(imageFileMap.keySet()).forEach(s -> {

                    if (s.equals(p.getUri())) {
                        fileList.add(imageFileMap.get(s));
                    }
                });

            }

            // Same attachment matching as submitData, sent to the edit endpoint.
            service.editClaim(fileList, map).enqueue(new Callback<Claim>() {
                @Override
                public void onResponse(Call<Claim> call, Response<Claim> response) {
                    sweetAlertDialog.dismiss();
                    if (response.isSuccessful()) {
                        Claim claim = response.body();
                        showResultDialog(R.string.success_update);

                    } else if (response.code() == 400) {
                        showResultDialog(R.string.err_smt_wrong_400);
                    } else if (response.code() == 404) {

                        showResultDialog(R.string.server_error);
                    } else {
                        showResultDialog(R.string.error_edit);
                        // For other status codes a toast also shows the HTTP message and code.
                        Toast.makeText(ClaimProposalActivity.this, response.message() + "  Response " + response.code(), Toast.LENGTH_SHORT).show();
                    }


                    Log.d("Test","Respones : "+response.code());
                }

                @Override
                public void onFailure(Call<Claim> call, Throwable t) {

                    sweetAlertDialog.dismiss();
                    // A network failure here reports that the server can't be reached, unlike
                    // submit and cancel, which show their own error texts.
                    showResultDialog(R.string.err_connection_cannot_reach);

                    Log.d("Test" ,((t instanceof IOException) ? "Error Time out" : (t instanceof IllegalStateException) ? "Error Conversation" : "Error Other") +  t.getCause());

                }
            });
        }
        else {
            Log.d("Test","Error Calim null");
        }
        clearCache();

    }

    //Cancels data on the server
    private void cancelData() {

        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ClaimProposalActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText("Loading....");
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
        setTypeFaceToDialog(sweetAlertDialog);


        ApiService service = RetrofitClient.getAMIApiService();

        // Cancelling sends only the name and NRC of the loaded claim as JSON; no form fields or
        // attachments are included.
        JsonObject object = new JsonObject();
        object.addProperty("RiskName", claim.getName());
        object.addProperty("NRC", claim.getNrcNo());

        service.cancelClaim(object).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                sweetAlertDialog.dismiss();
                if (response.isSuccessful()) {
                    showResultDialog(R.string.success_cancel);
                } else if (response.code() == 400) {
                    showResultDialog(R.string.err_smt_wrong_400);
                } else if (response.code() == 404) {
                    showResultDialog(R.string.server_error);
                } else {
                    // Any other status shows the server error text with " 500" appended.
                    showErrorDialog(getString(R.string.server_error) + " 500");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                sweetAlertDialog.dismiss();
                showResultDialog(R.string.error_cancel);
                Log.d("Test" ,((t instanceof IOException) ? "Error Time out" : (t instanceof IllegalStateException) ? "Error Conversation" : "Error Other") +  t.getCause());

            }
        });
    }

    //Builds a claim from user's input on screen
    private Claim getUserInput(String mode) {

       // The dates stay in display format here and are converted per field below.
       String informed_date = edt_informed_date.getText().toString();
        String hospital = edt_hospital.getText().toString().trim();
        String start_date = edt_hospital_start.getText().toString();
        String end_date = edt_hospital_end.getText().toString();
        String claim_amount_edt = edt_claim_amount.getText().toString();

        double claim_amount_double;
        // Commas are removed before parsing, so "1,250,000" becomes 1250000.0; an empty field
        // becomes 0.0. validateData has already checked that the text parses.
        if (!claim_amount_edt.isEmpty()) {
            claim_amount_edt = claim_amount_edt.replaceAll(",", "");
            claim_amount_double = Double.parseDouble(claim_amount_edt);
        } else {
            claim_amount_double = 0.0;
        }




        Claim claim = null;

        if (mode.equals("EDIT")) {
            Log.d("Test", "getUserInput:EditProposal ");
            // An empty end date is sent as "" instead of being formatted, because formatting empty
            // text would fail to parse and leave no date. The start date is formatted directly,
            // since validateData requires it.
            if (end_date.equals("")) {
                claim = new Claim(this.claim.getPolicyNo(), this.claim.getName(), this.claim.getNrcNo(), this.claim.getPhone(),
                       formatDateToYYYYMMDD(informed_date), cause_of_loss_server, hospital, formatDateToYYYYMMDD(start_date)
                        , "", this.claim.getClaim_status(),claim_amount_double);
                return claim;
            }
            claim = new Claim(this.claim.getPolicyNo(), this.claim.getName(), this.claim.getNrcNo(), this.claim.getPhone(),
                    formatDateToYYYYMMDD(informed_date), cause_of_loss_server, hospital, formatDateToYYYYMMDD(start_date)
                    , formatDateToYYYYMMDD(end_date), this.claim.getClaim_status(),claim_amount_double);
            return claim;
        }
        else {
            Log.d("Test", "getUserInput:NOT EditProposal ");
            // A new claim uses the saved user's identity and status 0; with no end date, the Claim
            // constructor without an end-date argument is used.
            User user=getSavedUser();
            if (end_date.equals("")) {
                claim = new Claim(user.getPolicyNo(),user.getName(),user.getNrc(), user.getPhone(),
                        formatDateToYYYYMMDD(informed_date), cause_of_loss_server, hospital, formatDateToYYYYMMDD(start_date)
                        , 0,claim_amount_double);
                return claim;
            }
            claim = new Claim(user.getPolicyNo(),user.getName(),user.getNrc(), user.getPhone(),
                    formatDateToYYYYMMDD(informed_date), cause_of_loss_server, hospital, formatDateToYYYYMMDD(start_date)
                    , formatDateToYYYYMMDD(end_date), 0,claim_amount_double);
            return claim;
        }

    }

    //Shows result of uploading data
    private void showResultDialog(int str_id) {

        // Only the three success messages close this screen and return to ClaimProcessActivity
        // with FLAG_ACTIVITY_CLEAR_TOP; every other message just dismisses, leaving the form for
        // another try.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ClaimProposalActivity.this);
        sweetAlertDialog.setContentText(getResources().getString(str_id));
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
        sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
            sweetAlertDialog1.dismiss();
            switch (str_id) {
                case R.string.success_update:
                case R.string.success_cancel:
                case R.string.success_submit:
                    finish();
                    Intent intent = new Intent(this, ClaimProcessActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    break;
            }

        });

        sweetAlertDialog.show();
        setTypeFaceToDialog(sweetAlertDialog);
    }

    //Validates user input
    private boolean validateData(int id) {

        // Checks run in a fixed order and stop at the first failure: hospital name, start date,
        // cause of loss, amount format, then date order.
        String hospital = edt_hospital.getText().toString();
        String start_date = edt_hospital_start.getText().toString();
        String end_date = edt_hospital_end.getText().toString();
        String claim_amount_string = edt_claim_amount.getText().toString();

        if (hospital.trim().equals("")) {
            edt_hospital.requestFocus();
            edt_hospital.setError("Hospital Name is required!");
            return false;
        }

        if (start_date.equals("")) {
            showErrorDialog(getString(R.string.hospital_start_date_error));
            return false;
        }

        if (TextUtils.isEmpty(cause_of_loss_server)) {
            tv_underline.setBackgroundColor(getResources().getColor(R.color.redbrown_light));
            showDialog(SweetAlertDialog.NORMAL_TYPE, getString(R.string.warning), getString(R.string.select_cause_of_loss), "Ok", Dialog::dismiss, "");
            return false;
        }

        // The amount is optional; when present it must parse as a double once commas are removed.
        if (!claim_amount_string.isEmpty()) {
            try {
                Double.parseDouble(claim_amount_string.replaceAll(",", ""));

            } catch (NumberFormatException e) {
                return false;
            }
        }
        if (!end_date.isEmpty()) {
            // Cancel skips the date order check. For the others, a start after the end fails, e.g.
            // 10 March to 5 March; equal dates pass because compareTo returns 0. A date that can't
            // be parsed is only logged and the form passes.
            if (id != R.id.btn_cancel_claim) {
                try {
                    Date startDate = Constant.SDF2.parse(start_date);
                    Date endDate = Constant.SDF2.parse(end_date);

                    if (startDate.compareTo(endDate) > 0) {
                        showErrorDialog(getString(R.string.err_stardate_enddate));
                        return false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
        return true;
    }

    //Pops up confirm dialog to user
    private void confirmChanges(int str_id) {

        // The message id decides the action on Yes: update runs editData, cancel runs cancelData,
        // and any other id runs submitData.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ClaimProposalActivity.this, SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setContentText(getResources().getString(str_id));
        sweetAlertDialog.setConfirmText(getResources().getString(R.string.yes));
        sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
            sweetAlertDialog1.dismiss();
            if (str_id == R.string.update_confirm) {
                editData();
            } else if (str_id == R.string.cancel_confirm) {
                Log.d("Claim", "Cancel Claim");
                cancelData();
            } else {
                submitData();
            }

        });
        sweetAlertDialog.setCancelText(getResources().getString(R.string.no));
        sweetAlertDialog.setCancelClickListener(sweetAlertDialog1 -> sweetAlertDialog.dismiss());

        sweetAlertDialog.show();
        setTypeFaceToDialog(sweetAlertDialog);

    }

    //Allows user to edit data
    private void allowEditingView() {

        // Only the hospital and amount fields become typeable; the date fields take input from the
        // picker only. SHOW mode never calls this.
        attachment.setFocusable(true);
        edt_hospital.setFocusable(true);
        edt_hospital.setFocusableInTouchMode(true);
        edt_claim_amount.setFocusable(true);
        edt_claim_amount.setFocusableInTouchMode(true);

    }

    //Opens document picker to select images
    public void getAttachmentPhoto() {

        // Opens the system document picker for images with multiple selection; the result comes
        // back in onActivityResult with request code 1.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(Intent.createChooser(intent, "Select image"), 1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the MediaStore images that saveBitmapToFile inserted, clears Ion's cache and
        // marks cache files for deletion.
        deletePath(imagePathList);
        Ion.getDefault(this).getCache().clear();
        clearCache();
    }

    public void clearCache() {

        try {
            // Marks each top-level cache entry to be deleted when the VM exits instead of deleting
            // it now; any exception, including a null listing, is swallowed.
            File dir = getBaseContext().getCacheDir();
            for (File f : dir.listFiles()) {
                f.deleteOnExit();
            }
        } catch (Exception ignored) {
        }

    }

    public void buttonClick(View view) {

        if (!MyApplication.getConnectivityHelper().isConnected() && !MyApplication.getConnectivityHelper().isWifiConnected()) {
            showErrorDialog(getString(R.string.err_internet));
        }
        // Each button passes its own id, so validateData can skip the date order check for cancel.
        switch (view.getId()) {
            case R.id.btn_edit_claim:

                if (validateData(view.getId()))
                    confirmChanges(R.string.update_confirm);
                break;
            case R.id.btn_cancel_claim:
                if (validateData(view.getId()))
                    confirmChanges(R.string.cancel_confirm);

                break;
            case R.id.btn_submit_claim:
                if (validateData(view.getId()))
                    confirmChanges(R.string.submit_confirm);
                break;

        }


    }



    //Creates multipart files for the attachments
    public static class MultipartFileCreater extends AsyncTask<List<String>, Void, Map<String, MultipartBody.Part>> {

        /**
         * A weak reference, so the running task does not keep the activity alive; each step reads
         * the activity back from it.
         */
        private WeakReference<ClaimProposalActivity> weakReference;

        MultipartFileCreater(ClaimProposalActivity appCompatActivity) {
            weakReference = new WeakReference<>(appCompatActivity);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ClaimProposalActivity mActivity = weakReference.get();
            mActivity.showPhotLoadDialog();

        }

        @Override
        protected Map<String, MultipartBody.Part> doInBackground(List<String>... urlList) {
            ClaimProposalActivity mActivity = weakReference.get();
            Map<String, MultipartBody.Part> mapFile = new HashMap<>();

            for (String str : urlList[0]) {
                File file = null;
                // Paths containing "C:\\" are server files: Glide downloads them through the built
                // URL, blocking this background thread, and the part is keyed by that URL,
                // matching the URI showData stored.
                if (str.contains("C:\\")) {

                    String url = buildImageUrl(str);
                    try {
                        Bitmap bitmap = Glide.with(mActivity).asBitmap().load(url).submit().get();
                        file = saveBitmapToFile(bitmap, str);
                        if (file != null) {
                            mapFile.put(url, createImagePart("Files", file));
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        // Anything else is a local URI: Ion loads it, it is compressed by size
                        // class, and the part is keyed by the URI string. Failures in either
                        // branch are logged and leave that entry without a part.
                        Bitmap bitmap = Ion.with(mActivity).load(str).asBitmap().get();
                        file = saveCompressedBitmap(bitmap, Uri.parse(str));

                        if (file != null) {
                            mapFile.put(str, createImagePart("Files", file));
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }

                }

            }

            return mapFile;

        }

        @Override
        protected void onPostExecute(Map<String, MultipartBody.Part> partMap) {
            super.onPostExecute(partMap);

            ClaimProposalActivity mActivity = weakReference.get();
            // Runs on the main thread: adds the new parts, empties the pending list and closes the
            // progress dialog.
            mActivity.imageFileMap.putAll(partMap);
            mActivity.imageUriList.clear();
            mActivity.photoSweetAlertDialog.dismiss();

        }

        /**
         * Appends the URL-safe, unwrapped Base64 of the path's bytes to the photo link constant;
         * it must match getImageUrl for part keys to line up with attachment URIs.
         */
        String buildImageUrl(String url) {
            String link = Constant.CLAIM_PHOTO_LOAD_LINK;
            byte[] data = url.getBytes();
            String base64 = Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
            return link + base64;
        }

        File saveCompressedBitmap(Bitmap originalBitmap, Uri uri) {

            ClaimProposalActivity mActivity = weakReference.get();
            File file = null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            // Images noted as under 2 MB are saved at quality 75, larger ones at 50, before
            // writing.
            if (mActivity.smallImageUriList.contains(uri.toString())) {
                originalBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bytes);

            } else {
                originalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
            }

            FileOutputStream fo = null;
            try {
                // Saved in the external storage root under the display name; a null name becomes
                // "null" through childFile.
                file = childFile(Environment.getExternalStorageDirectory(), getFileNameFromUri(uri));
                fo = new FileOutputStream(file);
                fo.write(bytes.toByteArray());
                fo.flush();
                fo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return file;

        }

        /**
         * On Lollipop and later the bitmap is inserted into MediaStore, its URI recorded for
         * deletion in onDestroy, and FileUtil.from copies it to a file named after the server
         * path. Older versions write a quality-100 JPEG to external storage.
         */
        File saveBitmapToFile(Bitmap bitmap, String url) {
            ClaimProposalActivity mActivity = weakReference.get();
            File file = null;
            String fileName = new File(getNameFromPath(url)).getName();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, "null", "null"));

                try {
                    mActivity.imagePathList.add(uri);
                    file = FileUtil.from(mActivity, uri, fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                FileOutputStream fo = null;
                try {
                    file = childFile(Environment.getExternalStorageDirectory(), fileName);
                    fo = new FileOutputStream(file);
                    fo.write(bytes.toByteArray());
                    fo.flush();
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return file;

        }

        /**
         * Keeps only the last name component, so "a/b.jpg" becomes "b.jpg"; a name such as ".."
         * resolves outside dir and throws IOException.
         */
        private static File childFile(File dir, String name) throws IOException {
            File file = new File(dir, new File(String.valueOf(name)).getName());
            if (!dir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
                throw new IOException("Invalid file name: " + name);
            }
            return file;
        }

        MultipartBody.Part createImagePart(String name, File file) {
            // Every part uses the form field "Files", so the server receives repeated parts under
            // one name, each carrying its own file name.
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            return MultipartBody.Part.createFormData(name, file.getName(), fileRequestBody);

        }

        /**
         * "file" URIs use the last path segment; other schemes query the DISPLAY_NAME column,
         * returning null when no row comes back.
         */
        String getFileNameFromUri(Uri uri) {
            ClaimProposalActivity mActivity = weakReference.get();
            String result = null;
            if (uri.getScheme().equals("file")) {
                result = uri.getLastPathSegment();
            } else {

                try (Cursor cursor = mActivity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                }

            }
            return result;

        }

        /**
         * Returns the text after the last backslash: "a\\b\\photo.jpg" gives "photo.jpg", and a
         * string without one comes back whole.
         */
        String getNameFromPath(String str) {
            return str.substring(str.lastIndexOf("\\") + 1, str.length());
        }
    }

    //Builds image url to load from the server
    public String getImageUrl(String url) {

        // Same encoding as MultipartFileCreater.buildImageUrl; change both together or the stored
        // URIs will stop matching part keys.
        String link = Constant.CLAIM_PHOTO_LOAD_LINK;
        byte[] data = url.getBytes();
        String base64 = Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);

        return link + base64;

    }

    //Gets file name from a Windows style path
    String getNameFromPath(String str) {
        return str.substring(str.lastIndexOf("\\") + 1, str.length());
    }

    //Gets file name from Uri
    public String getFileName(Uri uri) {
        // Same lookup as the task's getFileNameFromUri, run on this activity's resolver.
        String result = null;
        if (uri.getScheme().equals("file")) {
            result = uri.getLastPathSegment();
        } else {

            try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }

        }
        return result;
    }

    //Gets image size from Uri
    public double getImageSizeFromUriInMegaByte(Context context, Uri uri) {
        // Content URIs use InputStream.available(), which reports bytes readable without blocking
        // and is taken as the size; file URIs use File.length(); other schemes and errors give 0.
        // Bytes are divided by 1,048,576, so 3,145,728 bytes gives 3.0.
        double length = 0;
        String scheme = uri.getScheme();
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            try {
                InputStream fileInputStream = context.getContentResolver().openInputStream(uri);
                if (fileInputStream != null)
                    length = fileInputStream.available();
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
            if (file != null)
                length = file.length();

        }
        return length / (1024 * 1024.0);
    }

    //Deletes uris
    public void deletePath(List<Uri> uriList) {

        // Deletes each recorded MediaStore entry through the resolver; null entries are skipped.
        for (Uri u : uriList) {
            if (u != null) {
                getContentResolver().delete(u, null, null);
            }
        }
    }

    public void showPhotLoadDialog() {

        // Reused for every conversion batch, so a batch started while it is showing shares it.
        photoSweetAlertDialog.setTitleText("Loading....");
        photoSweetAlertDialog.setCancelable(false);
        photoSweetAlertDialog.show();
        setTypeFaceToDialog(photoSweetAlertDialog);

    }

    //Creates request body from string
    public RequestBody createPartFromString(String str) {
        // Wraps a form value as a text part with the multipart form media type.
        return RequestBody.create(MultipartBody.FORM, str);
    }

    /**
     * Converts display text to the server format by parsing with SDF2 and formatting with SDF3;
     * empty input cannot be converted, so callers leave an empty end date out.
     */
    private String formatDateToYYYYMMDD(String str) {

        Date SelectedDate = null;
        try {
            SelectedDate = Constant.SDF2.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Constant.SDF3.format(SelectedDate);

    }

    //Gets causes of loss based on plan type
    private void getCauseOfLossByPlan() {

        // Three lists: new plans only (8 causes), both new and old plans (11), and all other cases
        // (7), including old plans only or no policies. Order matters, because the last entry is
        // removed below.
        if (isNew && !isOLd) {
            causeOfLossList.add(new CauseOfLoss(R.string.hospital_cash_due_to_accident_daily, false));
            causeOfLossList.add(new CauseOfLoss(R.string.hospital_cash_due_to_disease_daily, false));
            causeOfLossList.add(new CauseOfLoss(R.string.accidental_death, false));
            causeOfLossList.add(new CauseOfLoss(R.string.death_due_to_disease, false));
            causeOfLossList.add(new CauseOfLoss(R.string.opd_1year, false));
            causeOfLossList.add(new CauseOfLoss(R.string.surgical_cash, false));
            causeOfLossList.add(new CauseOfLoss(R.string.miscarriage, false));
            causeOfLossList.add(new CauseOfLoss(R.string.critical_illness_treatment, false));
        }
        else if ((isOLd && isNew)){
            causeOfLossList.add(new CauseOfLoss(R.string.hospital_cash_daily, false));
            causeOfLossList.add(new CauseOfLoss(R.string.accidental_death, false));
            causeOfLossList.add(new CauseOfLoss(R.string.death_due_to_disease, false));
            causeOfLossList.add(new CauseOfLoss(R.string.total_permanent_disability, false));
            causeOfLossList.add(new CauseOfLoss(R.string.surgical_cash, false));
            causeOfLossList.add(new CauseOfLoss(R.string.acute_first_time_cancer, false));
            causeOfLossList.add(new CauseOfLoss(R.string.miscarriage, false));
            causeOfLossList.add(new CauseOfLoss(R.string.hospital_cash_due_to_accident_daily, false));
            causeOfLossList.add(new CauseOfLoss(R.string.hospital_cash_due_to_disease_daily, false));
            causeOfLossList.add(new CauseOfLoss(R.string.opd_1year, false));
            causeOfLossList.add(new CauseOfLoss(R.string.critical_illness_treatment, false));
        }
        else {
            causeOfLossList.add(new CauseOfLoss(R.string.hospital_cash_daily, false));
            causeOfLossList.add(new CauseOfLoss(R.string.accidental_death, false));
            causeOfLossList.add(new CauseOfLoss(R.string.death_due_to_disease, false));
            causeOfLossList.add(new CauseOfLoss(R.string.total_permanent_disability, false));
            causeOfLossList.add(new CauseOfLoss(R.string.surgical_cash, false));
            causeOfLossList.add(new CauseOfLoss(R.string.acute_first_time_cancer, false));
            causeOfLossList.add(new CauseOfLoss(R.string.miscarriage, false));
        }
        // Without a plus plan the last entry goes: critical illness treatment from the first two
        // lists, miscarriage from the default, leaving 7, 10 or 6 causes.
        if (!isPlus) {
            causeOfLossList.remove(causeOfLossList.size() - 1);

        }

    }
    //Determines whether the user's policies are plus, new or old plans
    private void getPlanType() {

        // Each policy sets isPlus when its plan is one of the two plus plans, and isNew when it is
        // one of those two or two other listed plans; any other plan, including a null one, sets
        // isOLd. Flags are only ever set to true.
        Gson gson = new Gson();
        Type type = new TypeToken<List<PolicyInfo>>() {
        }.getType();
        List<PolicyInfo> policyInfoList = gson.fromJson(policyListInfo, type);

        for (int i = 0; i < policyInfoList.size(); i++) {

            PolicyInfo p = policyInfoList.get(i);

            if (p.getPlan() != null && (p.getPlan().equals("MEDICARE CLASSIC PLUS") || p.getPlan().equals("MEDICARE PREMIUM PLUS"))) {
                isPlus = true;

            }
            if(p.getPlan() != null && (p.getPlan().equals("MEDICARE CLASSIC PLUS") || p.getPlan().equals("MEDICARE PREMIUM PLUS") || p.getPlan().equals("MEDICARE PREMIUM") || p.getPlan().equals("MEDICARE CLASSIC")))
            {
                isNew=true;
            }
            else {
                isOLd=true;
            }
        }

    }

    /**
     * One selectable cause: a string resource id plus the checked state that the dialog's OK
     * handler and bindSpinner read and set.
     */
    public class CauseOfLoss {
        /**
         * Holds a string resource id, not text; the display and English strings are both resolved
         * from it.
         */
        @StringRes
        int causeOfLossItem;
        boolean isChecked;

        public CauseOfLoss(int causeOfLossItem, boolean isChecked) {
            this.causeOfLossItem = causeOfLossItem;
            this.isChecked = isChecked;
        }

        public int getCauseOfLossItem() {
            return causeOfLossItem;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setCauseOfLossItem(int causeOfLossItem) {
            this.causeOfLossItem = causeOfLossItem;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

    }

}
