/*
 * Shows the saved user's name, NRC, policy numbers and phone, and up to five of their newest
 * claims. The claims are fetched again on every resume by posting name and NRC. The newest claim's
 * status sets isPendingExist, and the options menu reads that flag to choose between an error
 * popup and starting a new ClaimProposalActivity. The user is loaded once in onCreate and shared
 * by binding, loading and the menu, and every use is guarded against null. Going back always lands
 * on HomeActivity.
 */
package com.fennolio.amiinsurance.activities.common.claim_process;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.retrofit.ApiService;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.User;
import com.fennolio.amiinsurance.model.userinfo.Claim;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClaimProcessActivity extends CommonActivity {
    private TextView activity_claim_txt_name;
    private TextView activity_claim_txt_nrc;
    private TextView activity_claim_txt_poly_no;
    private TextView activity_claim_txt_phone;
    /**
     * Null when no user is saved; bindData, getClaimProcess and starting a new proposal are all
     * skipped in that case.
     */
    private User user;

    private RecyclerView recycler_claim_list;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Stays false until a response arrives, so a menu tap before the first load finishes starts a
     * new proposal.
     */
    private boolean isPendingExist = false;

    // bindData
    private void bindData() {

        activity_claim_txt_name.setText(user.getName());
        activity_claim_txt_nrc.setText(user.getNrc());

        // Comma-separated policy numbers are shown one per line, so "A,B" is displayed as "A"
        // above "B".
        if (user.getPolicyNo().contains(",")) {
            String policy_no = user.getPolicyNo().replace(",", "\n");
            activity_claim_txt_poly_no.setText(policy_no);
        } else {
            activity_claim_txt_poly_no.setText(user.getPolicyNo());
        }

        activity_claim_txt_phone.setText(user.getPhone());

    }

    // Http
    private void getClaimProcess() {

        // Not cancelable, so the screen stays blocked until onResponse or onFailure dismisses the
        // dialog.
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText("Loading....");
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.show();
        setTypeFaceToDialog(sweetAlertDialog);
        ApiService amiApiService = RetrofitClient.getAMIApiService();
        JsonObject json = new JsonObject();
        json.addProperty("RiskName", user.getName());
        json.addProperty("NRC", user.getNrc());
        amiApiService.getClaimByRickAndNrc(json).enqueue(new Callback<List<Claim>>() {
            @Override
            public void onResponse(@NonNull Call<List<Claim>> call, @NonNull Response<List<Claim>> response) {
                if (response.isSuccessful()) {
                    List<Claim> list = response.body();
                    // Newest claims first
                    Collections.sort(list, (o2, o1) -> o1.getInitimatedDate().compareTo(o2.getInitimatedDate()));
                    int size = list.size();
                    ClaimProcessAdaper adaper;
                    // Only the newest five are shown: with eight claims, subList(0, 5) gives rows
                    // 0 to 4, as a view backed by the sorted list.
                    if (size > 5) {
                        adaper = new ClaimProcessAdaper(ClaimProcessActivity.this, list.subList(0, 5));
                    } else {
                        adaper = new ClaimProcessAdaper(ClaimProcessActivity.this, list);
                    }

                    // Only the newest claim decides the flag, and status 1 is the code the adapter
                    // shows as pending. An empty list leaves the value from an earlier load
                    // unchanged.
                    if (list.size() > 0)
                        isPendingExist = (list.get(0).getClaim_status() == 1);

                    recycler_claim_list.setAdapter(adaper);

                }
                sweetAlertDialog.dismiss();

            }

            @Override
            public void onFailure(@NonNull Call<List<Claim>> call, @NonNull Throwable t) {
                sweetAlertDialog.dismiss();
                // A failure is only logged. It is labelled by type: an IOException as a time-out,
                // an IllegalStateException as a conversion error, anything else as other. Nothing
                // is shown to the user.
                Log.d("Test", "Failure: ");
                String errorMessage;
                if (t instanceof IOException) {
                    errorMessage = "Error Time out";
                } else if (t instanceof IllegalStateException) {
                    errorMessage = "Error Conversation";
                } else {
                    errorMessage = "Error Other";
                }
                Log.d("Test", errorMessage + t.getCause());
            }
        });

    }

    /**
     * Must run before bindData and getClaimProcess, because both write into the views looked up
     * here.
     */
    public void initializedID() {
        activity_claim_txt_name = findViewById(R.id.txt_name);
        activity_claim_txt_nrc = findViewById(R.id.txt_nrc);
        activity_claim_txt_poly_no = findViewById(R.id.txt_policy_no);
        activity_claim_txt_phone = findViewById(R.id.txt_phone);

        recycler_claim_list = findViewById(R.id.recycler_claim_list);
        recycler_claim_list.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recycler_claim_list.setLayoutManager(linearLayoutManager);

    }

    // OnBackPressed
    @Override
    public void onBackPressed() {
        // After the default back handling, HomeActivity is started and this screen finished, so
        // back always leads home.
        super.onBackPressed();
        startActivity(new Intent(ClaimProcessActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_claim_process);
        super.onCreate(savedInstanceState);

        changeMenuTitle(getString(R.string.claim_process_title));

        initializedID();
        // Read once here; onResume, which runs after onCreate, relies on this value when deciding
        // whether to load claims.
        user = getSavedUser();
        if (user != null)
            bindData();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.new_claim_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every menu item leads here. If the newest claim is pending, an error popup is shown
        // instead of starting a new proposal. Without a saved user no proposal is started.
        if (isPendingExist) {
            SweetAlertDialog errorPopup = new SweetAlertDialog(this);
            errorPopup.setTitleText(getResources().getString(R.string.err_pending_exist_title));
            errorPopup.setContentText(getResources().getString(R.string.err_pending_exist));
            errorPopup.setConfirmText(getResources().getString(R.string.btn_ok));
            errorPopup.setCancelable(false);
            errorPopup.setConfirmClickListener(Dialog::dismiss);
            errorPopup.show();
            TextView errorTextView = errorPopup.findViewById(R.id.content_text);
            // At least three lines are reserved for the message text.
            errorTextView.setMinLines(3);
            setTypeFaceToDialog(errorPopup);
        } else if (user != null) {
            Intent intent = new Intent(this, ClaimProposalActivity.class);
            intent.putExtra("PROPOSAL_STATE", "NEW");
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The claims are reloaded on every resume, so returning from ClaimProposalActivity shows
        // fresh data. Only when both connectivity checks fail does the popup replace the load.
        // Without a saved user there is nothing to load.
        if (!MyApplication.getConnectivityHelper().isConnected() && !MyApplication.getConnectivityHelper().isWifiConnected()) {
            SweetAlertDialog errorPopup = new SweetAlertDialog(this);
            errorPopup.setTitleText(getResources().getString(R.string.err_internet));
            errorPopup.setConfirmText(getResources().getString(R.string.btn_ok));
            errorPopup.setCancelable(false);
            errorPopup.setConfirmClickListener(Dialog::dismiss);
            errorPopup.show();

            setTypeFaceToDialog(errorPopup);
        } else if (user != null) {
            getClaimProcess();
        }

    }

    /**
     * Opens ClaimInformListActivity, which loads and shows all claims instead of only the newest
     * five; the View argument is not used.
     */
    public void showAllClaimProcess(View view) {
        startActivity(new Intent(ClaimProcessActivity.this, ClaimInformListActivity.class));
    }
}
