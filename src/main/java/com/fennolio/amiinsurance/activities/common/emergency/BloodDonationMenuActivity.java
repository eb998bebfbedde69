/*
 * Shows the provinces that have blood-donation contacts, read from the local SQLite database, and
 * lets a swipe-to-refresh pull the full list from the server. A refresh needs mobile or Wi-Fi
 * connectivity; without it, a dialog is shown instead. On a successful response, the BLOODDONATION
 * table is emptied, each received record is inserted along with its province, and the province
 * list is queried again and rebound. The refresh spinner is stopped after a response, after a
 * failure and after the offline dialog.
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
import com.fennolio.amiinsurance.activities.common.emergency.adapter.BloodDonationAdapter;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.branch.Province;
import com.fennolio.amiinsurance.model.emergency.BloodDonation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BloodDonationMenuActivity extends CommonActivity {
    private RecyclerView activity_blood_donationmenu_recycler_view;
    private BloodDonationAdapter bloodDonationAdapter;
    private List<Province> provinceList;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout activity_blood_donationmenu_swipelayout;
    private SQLiteDatabase database;
    private CommonDAO commonDAO;
    private SweetAlertDialog sweetAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_blood_donationmenu);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.emergency_blood_title));
        findById();
        // No request is made when offline, so the spinner is stopped right away, and the dialog's
        // OK button just dismisses it.
        activity_blood_donationmenu_swipelayout.setOnRefreshListener(() -> {
            if (MyApplication.getConnectivityHelper().isConnected() || MyApplication.getConnectivityHelper().isWifiConnected()) {
                sysncData();

            } else {
                sweetAlertDialog = new SweetAlertDialog(BloodDonationMenuActivity.this);
                //set title
                sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
                //set confirm button text
                sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
                //set confirm listener
                sweetAlertDialog.setConfirmClickListener(SweetAlertDialog::dismiss);
                //show dialog
                sweetAlertDialog.show();
                //set Typeface
                setTypeFaceToDialog(sweetAlertDialog);
                activity_blood_donationmenu_swipelayout.setRefreshing(false);
            }
        });
        activity_blood_donationmenu_recycler_view.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activity_blood_donationmenu_recycler_view.setLayoutManager(layoutManager);
        // The first list comes from the local database alone; no network call is made on creation.
        rebindData();
    }

    private void findById() {
        activity_blood_donationmenu_recycler_view = findViewById(R.id.recycler_view_emergency);
        activity_blood_donationmenu_swipelayout = findViewById(R.id.swipelayout_emergency_blooddonation);
        database = getDataBase();
        commonDAO = new CommonDAO(database);
        provinceList = new ArrayList<>();
    }

    /**
     * findProvince clears and refills provinceList before a new adapter is set, so calling this
     * again after a sync shows the updated provinces without duplicates.
     */
    public void rebindData() {
        findProvince();
        bloodDonationAdapter = new BloodDonationAdapter(provinceList, this);
        activity_blood_donationmenu_recycler_view.setAdapter(bloodDonationAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, EmergencyMenuActivity.class));
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }

    public void sysncData() {
        // enqueue runs the request asynchronously; Retrofit on Android delivers the callbacks on
        // the main thread, so the database writes and the rebind below run on the UI thread.
        Call<List<BloodDonation>> listCall = RetrofitClient.getApiService().getBloodDonationList();
        listCall.enqueue(new Callback<List<BloodDonation>>() {
            @Override
            public void onResponse(Call<List<BloodDonation>> call, Response<List<BloodDonation>> response) {
                System.out.println("Response code is " + response.code());
                if (response.isSuccessful()) {
                    List<BloodDonation> bloodDonationList = response.body();
                    // Deletes before inserting, so the table ends up holding only what the server
                    // sent; a non-successful response leaves the old rows in place and shows the
                    // error dialog.
                    deleteAllBloodDonation();
                    insertAllBloodDonation(bloodDonationList);
                    rebindData();
                    System.out.println("Size is " + bloodDonationList.size());
                } else {
                    showErrorDialog(getString(R.string.server_error_common));
                }
                activity_blood_donationmenu_swipelayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<BloodDonation>> call, Throwable t) {
                showErrorDialog(getString(R.string.server_error_common));
                activity_blood_donationmenu_swipelayout.setRefreshing(false);
            }

        });
    }

    /**
     * Removes every row in a single transaction; marking it successful before endTransaction makes
     * the delete commit.
     */
    public void deleteAllBloodDonation() {
        database.beginTransaction();
        database.execSQL("DELETE FROM BLOODDONATION");
        database.setTransactionSuccessful();
        database.endTransaction();
        System.out.println("Delete success");
    }

    /**
     * Each record is inserted in its own transaction, and then its province goes through
     * commonDAO. Values are written as String.valueOf, so a record with id 5 and province id 3
     * becomes the row ("5", name, phone, "3", version), and a null field is stored as the text
     * "null".
     */
    public void insertAllBloodDonation(List<BloodDonation> bloodDonationList) {
        for (BloodDonation value : bloodDonationList) {
            String INSERT_TO_DB = "INSERT INTO " + " BLOODDONATION(ID,NAME,PHONENO,PROVINCEID,VERSION) VALUES (?, ?, ?, ?, ?)";
            database.beginTransaction();
            database.execSQL(INSERT_TO_DB, new Object[]{String.valueOf(value.getId()), String.valueOf(value.getName()), String.valueOf(value.getPhoneno()), String.valueOf(value.getProvince().getId()), String.valueOf(value.getVersion())});
            database.setTransactionSuccessful();
            database.endTransaction();
            commonDAO.insertAllProvince(value.getProvince());
        }
        System.out.println("Success");
    }

    public void findProvince() {
        provinceList.clear();
        // DISTINCT with the inner join lists each province once, even when several donation rows
        // share it, and includes only provinces with at least one row, ordered by p.pk.
        String selectQuery = "select DISTINCT p.ID,p.NAME from PROVINCE as p inner join BLOODDONATION as b on b.PROVINCEID = p.id order by p.pk";
        Cursor cursor = database.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            provinceList.add(new Province(cursor.getString(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("NAME"))));
            cursor.moveToNext();
        }
        cursor.close();
    }
}
