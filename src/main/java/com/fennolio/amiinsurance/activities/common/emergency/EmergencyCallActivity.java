/*
 * Shows a menu of emergency contacts where each row click takes one of two routes. Number rows
 * fill phList with hard-coded numbers and open a single-choice dialog; tapping an item there opens
 * the phone dialer with that number. The three detail rows instead start
 * EmergencyCallDetailActivity, close this screen and store a ProvinceStatus label under
 * "PROVINCESTATUS" in the map from CustomeUtil.getMap(). Pressing back removes that key again.
 * phList and phno are shared between onClick and phoneCall, and each click overwrites them.
 */
package com.fennolio.amiinsurance.activities.common.emergency;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TableRow;

import androidx.appcompat.app.AlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.enums.ProvinceStatus;
import com.fennolio.amiinsurance.util.CustomeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmergencyCallActivity extends CommonActivity implements android.view.View.OnClickListener {
    private TableRow activity_emergency_call_layoutyangon,activity_emergency_call_layoutmandalay,activity_emergency_call_layoutpolice,activity_emergency_call_layoutambulance,
            activity_emergency_call_layoutfire,activity_emergency_call_layoutpolicecall,activity_emergency_call_layouttraffic,activity_emergency_call_layoutfoundation;
    /**
     * Replaced on each number-row click; it starts empty, and phoneCall only ever receives the
     * list just assigned in onClick.
     */
    private List<String> phList = new ArrayList<>();
    private String phno;

    private void initializeId() {
        activity_emergency_call_layoutyangon = findViewById(R.id.layout_emergencyyangon);
        activity_emergency_call_layoutmandalay = findViewById(R.id.layout_emergencymandalay);
        activity_emergency_call_layoutpolice = findViewById(R.id.layout_emergencypolice);
        activity_emergency_call_layoutambulance = findViewById(R.id.layout_ambulance);
        activity_emergency_call_layoutfire = findViewById(R.id.layout_fire);
        activity_emergency_call_layoutpolicecall = findViewById(R.id.layout_police);
        activity_emergency_call_layouttraffic = findViewById(R.id.layout_traffic);
        activity_emergency_call_layoutfoundation = findViewById(R.id.layout_foundation);
        activity_emergency_call_layoutyangon.setOnClickListener(this);
        activity_emergency_call_layoutmandalay.setOnClickListener(this);
        activity_emergency_call_layoutpolice.setOnClickListener(this);
        activity_emergency_call_layoutambulance.setOnClickListener(this);
        activity_emergency_call_layoutfire.setOnClickListener(this);
        activity_emergency_call_layoutpolicecall.setOnClickListener(this);
        activity_emergency_call_layouttraffic.setOnClickListener(this);
        activity_emergency_call_layoutfoundation.setOnClickListener(this);
    }

    /**
     * Item 0 is only preselected; nothing is dialed until an item is tapped. ACTION_DIAL opens the
     * dialer with the number filled in rather than placing the call.
     */
    private AlertDialog.Builder phoneCall(final List<String> list){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(new ArrayAdapter(this, R.layout.simplelist,list)
                , 0, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // This local variable shadows the field of the same name.
                    String phno = null;
                    // Finds the entry at the tapped position by comparing indexOf with which.
                    // Because indexOf returns a value's first position, this picks the tapped
                    // entry only when the entries are distinct.
                    for(String p : list){
                        if(list.indexOf(p)==which){
                            phno=p;
                        }
                    }
                    intent.setData(Uri.parse("tel:" + phno));

                    startActivity(intent);
                });
        return builder;
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(this, EmergencyMenuActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        finish();
        // Removing the key on back keeps a status chosen earlier from being read by a later detail
        // screen.
        CustomeUtil.getMap().remove("PROVINCESTATUS");
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent=null;
        // The three detail cases return early so no dialog opens. The number cases break out and
        // fall through to the dialog.
        switch(v.getId()){
            case  R.id.layout_ambulance :
                phno = "192";
                // Splitting on commas turns a number string into dialog choices: "192" gives a
                // one-item list, and a string with one comma would give two items.
                phList = Arrays.asList(phno.split(","));
                break;
            case R.id.layout_emergencymandalay :
                intent = new Intent(this, EmergencyCallDetailActivity.class);
                startActivity(intent);
                finish();
                // startActivity only schedules the new screen, which is created after this click
                // handler returns. The label stored here is therefore already in the map when that
                // screen starts.
                CustomeUtil.getMap().put("PROVINCESTATUS",ProvinceStatus.MANDALAY.getLabel());
                return;
            case R.id.layout_emergencypolice :
                intent = new Intent(this, EmergencyCallDetailActivity.class);
                startActivity(intent);
                finish();
                CustomeUtil.getMap().put("PROVINCESTATUS",ProvinceStatus.POLICE_STATION.getLabel());
                return;
            case R.id.layout_emergencyyangon :
                intent = new Intent(this, EmergencyCallDetailActivity.class);
                startActivity(intent);
                finish();
                CustomeUtil.getMap().put("PROVINCESTATUS",ProvinceStatus.YANGON.getLabel());
                return;
            case  R.id.layout_fire :
                phno = "191";
                phList = Arrays.asList(phno.split(","));
                break;
            case  R.id.layout_foundation :
                phno = "01255819";
                phList = Arrays.asList(phno.split(","));
                break;
            case  R.id.layout_police :
                phno = "199";
                phList = Arrays.asList(phno.split(","));
                break;
            case  R.id.layout_traffic :
                phno = "01500005";
                phList = Arrays.asList(phno.split(","));
                break;
            default:
                // Clicks from any other view are ignored.
                return;
        }
        phoneCall(phList).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_emergency_call);
        super.onCreate(savedInstanceState);
        // The title is set before the rows are wired; clicks go to onClick only after initializeId
        // has registered this activity as their listener.
        changeMenuTitle(getString(R.string.emergency_call_title));
        initializeId();
    }




}
