package com.fennolio.amiinsurance.activities.common.contactus;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.contactus.fragment.AllBranchFragment;
import com.fennolio.amiinsurance.activities.common.contactus.fragment.InformationCenterFragment;
import com.fennolio.amiinsurance.activities.common.contactus.fragment.NearByBranchFragment;
import com.fennolio.amiinsurance.activities.common.hospital.HospitalActivity;
import com.fennolio.amiinsurance.live.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Hosts three tabs in a fixed order: branches, nearby agencies and customer service kiosks.
 */
public class ContactUsActivity extends CommonActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HospitalActivity.PageAdapter pageAdapter;
    private NearByBranchFragment nearByBranchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact_us);
        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.menu_contactus));

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        nearByBranchFragment = new NearByBranchFragment();
        pageAdapter = new HospitalActivity.PageAdapter(getSupportFragmentManager());
        pageAdapter.addFragment(new AllBranchFragment(), getString(R.string.contact_title_branches));
        pageAdapter.addFragment(nearByBranchFragment, getString(R.string.health_title_branchnear));
        pageAdapter.addFragment(new InformationCenterFragment(), getString(R.string.contact_title_customer_service));
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        setTypeFaceToTablayout(tabLayout);
    }

    /**
     * NearByBranchFragment asks for the location permission through this activity, so its answer
     * (request code 99) is handed on to the fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == NearByBranchFragment.MY_PERMISSIONS_REQUEST_LOCATION) {
            nearByBranchFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Leaving the contact screens always goes to HomeActivity and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(ContactUsActivity.this, HomeActivity.class));
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }
}
