/*
 * Lets the user pick one of four building occupation types before opening FireCalculatorActivity.
 * The choice is kept only in the shared map from CustomeUtil.getMap() under BUILDINGOCCUPATION,
 * not passed in the Intent. Each tap updates that entry and the highlighted image together.
 */
package com.fennolio.amiinsurance.activities.insurance.fire;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.fire.BuildingOccupationType;
import com.fennolio.amiinsurance.util.CustomeUtil;

public class FireMenuActivity extends CommonActivity implements View.OnClickListener {
    private ImageView iv_residential, iv_shop, iv_factory, iv_warehouse;

    private Button activity_fire_menu_btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fire_menu);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.menu_fire_title));
        initializedId();
        // Resets the entry to residential on each creation, so a type chosen on an earlier visit
        // is replaced by the default.
        CustomeUtil.getMap().put("BUILDINGOCCUPATION", BuildingOccupationType.RESIDENTIAL);
        activity_fire_menu_btn_next.setOnClickListener(view -> {
            // No extras are attached; the occupation choice travels only through the shared map.
            Intent intent = new Intent(FireMenuActivity.this, FireCalculatorActivity.class);
            startActivity(intent);
        });

    }

    @Override
    public void onClick(View v) {
        // Each tap overwrites the map entry and highlights the tapped image with menu_bg, clearing
        // the other three.
        switch (v.getId()) {
            case R.id.iv_factory:
                CustomeUtil.getMap().put("BUILDINGOCCUPATION", BuildingOccupationType.FACTORY);
                iv_factory.setBackground(getDrawable(R.drawable.menu_bg));
                iv_residential.setBackground(null);
                iv_shop.setBackground(null);
                iv_warehouse.setBackground(null);
                break;
            case R.id.iv_residential:
                CustomeUtil.getMap().put("BUILDINGOCCUPATION", BuildingOccupationType.RESIDENTIAL);
                iv_residential.setBackground(getDrawable(R.drawable.menu_bg));
                iv_factory.setBackground(null);
                iv_shop.setBackground(null);
                iv_warehouse.setBackground(null);
                break;
            case R.id.iv_shop:
                CustomeUtil.getMap().put("BUILDINGOCCUPATION", BuildingOccupationType.SHOP);
                iv_shop.setBackground(getDrawable(R.drawable.menu_bg));
                iv_residential.setBackground(null);
                iv_factory.setBackground(null);
                iv_warehouse.setBackground(null);
                break;
            case R.id.iv_warehouse:
                CustomeUtil.getMap().put("BUILDINGOCCUPATION", BuildingOccupationType.WAREHOUSE);
                iv_warehouse.setBackground(getDrawable(R.drawable.menu_bg));
                iv_residential.setBackground(null);
                iv_factory.setBackground(null);
                iv_shop.setBackground(null);
                break;
        }

    }

    /**
     * Finds the four type images and the Next button and makes this activity the images' click
     * handler; it must run before onCreate sets the Next listener.
     */
    private void initializedId() {
        iv_residential = findViewById(R.id.iv_residential);
        iv_factory = findViewById(R.id.iv_factory);
        iv_shop = findViewById(R.id.iv_shop);
        iv_warehouse = findViewById(R.id.iv_warehouse);
        iv_residential.setOnClickListener(this);
        iv_factory.setOnClickListener(this);
        iv_shop.setOnClickListener(this);
        iv_warehouse.setOnClickListener(this);
        activity_fire_menu_btn_next = findViewById(R.id.btn_next);


    }
}
