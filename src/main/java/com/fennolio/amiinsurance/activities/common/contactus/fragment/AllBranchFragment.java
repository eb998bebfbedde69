/*
 * Shows the BRANCH rows of the head branch, regional office and branch office contact types as a
 * searchable list, and lets a swipe-down re-download that table from the server. onViewCreated
 * calls findById to set the views, database and DAO, then bindData fills branchList from the table
 * and copies it into realbranchList. The search listener restores branchList from realbranchList
 * before each filter. A refresh checks connectivity, and sysnceData then fetches every branch,
 * replaces all table rows, re-binds and stops the spinner. findById must run before any other
 * method, because it creates the fields they read.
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
import com.fennolio.amiinsurance.activities.common.contactus.adapter.ContactUsAdapter;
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

public class AllBranchFragment extends Fragment  {

    /**
     * Holds whichever adapter bindData or the search listener created most recently.
     */
    private RecyclerView fragement_allbranch_recyclerviewlist;
    private SwipeRefreshLayout fragement_allbranch_swipelayout_allbranch;
    private SQLiteDatabase database;
    private SweetAlertDialog sweetAlertDialog;
    private ContactUsAdapter contactUsAdapter;
    /**
     * The rows last read by getBranchList. It is cleared and refilled in place, so the adapter
     * that bindData creates shows the same list object.
     */
    private List<Branch> branchList;
    private CommonDAO commonDAO;
    /**
     * Full, unfiltered copy taken on each bindData call and used to restore branchList on every
     * search keystroke; it is null until bindData first runs.
     */
    private List<Branch> realbranchList;

    /**
     * Rebuilds branchList from the local table only, looking up each row's township through
     * commonDAO. With no matching rows, isAfterLast is true at once, so the list stays empty.
     */
    private void getBranchList() {
        // The IN list is built from the three enum constants turned into strings, e.g.
        // ('HEAD_BRANCH','REGIONAL_OFFICE','BRANCH_OFFICE') when their toString is the constant
        // name.
        Cursor c = database.rawQuery("SELECT * FROM BRANCH WHERE CONTACTTYPE IN ('" + ContactType.HEAD_BRANCH + "','" + ContactType.REGIONAL_OFFICE + "','" + ContactType.BRANCH_OFFICE + "')", null);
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
            // valueOf throws for text that names no constant, so every stored CONTACTTYPE must be
            // an exact constant name; insertBranches writes String.valueOf of the enum.
            branch.setContactType(ContactType.valueOf(c.getString(c.getColumnIndex("CONTACTTYPE"))));
            // One DAO lookup per row, keyed by the stored TOWNSHIPID text.
            branch.setTownship(commonDAO.findTownshipById(c.getString(c.getColumnIndex("TOWNSHIPID"))));
            branchList.add(branch);
            c.moveToNext();
        }
        c.close();
    }


    /**
     * Sends the request asynchronously, and the results arrive in the callbacks. Whatever the
     * outcome, each path ends by stopping the refresh spinner.
     */
    private void sysnceData() {
        RetrofitClient.getApiService().getBranchList().enqueue(new Callback<List<Branch>>() {
            @Override
            public void onResponse(@NonNull Call<List<Branch>> call, @NonNull Response<List<Branch>> response) {

                System.out.println("Response code is " + response.code());

                // Only a successful reply touches the table. Otherwise the rows stay as they are
                // and an error dialog is shown, unless the fragment is detached by then.
                if (response.isSuccessful()) {
                    // The server list holds every contact type. The whole set goes into the table,
                    // and getBranchList filters when it reads.
                    List<Branch> branchList = response.body();
                    // The delete commits before any insert. If an insert then throws, the table
                    // keeps only the rows written up to that point.
                    deleteAllBranches();
                    try {
                        insertBranches(branchList);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Re-reads the table, which rebuilds branchList, the adapter and the
                    // realbranchList copy.
                    bindData();
                    System.out.println("Size is " + branchList.size());
                } else if (getContext() != null) {
                    ((ContactUsActivity) Objects.requireNonNull(getContext())).showErrorDialog(getString(R.string.server_error_common));
                }
                // Sits outside the if, so the spinner stops after an error reply as well.
                fragement_allbranch_swipelayout_allbranch.setRefreshing(false);

            }

            @Override
            public void onFailure(@NonNull Call<List<Branch>> call, @NonNull Throwable t) {
                // No dialog once the screen is gone.
                if (getContext() != null)
                    ((ContactUsActivity) Objects.requireNonNull(getContext())).showErrorDialog(getString(R.string.server_error_common));
                fragement_allbranch_swipelayout_allbranch.setRefreshing(false);
            }

            // Each row commits in its own transaction, so rows written before an exception stay in
            // the table. A missing description, address, e-mail, phone or URL is stored as "", not
            // as the text "null". The township must be non-null because its id is read.
            void insertBranches(List<Branch> branchList) throws UnsupportedEncodingException {
                // Rows are inserted in the order the server sent them.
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

                    // Each begin/end pair wraps one statement, which makes every row a separate
                    // commit.
                    database.beginTransaction();
                    database.execSQL(sql, args);
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    // The branch's township is stored through commonDAO after its row, once for
                    // each branch.
                    commonDAO.insertAllTownShip(branch.getTownship());
                }
                System.out.println("Success");
            }

            // Removes every BRANCH row, including the kiosk rows that InformationCenterFragment
            // reads from the same table.
            void deleteAllBranches() {
                database.beginTransaction();
                String sql = "DELETE FROM BRANCH";
                System.out.println("sql===" + sql);
                database.execSQL(sql);
                database.setTransactionSuccessful();
                database.endTransaction();
                System.out.println("Delete success");
            }
        });
    }

    /**
     * bindData: Order matters. getBranchList refills branchList first, and the new adapter shares
     * that list. The copy into realbranchList comes last, so it holds the unfiltered rows.
     */
    public void bindData() {
        getBranchList();
        contactUsAdapter=new ContactUsAdapter(branchList,getActivity());
        fragement_allbranch_recyclerviewlist.setAdapter(contactUsAdapter);
        realbranchList=new ArrayList<>();
        realbranchList.addAll(branchList);
    }

    /**
     * The database comes from the host activity; requireNonNull throws when the fragment is
     * unattached, and the cast requires a ContactUsActivity host.
     */
    public void findById(View view) {
        fragement_allbranch_swipelayout_allbranch = view.findViewById(R.id.swipelayout_allbranch);
        fragement_allbranch_recyclerviewlist = view.findViewById(R.id.recycler_view_allbranch);
        database = ((ContactUsActivity) Objects.requireNonNull(getActivity())).getDataBase();
        branchList=new ArrayList<>();
        commonDAO=new CommonDAO(this.database);

    }

    /**
     * Inflates the search menu, styles its text box and attaches a listener that filters the list
     * as the query changes.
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
                // Returning false leaves a submit to the SearchView's default handling, because
                // filtering already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Each change starts again from the full copy, not from the last result. For
                // example, after "Ya" is cut back to "Y", the "Y" filter runs over all rows again.
                branchList.clear();
                branchList.addAll(realbranchList);
                // An empty query swaps in an adapter built on realbranchList itself, after the old
                // one is filtered with "".
                if (TextUtils.isEmpty(query)) {
                    contactUsAdapter.filter("");
                    contactUsAdapter=new ContactUsAdapter(realbranchList,getActivity());
                    fragement_allbranch_recyclerviewlist.setAdapter(contactUsAdapter);
                    contactUsAdapter.notifyDataSetChanged();

                }else{
                    // The new adapter wraps branchList, which now holds all rows again; it is
                    // attached first and then filtered with the query.
                    contactUsAdapter=new ContactUsAdapter(branchList,getActivity());
                    fragement_allbranch_recyclerviewlist.setAdapter(contactUsAdapter);
                    contactUsAdapter.notifyDataSetChanged();
                    contactUsAdapter.filter(query);
                }
                return true;
            }
        });
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setHasOptionsMenu(true) makes the host call onCreateOptionsMenu for this fragment.
        View fragementView = inflater.inflate(R.layout.fragement_allbranch, container, false);
        setHasOptionsMenu(true);
        return fragementView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findById(view);

        // A pull-to-refresh with neither connection check true shows an offline dialog and stops
        // the spinner without sending a request. Otherwise it starts sysnceData.
        fragement_allbranch_swipelayout_allbranch.setOnRefreshListener(() -> {
            if (!MyApplication.getConnectivityHelper().isConnected() &&
                    !MyApplication.getConnectivityHelper().isWifiConnected()) {
                sweetAlertDialog = new SweetAlertDialog(Objects.requireNonNull(getActivity()));
                sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
                sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
                sweetAlertDialog.setConfirmClickListener(Dialog::dismiss);
                sweetAlertDialog.show();
                ContactUsActivity activity = (ContactUsActivity) getActivity();
                // The typeface is applied to the dialog after show().
                CommonActivity.setTypeFaceToDialog(sweetAlertDialog);
                fragement_allbranch_swipelayout_allbranch.setRefreshing(false);
            } else {
                sysnceData();
            }
        });

        // Sets up a vertical list layout before bindData attaches the first adapter.
        fragement_allbranch_recyclerviewlist.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fragement_allbranch_recyclerviewlist.setLayoutManager(layoutManager);
        // The first fill comes from the local table only; the network is contacted only on a
        // pull-to-refresh.
        bindData();

    }

    /**
     * Re-reads the local table and rebuilds the adapter and copy, without any network request.
     */
    public void refreshFragment(){
        bindData();
    }

}
