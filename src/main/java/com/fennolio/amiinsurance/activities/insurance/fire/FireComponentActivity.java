/*
 * Shows the rows of one component table, chosen by the TABLENAME extra, as a list and returns the
 * chosen FireComponent to the caller. onCreate reads the table name, sets the heading, then loads
 * the rows, taking the Myanmar or the default name column by localLanguage, and starts from the
 * row whose id matches "SelectedIndex". Adapter taps replace the current choice through
 * selectedComponent, and onClickSubmit returns it under "FIRECOMPONENT" with RESULT_OK.
 */
package com.fennolio.amiinsurance.activities.insurance.fire;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.insurance.fire.adapter.FireComponetAdapter;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.fire.FireComponent;

import java.util.ArrayList;
import java.util.List;

public class FireComponentActivity extends CommonActivity implements FireComponetAdapter.RecyclerClickListener {

    private RecyclerView recycler_fire_component;
    private TextView tv_title;


    private String tableName;
    private List<FireComponent> fireComponentList;
    /**
     * The component that submit returns: first the default row, then the latest tap.
     */
    private FireComponent fireComponent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_fire_component);
        super.onCreate(savedInstanceState);

        // The table name is put into the SQL text as given; only the BUILDING_TYPE value goes in
        // as a bound argument.
        tableName = getIntent().getStringExtra("TABLENAME");
        initializedId();
        changeMenuTitle(getString(R.string.menu_fire_title));
        findFireComponentList();

    }

    private void initializedId() {
        recycler_fire_component = findViewById(R.id.recycler_fire_component);
        tv_title = findViewById(R.id.tv_title);

        setTitleText();
    }

    /*
        load FireComponent data
     */
    private void findFireComponentList() {
        String query = "SELECT * FROM " + tableName;
        String[] selectionArgs = null;
        if (tableName.equals("BUILDINGOCCUPATION")) {
            query += "  WHERE BUILDING_TYPE = ?";
            // Filters occupation rows by the upper-cased label sent by the calculator; that extra
            // must be present for this table.
            selectionArgs = new String[]{getIntent().getStringExtra("BUILDINGOCCUPATION").toUpperCase()};
        }

        Cursor cursor = database.rawQuery(query, selectionArgs);
        fireComponentList = new ArrayList<>();
        // With an empty cursor, isAfterLast is already true, so the loop adds nothing.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            fireComponent = new FireComponent();
            fireComponent.setId(cursor.getString(cursor.getColumnIndex("ID")));

            // The "my" locale reads NAME_MYAN, and any other locale reads NAME.
            if (localLanguage.equals("my"))
                fireComponent.setName(cursor.getString(cursor.getColumnIndex("NAME_MYAN")));
            else
                fireComponent.setName(cursor.getString(cursor.getColumnIndex("NAME")));

            fireComponentList.add(fireComponent);
            cursor.moveToNext();
        }

        cursor.close();
        // Defaults to the "SelectedIndex" item, else the first row, so submitting without a tap
        // returns what the adapter shows checked. At least one row is required; get(0) throws
        // IndexOutOfBoundsException on an empty list.
        fireComponent = fireComponentList.get(0);
        // If several ids match, the last one wins; a row with a null id would throw at equals.
        for (FireComponent component : fireComponentList) {
            if (component.getId().equals(getIntent().getStringExtra("SelectedIndex")))
                fireComponent = component;
        }
        renderRecyclerView();
    }

    private void renderRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_fire_component.setLayoutManager(linearLayoutManager);
        recycler_fire_component.setHasFixedSize(true);
        // The adapter gets the same SelectedIndex so that its checked row matches the default
        // chosen above.
        FireComponetAdapter adapter = new FireComponetAdapter(this, fireComponentList, localLanguage, getIntent().getStringExtra("SelectedIndex"));
        recycler_fire_component.setAdapter(adapter);

        recycler_fire_component.addItemDecoration(new DividerItemDecoration(recycler_fire_component.getContext(), DividerItemDecoration.VERTICAL));
    }

    private void setTitleText() {
        // Compared without case; any other table name leaves the heading unchanged.
        if (tableName.equalsIgnoreCase("BUILDINGOCCUPATION"))
            tv_title.setText(R.string.label_building_usage);
        else if (tableName.equalsIgnoreCase("ROOF"))
            tv_title.setText(R.string.label_roof);
        else if (tableName.equalsIgnoreCase("WALL"))
            tv_title.setText(R.string.label_wall);
        else if (tableName.equalsIgnoreCase("FLOOR"))
            tv_title.setText(R.string.label_floor);
    }

    /**
     * Returns the current choice to onActivityResult in the calling activity.
     */
    public void onClickSubmit(View view) {
        Intent intent = new Intent();
        intent.putExtra("FIRECOMPONENT", fireComponent);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void selectedComponent(FireComponent fireComponent) {
        // Adapter callback; the latest tap replaces the default row.
        this.fireComponent = fireComponent;
    }
}
