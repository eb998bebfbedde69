/*
 * Lets the user choose private, commercial or fleet motor insurance, then opens the matching
 * screen with the fleet flag passed on. The ISFLEET extra is read before the views and listeners
 * are set up because both depend on it: in fleet mode the fleet card is hidden and gets no click
 * listener. Tapping a card highlights it and records its index in selectedMenuIndex, which Next
 * maps to the target activity.
 */
package com.fennolio.amiinsurance.activities.insurance.motor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.live.R;

public class MotorMenuActivity extends CommonActivity implements View.OnClickListener {

    private RelativeLayout layoutPrivate, layoutCommercial, layoutFleet;
    /**
     * 0 private, 1 commercial, 2 fleet; starts at 0, so Next without a tap opens the private
     * screen.
     */
    private int selectedMenuIndex;
    private Button btnNext;
    private boolean isFleet;

    private void initializeID() {
        layoutPrivate = findViewById(R.id.layout_private);
        layoutCommercial = findViewById(R.id.layout_commercial);
        layoutFleet = findViewById(R.id.layout_fleet);
        LinearLayout playout_fleet = findViewById(R.id.playout_fleet);
        View viewFleet = findViewById(R.id.view_fleet);
        View viewFirst = findViewById(R.id.view_first);
        btnNext = findViewById(R.id.btn_next);

        // In fleet mode the fleet option is hidden and the first view is given weight 0.5, so only
        // private and commercial remain selectable.
        if(isFleet){
            viewFirst.setLayoutParams(new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,0.5f));
            viewFleet.setVisibility(View.GONE);
            playout_fleet.setVisibility(View.GONE);
        }
    }

    private void initializeListener() {
        layoutPrivate.setOnClickListener(this);
        layoutCommercial.setOnClickListener(this);
        // Without a listener the fleet card cannot set index 2 in fleet mode, so the fleet screen
        // is not reachable from here during a fleet quote.
        if(!isFleet)
            layoutFleet.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    /**
     * Each setter highlights one card with menu_bg and clears the other two, keeping a single
     * visible selection in step with selectedMenuIndex.
     */
    private void setPrivateCardBackgroundColor() {
        selectedMenuIndex = 0;
        layoutPrivate.setBackground(getDrawable(R.drawable.menu_bg));
        layoutCommercial.setBackground(null);
        layoutFleet.setBackground(null);
    }

    private void setCommercialCardBackgroundColor() {
        selectedMenuIndex = 1;
        layoutCommercial.setBackground(getDrawable(R.drawable.menu_bg));
        layoutPrivate.setBackground(null);
        layoutFleet.setBackground(null);
    }

    private void setFleetCardBackgroundColor() {
        selectedMenuIndex = 2;
        layoutFleet.setBackground(getDrawable(R.drawable.menu_bg));
        layoutCommercial.setBackground(null);
        layoutPrivate.setBackground(null);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_private:
                setPrivateCardBackgroundColor();
                break;
            case R.id.layout_commercial:
                setCommercialCardBackgroundColor();
                break;
            case R.id.layout_fleet:
                setFleetCardBackgroundColor();
                break;
            case R.id.btn_next:
                Intent intent;
                 // Any index other than 0 or 1 falls through to MotorFleetActivity.
                 if(selectedMenuIndex == 0)
                    intent = new Intent(this, MotorPrivateActivity.class);
                else if(selectedMenuIndex == 1)
                     intent = new Intent(this, MotorCommercialActivity.class);
                 else
                     intent =new Intent(this, MotorFleetActivity.class);

                     // Every target gets the fleet flag so it can tell a single quote from one
                     // added to a fleet.
                     intent.putExtra("ISFLEET",isFleet);
                     startActivity(intent);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_motor_menu);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.motor_insurance));
        // Defaults to false when opened outside the fleet flow.
        isFleet = getIntent().getBooleanExtra("ISFLEET",false);
        initializeID();
        initializeListener();
    }


}
