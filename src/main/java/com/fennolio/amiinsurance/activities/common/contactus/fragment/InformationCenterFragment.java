/*
 * Shows the BRANCH rows whose contact type is the customer-service kiosk as a searchable list, and
 * refreshes the whole table from the server on a swipe-down. findById sets up the views, database
 * and DAO. bindData then loads the kiosk rows into branchList and snapshots them into
 * realbranchList, which the search listener restores before each filter. A refresh that passes the
 * connectivity check calls sysnceData, which deletes every table row, reinserts every branch the
 * server returns and re-binds. findById has to run first, because the other methods read the
 * fields it sets.
 */
package com.fennolio.amiinsurance.activities.common.contactus.fragment;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.contactus.ContactUsActivity;
import com.fennolio.amiinsurance.activities.common.contactus.adapter.InformationCenterAdapter;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.branch.Branch;
import com.fennolio.amiinsurance.model.enums.ContactType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InformationCenterFragment extends Fragment {

    /**
     * The list view, bound to the adapter most recently built by bindData or the search listener.
     */
    private RecyclerView fragement_allbranch_recyclerviewlist;
    private SwipeRefreshLayout fragement_allbranch_swipelayout_allbranch;
    private SQLiteDatabase database;
    private SweetAlertDialog sweetAlertDialog;
    private InformationCenterAdapter informationCenteradapter;
    /**
     * Kiosk rows from the last getBranchList call, refilled in place and shared with the current
     * adapter.
     */
    private List<Branch> branchList;
    private CommonDAO commonDAO;
    /**
     * Snapshot of the unfiltered rows, replaced on each bindData; it is null before the first
     * call.
     */
    private List<Branch> realbranchList;

    /**
     * Reads only rows whose CONTACTTYPE equals the kiosk constant's string form, building one
     * Branch per row with its township looked up through commonDAO. An empty result leaves
     * branchList empty, because isAfterLast is already true.
     */
    private void getBranchList() {
        Cursor c = database.rawQuery("SELECT * FROM BRANCH WHERE CONTACTTYPE='"+ContactType.CUSTOMERSERVICE_KIOSK+ "'", null);
        branchList.clear();
        c.moveToFirst();
        while (!c.isAfterLast()){
            Branch branch = new Branch();
            branch.setId(c.getString(c.getColumnIndex("ID")));
            branch.setName(c.getString(c.getColumnIndex("NAME")));
            branch.setAddress(c.getString(c.getColumnIndex("ADDRESS")));
            branch.setEmail(c.getString(c.getColumnIndex("EMAIL")));
            branch.setPhone(c.getString(c.getColumnIndex("PHONE")));
            branch.setUrl(c.getString(c.getColumnIndex("URL")));
            // The stored text must match a ContactType constant name, or valueOf throws and the
            // read stops.
            branch.setContactType(ContactType.valueOf(c.getString(c.getColumnIndex("CONTACTTYPE"))));
            // The township is fetched by its stored id, with one DAO call per row.
            branch.setTownship(commonDAO.findTownshipById(c.getString(c.getColumnIndex("TOWNSHIPID"))));
            branchList.add(branch);
            c.moveToNext();
        }
        c.close();
    }

    /**
     * Fetches the complete branch list asynchronously. The table is changed only when the reply
     * succeeds, and both callbacks end by stopping the spinner.
     */
    private void sysnceData() {
        RetrofitClient.getApiService().getBranchList().enqueue(new Callback<List<Branch>>() {
            @Override
            public void onResponse(@NonNull Call<List<Branch>> call, @NonNull Response<List<Branch>> response) {

                System.out.println("Response code is " + response.code());

                // Any non-successful reply leaves the table untouched and shows an error dialog,
                // unless the fragment is no longer attached.
                if (response.isSuccessful()) {
                    // This list includes all contact types, not only kiosks. They are all stored,
                    // and getBranchList keeps only kiosks.
                    List<Branch> branchList = response.body();
                    // Clearing first and committing at once means the table mirrors the server
                    // list afterwards. A failed insert leaves the table with only the rows
                    // inserted up to that point.
                    deleteAllBranches();
                    try {
                        insertBranches(branchList);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Rebuilds the list, adapter and snapshot from the freshly written table.
                    bindData();
                    System.out.println("Size is " + branchList.size());
                } else if (getContext() != null) {
                    ((ContactUsActivity) Objects.requireNonNull(getContext())).showErrorDialog(getString(R.string.server_error_common));
                }
                // Runs on both paths, so an error reply also ends the refresh animation.
                fragement_allbranch_swipelayout_allbranch.setRefreshing(false);

            }

            @Override
            public void onFailure(@NonNull Call<List<Branch>> call, @NonNull Throwable t) {
                // No dialog once the screen is gone.
                if (getContext() != null)
                    ((ContactUsActivity) Objects.requireNonNull(getContext())).showErrorDialog(getString(R.string.server_error_common));
                // The spinner is stopped on a network failure as well.
                fragement_allbranch_swipelayout_allbranch.setRefreshing(false);
            }

            // Every row has its own transaction, so an exception partway through keeps the rows
            // already inserted. A missing description, address, e-mail, phone or URL is stored as
            // "". getTownship() must not return null.
            void insertBranches(List<Branch> branchList) throws UnsupportedEncodingException {
                for (Branch branch : branchList) {
                    String sql = "INSERT INTO BRANCH(ID,BRANCHCODE,NAME,DESCRIPTION,ADDRESS,TOWNSHIPID,ISCOINSUACESS,EMAIL,PHONE,LONGITUDE,LATITUDE,URL,CONTACTTYPE,VERSION) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    // Values are bound as text, as the server may send quotes in names and addresses
                    Object[] args = {
                            String.valueOf(branch.getId()),
                            String.valueOf(branch.getBranchCode()),
                            String.valueOf(branch.getName()),
                            Objects.toString(branch.getDescription(), ""),
                            Objects.toString(branch.getAddress(), ""),
                            String.valueOf(branch.getTownship().getId()),
                            String.valueOf(branch.isCoInsuAccess()),
                            Objects.toString(branch.getEmail(), ""),
                            Objects.toString(branch.getPhone(), ""),
                            String.valueOf(branch.getLongitude()),
                            String.valueOf(branch.getLatitude()),
                            Objects.toString(branch.getUrl(), ""),
                            String.valueOf(branch.getContactType()),
                            String.valueOf(branch.getVersion())};

                    // The transaction holds a single INSERT, so the row commits immediately.
                    database.beginTransaction();
                    database.execSQL(sql, args);
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    // Stores the branch's township through commonDAO, once for each branch row.
                    commonDAO.insertAllTownShip(branch.getTownship());
                }
                System.out.println("Success");
            }

            // Deletes every BRANCH row, including the office rows that AllBranchFragment lists
            // from the same table.
            void deleteAllBranches() {
                database.beginTransaction();
                String sql = "DELETE FROM BRANCH";
                database.execSQL(sql);
                database.setTransactionSuccessful();
                database.endTransaction();
                System.out.println("Delete success");
            }
        });
    }

    /**
     * getBranchList must refill branchList before the adapter wraps it and before the snapshot
     * copies it; otherwise realbranchList would hold stale rows.
     */
    public void bindData() {
        getBranchList();
        informationCenteradapter=new InformationCenterAdapter(branchList,getActivity());
        fragement_allbranch_recyclerviewlist.setAdapter(informationCenteradapter);
        realbranchList=new ArrayList<>();
        realbranchList.addAll(branchList);
    }

    /**
     * The database is taken from the ContactUsActivity host; requireNonNull throws if the fragment
     * has no activity, and the cast fails under any other host.
     */
    public void findById(View view) {
        fragement_allbranch_swipelayout_allbranch = view.findViewById(R.id.swipelayout_allbranch);
        fragement_allbranch_recyclerviewlist = view.findViewById(R.id.recycler_view_allbranch);
        database = ((ContactUsActivity) Objects.requireNonNull(getActivity())).getDataBase();
        branchList=new ArrayList<>();
        commonDAO=new CommonDAO(this.database);
    }

    /**
     * Adds the search action and styles its text box. The listener re-filters the list on every
     * text change.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu,menu);
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView=(SearchView)searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search));
        EditText txtSearch = searchView.findViewById(com.rey.material.R.id.search_src_text);
        txtSearch.setTextColor(getResources().getColor(R.color.white));
        txtSearch.setHint(getString(R.string.search));
        txtSearch.setHintTextColor((getResources().getColor(cn.pedant.SweetAlert.R.color.gray_btn_bg_color)));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returns false, so a submit gets the SearchView's default handling; filtering
                // already follows each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Restoring the full snapshot first makes each query filter all kiosk rows. For
                // example, going from "Ma" back to "M" widens the results again.
                branchList.clear();
                branchList.addAll(realbranchList);
                // For an empty query, the old adapter is first filtered with "", then replaced by
                // one wrapping realbranchList directly.
                if (TextUtils.isEmpty(query)) {
                    informationCenteradapter.filter("");
                    informationCenteradapter=new InformationCenterAdapter(realbranchList,getActivity());
                    fragement_allbranch_recyclerviewlist.setAdapter(informationCenteradapter);
                    informationCenteradapter.notifyDataSetChanged();

                }else{
                    // Otherwise a fresh adapter over the restored branchList is attached, and
                    // filter(query) is applied to it afterwards.
                    informationCenteradapter=new InformationCenterAdapter(branchList,getActivity());
                    fragement_allbranch_recyclerviewlist.setAdapter(informationCenteradapter);
                    informationCenteradapter.notifyDataSetChanged();
                    informationCenteradapter.filter(query);
                }
                return true;
            }
        });
    }





    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragementView = inflater.inflate(R.layout.fragement_allbranch, container, false);
        // Lets this fragment add items to the host's options menu, which triggers
        // onCreateOptionsMenu.
        setHasOptionsMenu(true);
        return fragementView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findById(view);

        // Swipe-down handler. When both connectivity checks are false, it shows an offline dialog
        // and stops the spinner with no request; otherwise it syncs from the server.
        fragement_allbranch_swipelayout_allbranch.setOnRefreshListener(() -> {
            if (!MyApplication.getConnectivityHelper().isConnected() &&
                    !MyApplication.getConnectivityHelper().isWifiConnected()) {
                sweetAlertDialog = new SweetAlertDialog(Objects.requireNonNull(getActivity()));
                sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
                sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
                sweetAlertDialog.setConfirmClickListener(Dialog::dismiss);
                sweetAlertDialog.show();
                ContactUsActivity activity = (ContactUsActivity) getActivity();
                // Sets the dialog's typeface once the dialog is showing.
                CommonActivity.setTypeFaceToDialog(sweetAlertDialog);
                fragement_allbranch_swipelayout_allbranch.setRefreshing(false);
            } else {
                sysnceData();

            }
        });

        // Sets up a vertical linear layout before bindData attaches the first adapter.
        fragement_allbranch_recyclerviewlist.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fragement_allbranch_recyclerviewlist.setLayoutManager(layoutManager);
        // The initial list comes from the local table alone, with no network call until a refresh.
        bindData();

    }

    /**
     * Rebuilds the list from the local table without contacting the server.
     */
    public void refreshFragment(){
        bindData();
    }


}
