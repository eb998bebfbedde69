/*
 * Shows the hospitals of one province, either partner or non-partner, as a searchable list.
 * onCreate reads the province and the partner flag from the launching intent, and initializedId
 * opens the database and creates the empty lists. bindData then runs a SQL join, turns each
 * Hospital into a HospitailDetail with a one-line address, and gives that list to the adapter. A
 * copy of the full list is kept so that each search keystroke can restore it before the adapter
 * filters. Pressing back reopens the hospital tabs on the matching page.
 */
package com.fennolio.amiinsurance.activities.common.hospital;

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

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.hospital.adapter.HospitalDetailAdapter;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.dto.HospitailDetail;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.branch.Province;
import com.fennolio.amiinsurance.model.hospital.Hospital;

import java.util.ArrayList;
import java.util.List;

public class HospitailDetailActivity extends CommonActivity {

    /**
     * 1 selects partner hospitals and anything else non-partner (default 0); it is bound as text
     * against the ISPARTNERHOSPITAL column, and onBackPressed uses it to pick the tab to return
     * to.
     */
    private int isPartner;
    private Province province;
    private RecyclerView activity_hospital_detail_recycler_hospital_detail;
    private LinearLayoutManager layoutManager;
    private SQLiteDatabase database;
    private CommonDAO commonDAO;
    private List<Hospital> hospitalList;
    /**
     * Rows the adapter shows; the search listener clears this list and refills it from
     * realhospitailDetailList on every text change.
     */
    private List<HospitailDetail> hospitailDetailList;
    private HospitalDetailAdapter hospitalDetailAdapter;
    /**
     * Snapshot of every row, taken once after bindData and never filtered, so each search can
     * start again from the full set.
     */
    private List<HospitailDetail> realhospitailDetailList;

    /**
     * Needs initializedId to have run and province and isPartner to be set, because the query and
     * both lists depend on them.
     */
    public void bindData(){
        findHospitalByProvinceId();
        convertToDTO();
        hospitalDetailAdapter = new HospitalDetailAdapter(hospitailDetailList, HospitailDetailActivity.this);
        activity_hospital_detail_recycler_hospital_detail.setAdapter(hospitalDetailAdapter);
    }

    /**
     * Appends one entry per hospital to hospitailDetailList and does not clear it first.
     * getTownship() must be non-null; district, province and country are each read only when the
     * level above exists, so a missing level ends the chain there.
     */
    public void convertToDTO(){
        for(Hospital hospital : hospitalList){
            String provinceName = "", districtName = "", countryName = "";
            String townshipName = hospital.getTownship().getName();

            if (hospital.getTownship().getDistrict() != null){
                districtName = hospital.getTownship().getDistrict().getName();

                if(hospital.getTownship().getDistrict().getProvince() != null){
                    provinceName = hospital.getTownship().getDistrict().getProvince().getName();

                    if (hospital.getTownship().getDistrict().getProvince().getCountry() != null){
                        countryName = hospital.getTownship().getDistrict().getProvince().getCountry().getName();
                    }
                }
            }

            // Parts are joined with a comma and a space, and empty names are skipped: address A,
            // township T, district D and no province give "A, T, D".
            StringBuffer stringBuffer = new StringBuffer(hospital.getAddress() + ", " + townshipName);

            if(!districtName.isEmpty()){
                stringBuffer.append(", " + districtName);
            }
            if (!provinceName.isEmpty()){
                stringBuffer.append(", " + provinceName);
            }

            if (!countryName.isEmpty()){
                stringBuffer.append(", " + countryName);
            }

            HospitailDetail hospitailDetail = new HospitailDetail(hospital.getName(), hospital.getPhone(), stringBuffer.toString());
            hospitailDetailList.add(hospitailDetail);
        }
    }


    /**
     * Joins province to district to township to hospital and keeps the hospitals in this province
     * that have the given partner flag; both values are bound as strings, and the results are
     * appended to hospitalList.
     */
    public void findHospitalByProvinceId(){
        String sql = "select h.* from PROVINCE as p inner join DISTRICT as d on p.id = d.PROVINCEID " +
                "inner join TOWNSHIP as t on t.DISTRICTID = d.id " +
                "inner join HOSPITAL as h on h.townshipid = t.id " +
                "WHERE p.ID = ? AND h.ISPARTNERHOSPITAL = ?";

        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(province.getId()), String.valueOf(isPartner)});
        // On an empty result the cursor is already after the last row, so the loop body never
        // runs.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){
            // Each row needs one more lookup through commonDAO to build its township, and
            // convertToDTO later walks that township for the address.
            Hospital hospital = new Hospital(cursor.getString(cursor.getColumnIndex("ID")),
                    cursor.getString(cursor.getColumnIndex("NAME")),
                    cursor.getString(cursor.getColumnIndex("ADDRESS")),
                    cursor.getString(cursor.getColumnIndex("PHONE")),
                    cursor.getString(cursor.getColumnIndex("WEBSITE")),
                    cursor.getString(cursor.getColumnIndex("EMAIL")),
                    cursor.getInt(cursor.getColumnIndex("NOOFBED")),
                    commonDAO.findTownshipById(cursor.getString(cursor.getColumnIndex("TOWNSHIPID"))));
            hospitalList.add(hospital);
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Creates the database handle, the DAO and both lists; this must run before bindData, which
     * uses all of them.
     */
    public void initializedId(){
        activity_hospital_detail_recycler_hospital_detail = findViewById(R.id.recycler_hospital_detail);
        database = getDataBase();
        commonDAO = new CommonDAO(database);
        hospitalList = new ArrayList<>();
        hospitailDetailList = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Sends the page HospitalActivity opens on: page 0 is the partner tab and page 1 the other
        // tab, so a partner list returns to 0.
        Intent intent = new Intent(HospitailDetailActivity.this, HospitalActivity.class);

        if(isPartner == 1){
            intent.putExtra("VIEWPAGER_PARTNER", 0);
        }else {
            intent.putExtra("VIEWPAGER_PARTNER", 1);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hospital_detail);
        super.onCreate(savedInstanceState);

        initializedId();
        changeMenuTitle(getString(R.string.title_hospital));

        Intent intent = getIntent();
        // The province arrives as a Serializable extra and must be present, because bindData
        // queries by its id.
        province = (Province) intent.getSerializableExtra("PROVINCE");
        isPartner = intent.getIntExtra("ISPARTNER", 0);

        activity_hospital_detail_recycler_hospital_detail.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(HospitailDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activity_hospital_detail_recycler_hospital_detail.setLayoutManager(layoutManager);

        bindData();
        // The copy is taken after bindData, so it holds every row before any search narrows the
        // list.
        realhospitailDetailList = new ArrayList<>();
        realhospitailDetailList.addAll(hospitailDetailList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search));

        // The inner text field is found through a resource id from the com.rey.material library
        // and restyled with white text and a gray hint.
        EditText searchText = searchView.findViewById(com.rey.material.R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.white));
        searchText.setHint(getString(R.string.search));
        searchText.setHintTextColor(getResources().getColor(cn.pedant.SweetAlert.R.color.gray_btn_bg_color));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Restores the full set first, so each query is applied to all rows rather than to
                // the previous result.
                hospitailDetailList.clear();
                hospitailDetailList.addAll(realhospitailDetailList);

                // Empty text clears the filter and rebinds an adapter over the full snapshot;
                // otherwise a new adapter over the refilled list is attached and then given the
                // query.
                if (TextUtils.isEmpty(newText)) {
                    hospitalDetailAdapter.filter("");
                    hospitalDetailAdapter = new HospitalDetailAdapter(realhospitailDetailList,HospitailDetailActivity.this);
                    activity_hospital_detail_recycler_hospital_detail.setAdapter(hospitalDetailAdapter);
                    hospitalDetailAdapter.notifyDataSetChanged();
                } else {
                    hospitalDetailAdapter = new HospitalDetailAdapter(hospitailDetailList,HospitailDetailActivity.this);
                    activity_hospital_detail_recycler_hospital_detail.setAdapter(hospitalDetailAdapter);
                    hospitalDetailAdapter.notifyDataSetChanged();
                    hospitalDetailAdapter.filter(newText);
                }
                // Returning true marks the change as handled.
                return true;
            }
        });
        return true;
    }
}
