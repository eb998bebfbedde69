/*
 * Shows the emergency phone contacts stored in the local EMERGENCYCONTACT table for one province
 * status, which is read from a shared map, in the device's language. bindData loads rows through
 * findAll, keeps an unfiltered copy and attaches a fresh adapter. A swipe refresh with a network
 * available fetches the full list from the server, replaces this status's rows through deleteAll
 * and insertAll, and then calls bindData again. The search box rebuilds the working list from the
 * unfiltered copy on every keystroke and passes the text to the adapter's filter.
 */
package com.fennolio.amiinsurance.activities.common.emergency;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.emergency.adapter.EmergencyCallDetailAdapter;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.common.retrofit.RetrofitClient;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.common.Language;
import com.fennolio.amiinsurance.model.emergency.EmergecnyContact;
import com.fennolio.amiinsurance.model.enums.ProvinceStatus;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyCallDetailActivity extends CommonActivity {

    private RecyclerView activity_emergency_calldetail_recycler_calldetail;
    private SwipeRefreshLayout activity_emergency_calldetail_swipelayout_calldetail;
    private String provincestatus;
    /**
     * Working list shown by the adapter; findAll replaces it with a new list on each load, and the
     * search listener clears and refills it in place.
     */
    private List<EmergecnyContact> emergecnyContactList;
    /**
     * Unfiltered snapshot of the last load (onCreate or refresh). Search rebuilds the working list
     * from it.
     */
    private List<EmergecnyContact> realemergecnyContactList;
    private LinearLayoutManager layoutManager;
    private EmergencyCallDetailAdapter emergencyCallDetailAdapter;
    /**
     * Set in initializeId before bindData runs, because findAll and the sync writes query it.
     */
    private SQLiteDatabase database;
    SweetAlertDialog alertDialog;

    /**
     * Called at start-up and after each successful sync. The snapshot is copied right after
     * findAll so it holds the same rows. A new layout manager and adapter are created on every
     * call, so the list view always uses the latest working list.
     */
    private void bindData(){
        findAll(provincestatus);
        realemergecnyContactList=new ArrayList<>(emergecnyContactList);
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activity_emergency_calldetail_recycler_calldetail.setLayoutManager(layoutManager);
        emergencyCallDetailAdapter=new EmergencyCallDetailAdapter(emergecnyContactList,this);
        activity_emergency_calldetail_recycler_calldetail.setAdapter(emergencyCallDetailAdapter);
        emergencyCallDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Fills a new working list with rows that match the device language and the given status,
     * sorted by PHONENO. A language code of "my" selects MYANMAR and any other code, such as "en",
     * selects ENGLISH. LANGUAGE and PROVINCESTATUS text is turned back into enums with valueOf, so
     * a stored value that is not a constant name throws IllegalArgumentException. An empty result
     * leaves the list empty, because isAfterLast is already true after moveToFirst.
     */
    private void findAll(String provincestatus){
        String language = getResources().getConfiguration().locale.getLanguage();
        emergecnyContactList=new ArrayList<>();
        String sql="SELECT * FROM EMERGENCYCONTACT WHERE LANGUAGE  = ? AND PROVINCESTATUS = ? ORDER BY PHONENO";
        Cursor cursor=database.rawQuery(sql,new String[]{
                String.valueOf(language.equals("my")?Language.MYANMAR:Language.ENGLISH),
                String.valueOf(provincestatus)});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            String id=cursor.getString(cursor.getColumnIndex("ID"));
            String name=cursor.getString(cursor.getColumnIndex("NAME"));
            String description=cursor.getString(cursor.getColumnIndex("DESCRIPTION"));
            String phoneno=cursor.getString(cursor.getColumnIndex("PHONENO"));
            String address=cursor.getString(cursor.getColumnIndex("ADDRESS"));
            String lan=cursor.getString(cursor.getColumnIndex("LANGUAGE"));
            String status=cursor.getString(cursor.getColumnIndex("PROVINCESTATUS"));
            int version=cursor.getInt(cursor.getColumnIndex("VERSION"));
            emergecnyContactList.add(new EmergecnyContact(id,name,description,phoneno,address,Language.valueOf(lan),ProvinceStatus.valueOf(status),version));
            cursor.moveToNext();
        }
        cursor.close();

    }

    private void initializeId(){
        activity_emergency_calldetail_recycler_calldetail=findViewById(R.id.recycler_emergency_calldetail);
        activity_emergency_calldetail_swipelayout_calldetail=findViewById(R.id.swipelayout_emergency_calldetail);
        // The database must be set before bindData, which queries it at once.
        database=getDataBase();
        bindData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist when the
        // CommonActivity setup runs.
        setContentView(R.layout.activity_emergency_calldetail);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.emergency_call_title));
        // Status filter for every query, insert and delete on this screen; it is read once here
        // and not changed afterwards.
        provincestatus=(String)CustomeUtil.getMap().get("PROVINCESTATUS");
        initializeId();
        activity_emergency_calldetail_swipelayout_calldetail.setOnRefreshListener(() -> {
            // The refresh goes ahead if either connection check passes; the dialog appears only
            // when both report no link.
            if (!MyApplication.getConnectivityHelper().isConnected() && !MyApplication.getConnectivityHelper().isWifiConnected()) {
                alertDialog = new SweetAlertDialog(this);
                alertDialog.setTitleText(getResources().getString(R.string.err_internet));
                alertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
                alertDialog.setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                alertDialog.show();
                CommonActivity.setTypeFaceToDialog(alertDialog);
                // No request is made on this path, so the spinner has to be stopped here or it
                // keeps turning.
                activity_emergency_calldetail_swipelayout_calldetail.setRefreshing(false);
            } else {
                sysnceData();
            }
        }
        );

    }

    /**
     * Fetches every contact from the server asynchronously. Retrofit on Android delivers the
     * callbacks on the main thread, so they can update the views directly.
     */
    public void sysnceData(){
        Call<List<EmergecnyContact>> call= RetrofitClient.getNotiService().getEmgerencyContactList();
        call.enqueue(new Callback<List<EmergecnyContact>>() {
            @Override
            public void onResponse(Call<List<EmergecnyContact>> call, Response<List<EmergecnyContact>> response) {
                System.out.println("Response code is " + response.code());
                if(response.isSuccessful()){
                    List<EmergecnyContact> emergecnyContactList=response.body();
                    // Rows for the current status are removed first and the fetched ones inserted
                    // after, so the table never holds both the old and the new copies.
                    deleteAll(provincestatus);
                    try {
                        insertAll(emergecnyContactList);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    bindData();
                }else{
                    showErrorDialog(getString(R.string.server_error_common));
                }
                // Reached on success and on an error status alike, so the spinner stops once the
                // server answers.
                activity_emergency_calldetail_swipelayout_calldetail.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<List<EmergecnyContact>> call, Throwable t) {
                showErrorDialog(getString(R.string.server_error_common));
                activity_emergency_calldetail_swipelayout_calldetail.setRefreshing(false);


            }

        });
    }

    /**
     * Keeps only contacts whose status label matches provincestatus, ignoring case. Name,
     * description and address are URL-decoded as UTF-8 before storage, so "a%20b" and "a+b" both
     * become "a b". A missing description or address is stored as "".
     */
    private void insertAll(List<EmergecnyContact> emerCallList) throws UnsupportedEncodingException {
        for(EmergecnyContact emergecnyContact:emerCallList){

            // Matching uses the label text and ignores case, while the PROVINCESTATUS column
            // receives String.valueOf of the enum, and findAll later reads that column back with
            // valueOf.
            if(emergecnyContact.getProvinceStatus().getLabel().equalsIgnoreCase(provincestatus)) {
                String sql = "INSERT INTO EMERGENCYCONTACT(ID,NAME,DESCRIPTION,PHONENO,ADDRESS,LANGUAGE,PROVINCESTATUS,VERSION) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                Object[] values = new Object[]{
                        String.valueOf(emergecnyContact.getId()),
                        URLDecoder.decode(emergecnyContact.getName(),"UTF-8"),
                        URLDecoder.decode(Objects.toString(emergecnyContact.getDescription(), ""),"UTF-8"),
                        String.valueOf(emergecnyContact.getPhoneNo()),
                        URLDecoder.decode(Objects.toString(emergecnyContact.getAddress(), ""),"UTF-8"),
                        String.valueOf(emergecnyContact.getLanguage()),
                        String.valueOf(emergecnyContact.getProvinceStatus()),
                        String.valueOf(emergecnyContact.getVersion())};
                // Each row is written in its own transaction, which is committed because
                // setTransactionSuccessful comes before endTransaction.
                database.beginTransaction();
                database.execSQL(sql, values);
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        }
        System.out.println("Success");
    }

    public void deleteAll(String status) {
        // The transaction is marked successful before endTransaction, so the delete is committed;
        // deleting zero matching rows is not an error.
        database.beginTransaction();
        database.execSQL("DELETE FROM EMERGENCYCONTACT WHERE PROVINCESTATUS = ?", new Object[]{String.valueOf(status)});
        database.setTransactionSuccessful();
        database.endTransaction();
        System.out.println("Delete success");
    }

    @Override
    public void onBackPressed() {
        // Back always reopens EmergencyCallActivity explicitly and closes this screen, using the
        // slide animation pair.
        Intent intent = new Intent(this, EmergencyCallActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(getString(R.string.search));
        // This assumes the search field id from com.rey.material resolves to an EditText in this
        // SearchView.
        EditText searchEditText = searchView.findViewById(com.rey.material.R.id.search_src_text);
        // Query text is white and the hint uses the dialog library's grey button colour.
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHint(getString(R.string.search));
        searchEditText.setHintTextColor(getResources().getColor(cn.pedant.SweetAlert.R.color.gray_btn_bg_color));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens only when the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke starts again from the unfiltered snapshot, so deleting characters
                // widens the results again.
                emergecnyContactList.clear();
                emergecnyContactList.addAll(realemergecnyContactList);
                if(TextUtils.isEmpty(s)){
                    // For empty text the current adapter gets an empty filter and is then replaced
                    // by an adapter over the snapshot list itself, not the working list.
                    emergencyCallDetailAdapter.filter("");
                    emergencyCallDetailAdapter=new EmergencyCallDetailAdapter(realemergecnyContactList,EmergencyCallDetailActivity.this);
                    activity_emergency_calldetail_recycler_calldetail.setAdapter(emergencyCallDetailAdapter);
                    emergencyCallDetailAdapter.notifyDataSetChanged();
                }else {
                    // For non-empty text a new adapter over the refilled working list is attached
                    // and then given the query to filter.
                    emergencyCallDetailAdapter = new EmergencyCallDetailAdapter(emergecnyContactList, EmergencyCallDetailActivity.this);
                    activity_emergency_calldetail_recycler_calldetail.setAdapter(emergencyCallDetailAdapter);
                    emergencyCallDetailAdapter.notifyDataSetChanged();
                    emergencyCallDetailAdapter.filter(s);
                }
                // Returning true marks the change as handled.
                return true;
            }
        });
        return true;
    }
}
