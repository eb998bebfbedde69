package com.fennolio.amiinsurance.activities.common;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennolio.amiinsurance.activities.common.adapter.PolicyListAdapter;
import com.fennolio.amiinsurance.live.R;
import com.fennolio.amiinsurance.model.userinfo.PolicyInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the policies saved at login (LOGINPREFERENCE, "POLICYINFO_LIST"). A tap opens the detail.
 */
public class PolicyListActivity extends CommonActivity {

    private RecyclerView recycler_policy;
    private List<PolicyInfo> policyInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_policy_list);
        super.onCreate(savedInstanceState);
        recycler_policy = findViewById(R.id.recycler_policy);
        changeMenuTitle(getString(R.string.policy_detail));

        Type type = new TypeToken<List<PolicyInfo>>() {
        }.getType();
        policyInfoList = new Gson().fromJson(loginPreferences.getString("POLICYINFO_LIST", ""), type);
        if (policyInfoList == null) {
            policyInfoList = new ArrayList<>();
        }

        recycler_policy.setLayoutManager(new LinearLayoutManager(this));
        recycler_policy.setAdapter(new PolicyListAdapter(this, policyInfoList));
    }
}
