/*
 * Shows every claim for the saved user. On create it posts the user's name and NRC, sorts the
 * returned claims newest first and hands the whole list to ClaimProcessAdaper. A progress dialog
 * covers the request and is dismissed on both success and failure. The list is loaded once, in
 * onCreate only, and is not refreshed on resume.
 */
package com.fennolio.amiinsurance.activities.common.claim_process;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.common.retrofit.ApiService;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.User;
import com.fennolio.amiinsurance.model.userinfo.Claim;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClaimInformListActivity extends CommonActivity {

    private RecyclerView recycler_claim_list;

    // Http
    private void getClaimProcess() {
        User user = getSavedUser();
        // Without a saved user there is no one to look up.
        if (user == null) return;

        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText("Loading....");
        dialog.show();
        setTypeFaceToDialog(dialog);
        ApiService amiApiService = RetrofitClient.getAMIApiService();
        JsonObject json = new JsonObject();
        json.addProperty("RiskName", user.getName());
        json.addProperty("NRC", user.getNrc());
        // The request body is a JSON object with the keys RiskName and NRC, filled from the saved
        // user.
        amiApiService.getClaimByRickAndNrc(json).enqueue(new Callback<List<Claim>>() {
            @Override
            public void onResponse(@NonNull Call<List<Claim>> call, @NonNull Response<List<Claim>> response) {
                // An unsuccessful response sets no adapter, so the list stays empty; in both cases
                // the dialog is dismissed below.
                if (response.isSuccessful()) {
                    List<Claim> list = response.body();
                    // Newest claims first
                    Collections.sort(list, (o2, o1) -> o1.getInitimatedDate().compareTo(o2.getInitimatedDate()));
                    ClaimProcessAdaper adaper = new ClaimProcessAdaper(ClaimInformListActivity.this, list);
                    recycler_claim_list.setAdapter(adaper);

                }
                dialog.dismiss();

            }

            @Override
            public void onFailure(@NonNull Call<List<Claim>> call, @NonNull Throwable t) {
                dialog.dismiss();

            }
        });
    }

    private void initialize() {
        recycler_claim_list = findViewById(R.id.recycler_claim_list);
        recycler_claim_list.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recycler_claim_list.setLayoutManager(linearLayoutManager);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already has the
        // content view in place.
        setContentView(R.layout.activity_claim_inform_list);
        super.onCreate(savedInstanceState);

        changeMenuTitle(getString(R.string.claim_list));

        initialize();
        // initialize must run first so that the RecyclerView exists when the response callback
        // sets the adapter.
        getClaimProcess();
    }
}
