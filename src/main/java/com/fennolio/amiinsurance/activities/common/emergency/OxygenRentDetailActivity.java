/*
 * Lists oxygen rental contacts for the province passed in the intent extra "PROVINCE".
 * findOxygenRentByProvinceId reads the matching OXYGENRENT rows into OxygenRent objects, addlist
 * maps each one to a name-and-phone EmgerencyDetail, and bindData puts that list in a new adapter.
 * onCreate then copies the list into an unfiltered snapshot, which the search box restores from on
 * every keystroke.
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
import com.fennolio.amiinsurance.activities.common.emergency.adapter.OxygenRentDetailAdapter;
import com.fennolio.amiinsurance.common.CommonDAO;
import com.fennolio.amiinsurance.dto.EmgerencyDetail;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.branch.Province;
import com.fennolio.amiinsurance.model.emergency.OxygenRent;

import java.util.ArrayList;
import java.util.List;

public class OxygenRentDetailActivity extends CommonActivity {

    private RecyclerView activity_oxygenrent_detail_recyclerview;
    /**
     * Raw rows from the query; filled once and then only read by addlist.
     */
    private List<OxygenRent> oxygenRentList;
    private List<EmgerencyDetail> oxygenRentDetailList;
    /**
     * Unfiltered copy taken in onCreate after the first load; search rebuilds oxygenRentDetailList
     * from it.
     */
    private List<EmgerencyDetail> realoxygenRentDetailList;
    private LinearLayoutManager layoutManager;
    private OxygenRentDetailAdapter oxygenRentDetailAdapter;
    private SQLiteDatabase database;
    private Province province;
    private CommonDAO commonDAO;

    /**
     * Appends rather than replaces, so each call adds another copy of every entry; onCreate runs
     * it once through bindData.
     */
    public void addlist(){
        for(OxygenRent oxygenRent:oxygenRentList){
            oxygenRentDetailList.add(new EmgerencyDetail(oxygenRent.getName(),oxygenRent.getPhoneno()));
        }
    }

    public void bindData(){
        findOxygenRentByProvinceId();
        addlist();
        oxygenRentDetailAdapter=new OxygenRentDetailAdapter(oxygenRentDetailList,this);
        activity_oxygenrent_detail_recyclerview.setAdapter(oxygenRentDetailAdapter);
    }

    /**
     * The inner join keeps only rows whose PROVINCEID equals the given province id; for example, a
     * province with id 4 binds "4". If no PROVINCE row has that id, nothing is listed. Each row
     * also triggers a commonDAO.findProvinceById lookup.
     */
    public void findOxygenRentByProvinceId(){

        String sql="select o.* from PROVINCE as p inner join OXYGENRENT as o on p.id = o.PROVINCEID WHERE p.ID = ?";
        Cursor cursor = database.rawQuery(sql,new String[]{String.valueOf(province.getId())});
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            String id=cursor.getString(cursor.getColumnIndex("ID"));
            String name=cursor.getString(cursor.getColumnIndex("NAME"));
            String phoneno=cursor.getString(cursor.getColumnIndex("PHONENO"));
            String provinceId = cursor.getString(cursor.getColumnIndex("PROVINCEID"));

            oxygenRentList.add(new OxygenRent(id,name,phoneno,commonDAO.findProvinceById(provinceId)));

            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Must run before bindData, because it creates the database handle, the DAO over it and both
     * lists that the loaders append to.
     */
    public void initializedId(){
        activity_oxygenrent_detail_recyclerview = findViewById(R.id.recycler_oxygen_detail);
        database = getDataBase();
        commonDAO = new CommonDAO(database);
        oxygenRentList = new ArrayList<>();
        oxygenRentDetailList = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this,OxygenRentMenuActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_oxygenrent_detail);
        super.onCreate(savedInstanceState);
        initializedId();
        changeMenuTitle(getString(R.string.emergency_oxygen_title));
        // Read before bindData, because the query uses its id.
        province=(Province)getIntent().getSerializableExtra("PROVINCE");
        activity_oxygenrent_detail_recyclerview.setHasFixedSize(true);
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activity_oxygenrent_detail_recyclerview.setLayoutManager(layoutManager);
        bindData();
        // The snapshot is taken after bindData so it holds the loaded rows.
        realoxygenRentDetailList=new ArrayList<>();
        realoxygenRentDetailList.addAll(oxygenRentDetailList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(getString(R.string.search));
        EditText searchEditText = searchView.findViewById(com.rey.material.R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.white));
        searchEditText.setHint(getString(R.string.search));
        searchEditText.setHintTextColor(getResources().getColor(cn.pedant.SweetAlert.R.color.gray_btn_bg_color));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Restores every loaded entry before each new filter, so shortening the query
                // brings rows back.
                oxygenRentDetailList.clear();
                oxygenRentDetailList.addAll(realoxygenRentDetailList);
                // For empty text the old adapter gets an empty filter and is then replaced by one
                // over the snapshot list itself. Otherwise a new adapter over the refilled working
                // list is attached and given the query.
                if(TextUtils.isEmpty(s)){
                    oxygenRentDetailAdapter.filter("");
                    oxygenRentDetailAdapter=new OxygenRentDetailAdapter(realoxygenRentDetailList,OxygenRentDetailActivity.this);
                    activity_oxygenrent_detail_recyclerview.setAdapter(oxygenRentDetailAdapter);
                    oxygenRentDetailAdapter.notifyDataSetChanged();
                }else {
                    oxygenRentDetailAdapter = new OxygenRentDetailAdapter(oxygenRentDetailList, OxygenRentDetailActivity.this);
                    activity_oxygenrent_detail_recyclerview.setAdapter(oxygenRentDetailAdapter);
                    oxygenRentDetailAdapter.notifyDataSetChanged();
                    oxygenRentDetailAdapter.filter(s);
                }
                return true;
            }
        });
        return true;
    }

}
