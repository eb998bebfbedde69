/*
 * Lists the provinces that have oxygen rental entries in the local SQLite table OXYGENRENT, and
 * reloads that table from the server when the user pulls to refresh. onCreate calls findById to
 * set up the views and database helpers, then rebindData queries the provinces and gives them to
 * OxygenRentAdapter. On a refresh with a connection, sysncData fetches the list through Retrofit,
 * deletes every OXYGENRENT row, inserts the new rows and their provinces, and rebinds. The shared
 * state is the database handle, commonDAO and provinceList, and findById has to run before any
 * query because it assigns them.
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
import com.fennolio.amiinsurance.activities.common.emergency.adapter.OxygenRentAdapter;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.branch.Province;
import com.fennolio.amiinsurance.model.emergency.OxygenRent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OxygenRentMenuActivity extends CommonActivity {
    private SwipeRefreshLayout activity_oxygenrent_menu_swipelayout;
    private RecyclerView activity_oxygenrent_menurecycler_view;
    private LinearLayoutManager layoutManager;
    private SQLiteDatabase database;
    private OxygenRentAdapter oxygenRentAdapter;
    private CommonDAO commonDAO;
    private List<Province> provinceList;
    private SweetAlertDialog sweetAlertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so CommonActivity's onCreate runs with the
        // views already inflated, and changeMenuTitle is called after it.
        setContentView(R.layout.activity_oxygenrent_menu);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.emergency_oxygen_title));

        // This has to come before the refresh listener and rebindData, because both use the fields
        // it assigns.
        findById();

        activity_oxygenrent_menu_swipelayout.setOnRefreshListener(() -> {
            // The refresh goes ahead if either check reports a connection. Only when both are
            // false is the dialog shown and the spinner stopped here, since no network callback
            // will follow to stop it.
            if (!MyApplication.getConnectivityHelper().isConnected() && !MyApplication.getConnectivityHelper().isWifiConnected()) {
                sweetAlertDialog = new SweetAlertDialog(OxygenRentMenuActivity.this);
                sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
                sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
                sweetAlertDialog.setConfirmClickListener(dialog -> dialog.dismiss());
                sweetAlertDialog.show();
                activity_oxygenrent_menu_swipelayout.setRefreshing(false);
            } else {
                sysncData();
            }
        });

        activity_oxygenrent_menurecycler_view.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activity_oxygenrent_menurecycler_view.setLayoutManager(layoutManager);
        // The first list comes only from rows already stored on the device, so it is empty until a
        // refresh succeeds at least once.
        rebindData();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(OxygenRentMenuActivity.this,EmergencyMenuActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        finish();
    }

    private void findById() {
        activity_oxygenrent_menurecycler_view = findViewById(R.id.recycler_view_emergency);
        activity_oxygenrent_menu_swipelayout = findViewById(R.id.swipelayout_emergency_oxygen);
        database = getDataBase();
        commonDAO = new CommonDAO(database);
        provinceList = new ArrayList<>();
    }

    /**
     * Writes one OXYGENRENT row per item, then passes that item's province to
     * CommonDAO.insertAllProvince. A province shared by several items is therefore passed once for
     * each of them.
     */
    public void insertAllOxygen(List<OxygenRent> oxygenRents){
        for(OxygenRent oxygenRent:oxygenRents) {
            String sql = "INSERT INTO OXYGENRENT(ID,NAME,PHONENO,PROVINCEID,VERSION) VALUES (?, ?, ?, ?, ?)";
            // values are bound as text, as the server sends them
            Object[] args = new Object[]{String.valueOf(oxygenRent.getId()), String.valueOf(oxygenRent.getName()),
                    String.valueOf(oxygenRent.getPhoneno()), String.valueOf(oxygenRent.getProvince().getId()),
                    String.valueOf(oxygenRent.getVersion())};
            // Each row is committed in its own transaction, so if one insert throws, the rows
            // before it stay stored.
            database.beginTransaction();
            database.execSQL(sql, args);
            database.setTransactionSuccessful();
            database.endTransaction();

            // The province is saved after its row, and findProvince later joins on it through
            // PROVINCEID.
            commonDAO.insertAllProvince(oxygenRent.getProvince());
        }
        System.out.println("Success");

    }

    /**
     * Refills provinceList in place with each province that has at least one OXYGENRENT row,
     * ordered by p.pk. For example, three rows with province ids 5, 5 and 7 give two entries. On
     * an empty result, isAfterLast is already true after moveToFirst, so the loop adds nothing.
     */
    public void findProvince(){
        provinceList.clear();
        String sql = "select DISTINCT p.ID,p.NAME from PROVINCE as p inner join OXYGENRENT as e on e.PROVINCEID = p.id order by p.pk";
        Cursor cursor = database.rawQuery(sql,null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            provinceList.add(new Province(cursor.getString(cursor.getColumnIndex("ID")),cursor.getString(cursor.getColumnIndex("NAME"))));
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Empties the whole table so that the insert that follows replaces rows instead of duplicating
     * them.
     */
    public void deleteAllOxygenRent(){
        String sql = "DELETE FROM OXYGENRENT";
        database.beginTransaction();
        database.execSQL(sql);
        database.setTransactionSuccessful();
        database.endTransaction();
        System.out.println("Delete success");
    }

    /**
     * A new adapter is built each time around the same provinceList object that findProvince has
     * just refilled.
     */
    public void rebindData(){
        findProvince();
        oxygenRentAdapter = new OxygenRentAdapter(provinceList,OxygenRentMenuActivity.this);
        activity_oxygenrent_menurecycler_view.setAdapter(oxygenRentAdapter);
    }

    /**
     * The request runs asynchronously. Retrofit on Android delivers these callbacks on the main
     * thread, which lets them touch the database and views directly. The spinner is stopped in
     * every outcome: failure, success and non-2xx response.
     */
    public void sysncData() {

        Call<List<OxygenRent>> oxygenRentCall = RetrofitClient.getApiService().getOxygenRentList();

        oxygenRentCall.enqueue(new Callback<List<OxygenRent>>() {
            @Override
            public void onFailure(Call<List<OxygenRent>> call, Throwable t) {
                showErrorDialog(getString(R.string.server_error_common));
                activity_oxygenrent_menu_swipelayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Call<List<OxygenRent>> call, Response<List<OxygenRent>> response) {
                System.out.println("Response code is " + response.code());
                if (response.isSuccessful()) {

                    List<OxygenRent> oxygenRents = response.body();

                    // The order is delete, then insert, then rebind. Rebinding before the insert
                    // would show the stale or empty table.
                    deleteAllOxygenRent();

                    insertAllOxygen(oxygenRents);

                    rebindData();

                    System.out.println("Size is " + oxygenRents.size());

                } else {
                    // On a non-2xx code the stored rows are left as they were, and only the error
                    // dialog is shown.
                    showErrorDialog(getString(R.string.server_error_common));
                }
                activity_oxygenrent_menu_swipelayout.setRefreshing(false);

            }
        });

    }

}
