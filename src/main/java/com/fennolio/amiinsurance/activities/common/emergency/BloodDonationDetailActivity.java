/*
 * Lists the blood-donation contacts for one province, passed in the "PROVINCE" intent extra, and
 * lets the user filter them with search text. On creation it reads that province's BLOODDONATION
 * rows from the local SQLite database, turns each row into a name-and-phone EmgerencyDetail and
 * binds the results to the recycler view. A full copy of the list, realbloodDonationDetailList, is
 * kept so each search can restore the working list before filtering. Back navigation returns to
 * BloodDonationMenuActivity.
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

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.emergency.adapter.BloodDonationDetailAdapter;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.dto.EmgerencyDetail;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.branch.Province;
import com.fennolio.amiinsurance.model.emergency.BloodDonation;

import java.util.ArrayList;
import java.util.List;

public class BloodDonationDetailActivity extends CommonActivity {
    private RecyclerView activity_blood_donationdetail_recyclerview;
    private BloodDonationDetailAdapter bloodDonationDetailAdapter;
    private CommonDAO commonDAO;
    private LinearLayoutManager layoutManager;
    private SQLiteDatabase database;
    private Province province;
    private List<BloodDonation> bloodDonationList;
    private List<EmgerencyDetail> bloodDonationDetailList, realbloodDonationDetailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_blood_donationdetail);
        super.onCreate(savedInstanceState);
        initializedId();
        changeMenuTitle(getString(R.string.emergency_blood_title));
        // Must be set before bindData, because the province query uses province.getId(); the
        // activity therefore needs this extra, or the query throws NullPointerException.
        province = (Province) getIntent().getSerializableExtra("PROVINCE");
        activity_blood_donationdetail_recyclerview.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activity_blood_donationdetail_recyclerview.setLayoutManager(layoutManager);
        bindData();
        // The copy is taken after bindData has filled bloodDonationDetailList, so it holds every
        // row for the province and serves as the unfiltered source for later searches.
        realbloodDonationDetailList = new ArrayList<>();
        realbloodDonationDetailList.addAll(bloodDonationDetailList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search));
        EditText searchEditText = searchView.findViewById(com.rey.material.R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHint(getString(R.string.search));
        searchEditText.setHintTextColor(getResources().getColor(cn.pedant.SweetAlert.R.color.gray_btn_bg_color));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Restores the working list to the full copy first, so each keystroke filters from
                // all rows rather than from the previous result.
                bloodDonationDetailList.clear();
                bloodDonationDetailList.addAll(realbloodDonationDetailList);
                // For empty text, a new adapter over the full copy is installed; otherwise a new
                // adapter over the restored working list is installed, and filter is then called
                // on it with the text.
                if (TextUtils.isEmpty(newText)) {
                    bloodDonationDetailAdapter.filter("");
                    bloodDonationDetailAdapter = new BloodDonationDetailAdapter(realbloodDonationDetailList, BloodDonationDetailActivity.this);
                    activity_blood_donationdetail_recyclerview.setAdapter(bloodDonationDetailAdapter);
                    bloodDonationDetailAdapter.notifyDataSetChanged();
                } else {
                    bloodDonationDetailAdapter = new BloodDonationDetailAdapter(bloodDonationDetailList, BloodDonationDetailActivity.this);
                    activity_blood_donationdetail_recyclerview.setAdapter(bloodDonationDetailAdapter);
                    bloodDonationDetailAdapter.notifyDataSetChanged();
                    bloodDonationDetailAdapter.filter(newText);
                }
                // Returning true marks the text change as handled; returning false from
                // onQueryTextSubmit leaves submit to the SearchView's default handling.
                return true;
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back behaviour, starts the menu activity explicitly with a fade and
        // finishes this one.
        startActivity(new Intent(this, BloodDonationMenuActivity.class));
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }

    /**
     * Order matters: the query fills bloodDonationList, addlist converts it, and only then is the
     * adapter created over bloodDonationDetailList.
     */
    public void bindData() {
        findBloodDonationByProvinceId();
        addlist();
        bloodDonationDetailAdapter = new BloodDonationDetailAdapter(bloodDonationDetailList, this);
        activity_blood_donationdetail_recyclerview.setAdapter(bloodDonationDetailAdapter);
    }


    /**
     * Creates both lists empty, so this must run before bindData adds to them.
     */
    public void initializedId() {
        activity_blood_donationdetail_recyclerview = findViewById(R.id.recycler_blooddonation_detail);
        database = getDataBase();
        commonDAO = new CommonDAO(database);
        bloodDonationList = new ArrayList<>();
        bloodDonationDetailList = new ArrayList<>();
    }

    public void findBloodDonationByProvinceId() {
        // The inner join with WHERE p.ID = ? returns only the donation rows whose PROVINCEID
        // matches the selected province; with no rows, isAfterLast is true straight after
        // moveToFirst and the list stays empty.
        String selectQuery = "select b.* from PROVINCE as p inner join BLOODDONATION as b on p.id = b.PROVINCEID WHERE p.ID = ?";
        Cursor cursor =  database.rawQuery(selectQuery, new String[]{String.valueOf(province.getId())});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            // Each row's PROVINCEID is looked up again through commonDAO to attach a Province
            // object to the record.
            bloodDonationList.add(new BloodDonation(cursor.getString(cursor.getColumnIndex("ID")), cursor.getString(cursor.getColumnIndex("NAME")), cursor.getString(cursor.getColumnIndex("PHONENO")), commonDAO.findProvinceById(cursor.getString(cursor.getColumnIndex("PROVINCEID")))));
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Keeps only the name and phone number. It appends to the list, so calling it twice duplicates
     * every entry.
     */
    public void addlist() {
        for (BloodDonation value : bloodDonationList) {
            bloodDonationDetailList.add(new EmgerencyDetail(value.getName(), value.getPhoneno()));
        }
    }
}
