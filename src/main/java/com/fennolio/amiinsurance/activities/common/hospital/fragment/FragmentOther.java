/*
 * Shows the provinces that have at least one hospital whose ISPARTNERHOSPITAL flag is '0', read
 * from the SQLite database of the hosting HospitalActivity. onViewCreated sets up the views,
 * database and DAO, then builds the list from a province query over the local tables. A
 * swipe-to-refresh either shows a no-internet dialog or fetches the full hospital list through
 * Retrofit. A successful response empties HOSPITAL, inserts every returned hospital with its
 * township, and rebuilds the list. findViewByID must run before any database method, because it
 * sets the database, DAO and province list fields they use.
 */
package com.fennolio.amiinsurance.activities.common.hospital.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.hospital.HospitalActivity;
import com.fennolio.amiinsurance.activities.common.hospital.adapter.HospitalOtherAdapter;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.branch.Province;
import com.fennolio.amiinsurance.model.hospital.Hospital;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentOther extends Fragment {

    /**
     * Set in onCreateView, so findViewByID only works once the layout has been inflated.
     */
    private View rootView;

    private RecyclerView fragment_other_recycler_view_hospital_other;
    private SwipeRefreshLayout fragment_other_swipelayout_hospital_other;

    private LinearLayoutManager layoutManager;

    private SQLiteDatabase database;
    private CommonDAO commonDAO;

    /**
     * One list object for the life of the fragment: findProvince clears and refills it, and each
     * adapter built in rebindData receives this same instance.
     */
    private List<Province> provinceList;

    private HospitalOtherAdapter hospitalOtherAdapter;

    private SweetAlertDialog sweetAlertDialog;


    /**
     * The cast means this fragment must be hosted by a HospitalActivity, whose database it borrows
     * rather than opening its own.
     */
    private void findViewByID() {
        fragment_other_recycler_view_hospital_other = rootView.findViewById(R.id.recycler_view_hospital_other);
        fragment_other_swipelayout_hospital_other = rootView.findViewById(R.id.swipelayout_hospital_other);

        database = ((HospitalActivity)getActivity()).getDataBase();
        commonDAO = new CommonDAO(database);

        provinceList = new ArrayList<>();
    }

    /**
     * Removes every hospital row, partner and non-partner alike, in one committed transaction;
     * township rows are not touched here.
     */
    public void deleteAllHospital(){
        database.beginTransaction();
        database.execSQL("DELETE FROM HOSPITAL");
        database.setTransactionSuccessful();
        database.endTransaction();
        System.out.println("Delete success");
    }

    public void findProvince(){
        provinceList.clear();
        // Joins province to district to township to hospital and keeps only non-partner hospitals.
        // DISTINCT collapses a province to a single row however many matching hospitals it has:
        // five such hospitals in two townships of one province still give one entry.
        Cursor cursor = database.rawQuery("select DISTINCT p.ID,p.NAME from PROVINCE as p " +
                "inner join DISTRICT as d on p.id = d.PROVINCEID " +
                "inner join TOWNSHIP as t on t.DISTRICTID = d.id " +
                "inner join HOSPITAL as h on h.townshipid = t.id WHERE h.ISPARTNERHOSPITAL ='0'order by p.pk",null);
        // With no matching rows, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and the list stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            provinceList.add(new Province(cursor.getString(cursor.getColumnIndex("ID"))
                    ,cursor.getString(cursor.getColumnIndex("NAME"))));
            cursor.moveToNext();
        }
        cursor.close();
    }

    public void insertAllHospital(List<Hospital> hospitalList){
        for(Hospital hospital : hospitalList){
            String insertHospitalStr = "";
            String isPartnerHospital = "";
            // The boolean becomes the text '1' or '0' that the province queries filter on, so a
            // partner hospital is stored as '1' and never shows up under this screen's '0' query.
            if(hospital.isPartnerHospital()){
                isPartnerHospital = "1";
            }else{
                isPartnerHospital = "0";
            }

            // values are bound as text so quotes in server data cannot break the statement
            insertHospitalStr = "INSERT INTO HOSPITAL(ID,NAME,ADDRESS,PHONE,WEBSITE,EMAIL,NOOFBED,ISPARTNERHOSPITAL,TOWNSHIPID,VERSION) VALUES " +
                    "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            // A missing address, phone, website or e-mail is stored as "", as the branches store
            // theirs.
            Object[] insertHospitalArgs = new Object[]{
                    String.valueOf(hospital.getId()), String.valueOf(hospital.getName()),
                    Objects.toString(hospital.getAddress(), ""), Objects.toString(hospital.getPhone(), ""),
                    Objects.toString(hospital.getWebsite(), ""), Objects.toString(hospital.getEmail(), ""),
                    String.valueOf(hospital.getNoOfBed()), isPartnerHospital,
                    String.valueOf(hospital.getTownship().getId()), String.valueOf(hospital.getVersion())};
            // Each hospital row is committed in its own transaction.
            database.beginTransaction();
            database.execSQL(insertHospitalStr, insertHospitalArgs);
            database.setTransactionSuccessful();
            database.endTransaction();
            // The township is handed to CommonDAO after the hospital's transaction has ended, so
            // it is written outside it.
            commonDAO.insertAllTownShip(hospital.getTownship());
        }
        System.out.println("Success");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_other, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViewByID();


        fragment_other_swipelayout_hospital_other.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is refused only when both checks report no connection; if either one
                // reports a connection, the data is synced.
                if(!MyApplication.getConnectivityHelper().isConnected()
                        && !MyApplication.getConnectivityHelper().isWifiConnected()) {
                    sweetAlertDialog = new SweetAlertDialog(getContext());
                    sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
                    sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    });
                    sweetAlertDialog.show();
                    HospitalActivity mCurrentActivity = (HospitalActivity) getActivity();
                    CommonActivity.setTypeFaceToDialog(sweetAlertDialog);
                    // No network call is made on this path, so the spinner has to be stopped here.
                    fragment_other_swipelayout_hospital_other.setRefreshing(false);
                }else{
                    sysncData();
                }
            }
        });

        fragment_other_recycler_view_hospital_other.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        fragment_other_recycler_view_hospital_other.setLayoutManager(layoutManager);

        // The first bind shows whatever is already stored locally, without a network request.
        rebindData();
    }

    /**
     * Each call re-queries and swaps in a new adapter instead of updating the old one.
     */
    public void rebindData(){
        findProvince();
        hospitalOtherAdapter = new HospitalOtherAdapter(provinceList,getContext(),0);
        fragment_other_recycler_view_hospital_other.setAdapter(hospitalOtherAdapter);
    }



    /**
     * The request runs asynchronously, and Retrofit on Android delivers its callbacks on the main
     * thread, where the database and view work below runs. An HTTP error or a network failure
     * leaves the stored hospitals untouched.
     */
    public void sysncData(){

        RetrofitClient.getApiService().getHospitalList().enqueue(new Callback<List<Hospital>>() {
            @Override
            public void onResponse(Call<List<Hospital>> call, Response<List<Hospital>> response) {
                System.out.println("Hospital Response code is " +String.valueOf(response.body()));
                if(response.isSuccessful()){
                    List<Hospital> list = response.body();
                    // Delete, insert, then rebind, in that order, so the table holds only the
                    // server's list and the screen reflects it.
                    deleteAllHospital();
                    insertAllHospital(list);
                    rebindData();
                    System.out.println("Size is "+list.size());
                }else if(getContext() != null){
                    ((HospitalActivity)getContext()).showErrorDialog(getString(R.string.server_error_common));
                }
                // Runs after success and after an HTTP error alike, so the spinner always stops
                // once a response arrives.
                fragment_other_swipelayout_hospital_other.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<Hospital>> call, Throwable t) {
                // No dialog once the screen is gone.
                if(getContext() != null)
                    ((HospitalActivity)getContext()).showErrorDialog(getString(R.string.server_error_common));

                // The spinner also stops after a network failure, whether or not the error dialog
                // could be shown.
                fragment_other_swipelayout_hospital_other.setRefreshing(false);
            }
        });
    }
}
