/*
 * Lists the provinces that have at least one emergency entry in the local SQLite database and lets
 * a pull-to-refresh replace those entries with a list fetched from the server. onCreate wires up
 * the views and the database, then calls rebindData, which runs findProvince and attaches a new
 * adapter. On refresh, an offline device only gets an error dialog. Otherwise sysncData sends an
 * asynchronous Retrofit request. A successful response clears the EMERGENCY table, inserts the
 * fetched rows and their provinces, and rebinds the list. The swipe spinner is stopped on each
 * path once that path is done.
 */
package com.fennolio.amiinsurance.activities.common.emergency;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.emergency.adapter.EmergencyAmbulanceAdapter;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.branch.Province;
import com.fennolio.amiinsurance.model.emergency.Emergency;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyAmbulanceMenuActivity extends CommonActivity {

    private SweetAlertDialog sweetAlertDialog;
    private RecyclerView activity_emergency_menurecycler_view;
    private LinearLayoutManager layoutManager;
    private EmergencyAmbulanceAdapter emergencyAmbulanceAdapter;
    private SQLiteDatabase database;
    private CommonDAO commonDAO;
    private List<Province> provinceList;
    private SwipeRefreshLayout activity_emergency_menu_swipelayout;
    private void findById() {
        activity_emergency_menurecycler_view = findViewById(R.id.recycler_view_emergency);
        activity_emergency_menu_swipelayout = findViewById(R.id.swipelayout_emergency_ambulance);
        database = getDataBase();
        commonDAO = new CommonDAO(database);
        provinceList = new ArrayList<>();
    }
    /**
     * Clears every EMERGENCY row in one transaction; PROVINCE rows are left as they are.
     */
    public void deleteAllEmergency()
    {
        database.beginTransaction();
        String DELETE = "DELETE FROM EMERGENCY";
        database.execSQL(DELETE);
        database.setTransactionSuccessful();
        database.endTransaction();
        System.out.println("Delete success");
    }
    public void findProvince()
    {
        provinceList.clear();
        // DISTINCT makes a province appear once however many entries it has: a province with three
        // entries gives one row, and a province with none gives no row. The result is ordered by
        // p.pk.
        String query = "select DISTINCT p.ID,p.NAME from PROVINCE as p inner join EMERGENCY as e on e.PROVINCEID = p.id order by p.pk";
        Cursor cursor = database.rawQuery(query, null);
        // An empty join leaves provinceList empty, so the adapter shows nothing.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            provinceList.add(new Province(cursor.getString(cursor.getColumnIndex("ID")),
                    cursor.getString(cursor.getColumnIndex("NAME"))
                   ));
            cursor.moveToNext();
        }
        cursor.close();
    }
    /**
     * Each emergency is inserted in its own transaction. Its province is then handed to
     * commonDAO.insertAllProvince once per emergency, so a province shared by several entries is
     * passed that many times.
     */
    public void insertAllEmergency(List<Emergency> emergencyList)
    {

        for(Emergency emergency : emergencyList)
        {

            String INSERT = "INSERT INTO Emergency(ID,NAME,PHONENO,PROVINCEID,VERSION) VALUES (?, ?, ?, ?, ?)";
            database.beginTransaction();
            database.execSQL(INSERT, new Object[]{emergency.getId(), emergency.getName(), emergency.getPhoneno(),
                    emergency.getProvince().getId(), emergency.getVersion()});
            database.setTransactionSuccessful();
            database.endTransaction();

            commonDAO.insertAllProvince(emergency.getProvince());
        }
        System.out.println("Success");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(this, EmergencyMenuActivity.class);
        startActivity(intent);
        overridePendingTransition(com.fennolio.amiinsurance.live.R.anim.left_to_right,com.fennolio.amiinsurance.live.R.anim.right_to_left);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_emergency_ambulancemenu);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.emergency_ambulance_title));
        findById();

        activity_emergency_menu_swipelayout.setOnRefreshListener(() -> {

            // The dialog is shown only when both the general and the Wi-Fi check report no
            // connection; otherwise the sync runs.
            if(!MyApplication.getConnectivityHelper().isConnected() && !MyApplication.getConnectivityHelper().isWifiConnected()) {
                sweetAlertDialog = new SweetAlertDialog(EmergencyAmbulanceMenuActivity.this);
                sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
                sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
                sweetAlertDialog.setConfirmClickListener(sDialog -> sDialog.dismiss());
                sweetAlertDialog.show();
                setTypeFaceToDialog(sweetAlertDialog);
                // No request is made on this path, so the spinner is stopped here rather than in
                // the callbacks.
                activity_emergency_menu_swipelayout.setRefreshing(false);
            }
            else{
                sysncData();
            }

        });
        activity_emergency_menurecycler_view.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activity_emergency_menurecycler_view.setLayoutManager(layoutManager);
        rebindData();
    }
    public void rebindData()
    {
        findProvince();
        emergencyAmbulanceAdapter = new EmergencyAmbulanceAdapter(provinceList, EmergencyAmbulanceMenuActivity.this);
        activity_emergency_menurecycler_view.setAdapter(emergencyAmbulanceAdapter);
    }
    /**
     * Retrofit runs the call in the background and, on Android, delivers the callbacks on the main
     * thread. That is why the database writes and view updates can be done directly inside them.
     */
    public void sysncData(){
        Call<List<Emergency>> call = RetrofitClient.getApiService().getEmergencyList();
        call.enqueue(new Callback<List<Emergency>>() {
            @Override
            public void onResponse(Call<List<Emergency>> call, Response<List<Emergency>> response) {
                System.out.println("Response code is " +response.code());
                    // A non-2xx status shows an error and leaves the local table as it was; a 2xx
                    // response is expected to carry a non-null body.
                    if(response.isSuccessful()) {
                        List<Emergency> emergencyList = response.body();
                        // Deleting before inserting makes the table match the fetched list
                        // exactly. Rebinding afterwards rebuilds the province list from the new
                        // rows.
                        deleteAllEmergency();
                        insertAllEmergency(emergencyList);
                        rebindData();
                        System.out.println("Size is " + emergencyList.size());
                    }
                    else{
                        showErrorDialog(getString(R.string.server_error_common));
                    }
                // Reached on both branches, so the spinner stops whether or not the response
                // succeeded.
                activity_emergency_menu_swipelayout.setRefreshing(false);
            }
            @Override
            public void onFailure(Call<List<Emergency>> call, Throwable t) {
                // A transport failure changes no local data; it only shows an error and stops the
                // spinner.
                showErrorDialog(getString(R.string.server_error_common));
                activity_emergency_menu_swipelayout.setRefreshing(false);
            }
        });
    }
}
