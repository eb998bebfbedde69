/*
 * Shows the emergency entries (name and phone number) stored locally for one province in a
 * vertical RecyclerView, with a search box that filters them. onCreate reads the Province passed
 * in the Intent, and initializedId opens the database and creates the lists. bindData then queries
 * the EMERGENCY rows for that province, maps them to EmgerencyDetail items and attaches an
 * adapter. After binding, a snapshot of the full list is kept so that each search can start again
 * from every entry. The order matters: the lists and the province must exist before bindData runs,
 * and the snapshot must be taken after it.
 */
package com.fennolio.amiinsurance.activities.common.emergency;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.emergency.adapter.EmergencyAmlDetailAdapter;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.dto.EmgerencyDetail;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.branch.Province;
import com.fennolio.amiinsurance.model.emergency.Emergency;

import java.util.ArrayList;
import java.util.List;

public class EmergencyAblDetailActivity extends CommonActivity {
    private RecyclerView activity_emergency_abldetail_recyclerview;
    private CommonDAO commonDAO;
    private SQLiteDatabase database;
    /**
     * The first list is the working list the adapter is built on and that search rebuilds; the
     * second is the unfiltered snapshot taken once in onCreate.
     */
    private List<EmgerencyDetail> emgerencyAblDetailList,realemergencyAblDetailList;
    private EmergencyAmlDetailAdapter emergencyAmlDetailAdapter;
    private LinearLayoutManager layoutManager;
    private List<Emergency> emergencyList;
    private Province province;
    /**
     * Copies each loaded Emergency into a name/phone pair; it appends without clearing, so every
     * call adds the whole emergencyList again.
     */
    public void addlist()
    {


        for(Emergency emergency : emergencyList)
        {
        emgerencyAblDetailList.add(new EmgerencyDetail(emergency.getName(),emergency.getPhoneno()));
        }

    }

    /**
     * Builds a new adapter on every call, so it relies on initializedId having created the lists
     * and on province already being set.
     */
    public void bindData()
    {
        findEmergencyByProvinceId();

               addlist();
            emergencyAmlDetailAdapter = new EmergencyAmlDetailAdapter(emgerencyAblDetailList, EmergencyAblDetailActivity.this);
            activity_emergency_abldetail_recyclerview.setAdapter(emergencyAmlDetailAdapter);

    }


    public void findEmergencyByProvinceId()
{
    // Only the EMERGENCY columns are returned; the join limits rows to the province whose id is
    // bound to the placeholder.
    String query = "select e.* from PROVINCE as p inner join EMERGENCY as e on p.id = e.PROVINCEID WHERE p.ID = ?";
    // If no PROVINCE extra was passed, province is null and getId() throws here.
    Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(province.getId())});
    // With no matching rows, moveToFirst finds nothing and isAfterLast is already true, so the
    // loop is skipped and the list stays empty.
    cursor.moveToFirst();

    while (!cursor.isAfterLast()) {
        // Each row's province is looked up again through commonDAO by its PROVINCEID, one lookup
        // per row.
        emergencyList.add(new Emergency(cursor.getString(cursor.getColumnIndex("ID")),
                cursor.getString(cursor.getColumnIndex("NAME")),
                cursor.getString(cursor.getColumnIndex("PHONENO")),
                commonDAO.findProvinceById(cursor.getString(cursor.getColumnIndex("PROVINCEID")))
                ));

        cursor.moveToNext();
    }
    cursor.close();
}


    public void initializedId()
    {
        activity_emergency_abldetail_recyclerview=findViewById(R.id.recycler_emergency_detail);
        database = getDataBase();
        commonDAO = new CommonDAO(database);
        emergencyList = new ArrayList<>();
        emgerencyAblDetailList = new ArrayList<>();
    }
    @Override
    public void onBackPressed() {
        // The parent handling runs first; the menu screen is then started explicitly with a fade
        // and this screen is closed.
        super.onBackPressed();
        Intent backIntent = new Intent(this, EmergencyAmbulanceMenuActivity.class);
        startActivity(backIntent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_emergency_abldetail);
        super.onCreate(savedInstanceState);
        initializedId();
        changeMenuTitle(getString(R.string.emergency_ambulance_title));
        // The province arrives as a Serializable extra under the key "PROVINCE" and must be read
        // before bindData queries by its id.
        province = (Province) getIntent().getSerializableExtra("PROVINCE");
        activity_emergency_abldetail_recyclerview.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activity_emergency_abldetail_recyclerview.setLayoutManager(layoutManager);
        bindData();
        // Taken after bindData, so the snapshot holds every entry before any search narrows the
        // working list.
        realemergencyAblDetailList = new ArrayList<>();
        realemergencyAblDetailList.addAll(emgerencyAblDetailList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.search_menu,menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(getString(R.string.search));
        // The search box's inner text field is looked up by id so its text is shown in white and
        // its hint in gray.
        EditText editText = searchView.findViewById(com.rey.material.R.id.search_src_text);
        editText.setTextColor(getResources().getColor(R.color.white));
        editText.setHint(getString(R.string.search));
        editText.setHintTextColor(getResources().getColor(cn.pedant.SweetAlert.R.color.gray_btn_bg_color));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens only on text changes.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                // Each change first restores the working list from the snapshot, so filtering
                // always starts from every entry. For example, going from "ab" back to "a" filters
                // the full list, not the earlier "ab" result.
                emgerencyAblDetailList.clear();
                emgerencyAblDetailList.addAll(realemergencyAblDetailList);
                // For an empty query the adapter is rebuilt directly on the snapshot list, so
                // every entry is shown.
                if(TextUtils.isEmpty(s)){
                    emergencyAmlDetailAdapter.filter("");
                    emergencyAmlDetailAdapter = new EmergencyAmlDetailAdapter(realemergencyAblDetailList, EmergencyAblDetailActivity.this);
                    activity_emergency_abldetail_recyclerview.setAdapter(emergencyAmlDetailAdapter);
                    emergencyAmlDetailAdapter.notifyDataSetChanged();
                }
                else{
                    // For a non-empty query a new adapter is built on the restored working list
                    // and then asked to filter by the text.
                    emergencyAmlDetailAdapter = new EmergencyAmlDetailAdapter(emgerencyAblDetailList, EmergencyAblDetailActivity.this);
                    activity_emergency_abldetail_recyclerview.setAdapter(emergencyAmlDetailAdapter);
                    emergencyAmlDetailAdapter.notifyDataSetChanged();
                    emergencyAmlDetailAdapter.filter(s);
                }
                // Returning true marks the text change as handled.
                return true;
            }
        });
        return true;
    }
}
