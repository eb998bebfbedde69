/*
 * Hosts the hospital screen as three swipeable tabs: partner, other and nearby. The starting tab
 * comes from the VIEWPAGER_PARTNER extra. On creation the screen may ask for location permissions,
 * and when the nearby tab is later chosen it checks first for a network connection and then for
 * enabled location providers. With no network it shows a dialog that can open system settings.
 * With a network but the providers off, it asks Google Play services to check the location
 * settings and, when the problem can be resolved, to show the system prompt. Pressing back returns
 * to the home screen.
 */
package com.fennolio.amiinsurance.activities.common.hospital;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.fennolio.amiinsurance.activities.common.CommonActivity;
import com.fennolio.amiinsurance.activities.common.HomeActivity;
import com.fennolio.amiinsurance.activities.common.hospital.fragment.FragmentNearBy;
import com.fennolio.amiinsurance.activities.common.hospital.fragment.FragmentOther;
import com.fennolio.amiinsurance.activities.common.hospital.fragment.FragmentPartner;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class HospitalActivity extends CommonActivity{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PageAdapter pageAdapter;
    /**
     * Tab titles, filled in onCreate in page order.
     */
    private String[] items = new String[3];
    /**
     * Index of the page shown first: 0 is partner, 1 is other and 2 is nearby.
     */
    private int currentItem;
    private SweetAlertDialog sweetAlertDialog;

    /**
     * Holds fragments built up front; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on
     * screen is resumed.
     */
    public static class PageAdapter extends FragmentStatePagerAdapter{

        /**
         * mFragment and mFragmentTitle stay parallel because addFragment adds to both, so the same
         * index gives a page and its title.
         */
        private List<Fragment> mFragment = new ArrayList<>();
        private List<String> mFragmentTitle = new ArrayList<>();
        public PageAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * The order of calls sets the tab positions; pages added after the adapter is attached
         * need a notifyDataSetChanged call.
         */
        public void addFragment(Fragment fragment, String title){
            mFragment.add(fragment);
            mFragmentTitle.add(title);
        }

        @Override
        public int getCount() {
            return mFragment.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than a new one, so the tab listener can test its
            // type by position.
            return mFragment.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitle.get(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hospital);

        super.onCreate(savedInstanceState);
        changeMenuTitle(getString(R.string.nav_hospital));

        items[0] = getString(R.string.paterner);
        items[1] = getString(R.string.other);
        items[2] = getString(R.string.health_title_branchnear);

        // Defaults to 0, the partner page, when the extra is absent; HospitailDetailActivity sends
        // 0 or 1.
        currentItem = getIntent().getIntExtra("VIEWPAGER_PARTNER", 0);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        pageAdapter = new PageAdapter(getSupportFragmentManager());
        pageAdapter.addFragment(new FragmentPartner(), items[0]);
        pageAdapter.addFragment(new FragmentOther(), items[1]);
        pageAdapter.addFragment(new FragmentNearBy(), items[2]);
        viewPager.setAdapter(pageAdapter);
        // Set before the tabs are linked, so setupWithViewPager selects the matching tab.
        viewPager.setCurrentItem(currentItem);

        // Runs only on API levels above Lollipop (22 and up). When either location permission is
        // not yet granted, it asks for both of them plus internet and wifi state, with request
        // code 1.
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP){
            if (isLocationPermissionMissing()){
                ActivityCompat.requestPermissions(HospitalActivity.this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_WIFI_STATE
                }, 1);
            }
        }

        // Builds the tabs from the adapter titles; the page change listener keeps the tab
        // indicator in step with swipes.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        pageAdapter.notifyDataSetChanged();
        // This listener is added after setup, so the tab selected at start does not trigger it,
        // and the nearby checks run only when a tab is selected later.
        tabLayout.addOnTabSelectedListener(onTabSelectedListener(viewPager));
        setTypeFaceToTablayout(tabLayout);
    }

    /**
     * Moves the pager to the chosen tab and runs the network and location checks only for the
     * nearby page.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener(final ViewPager viewPager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int position = tab.getPosition();
                Fragment fragment = pageAdapter.getItem(position);
                viewPager.setCurrentItem(tab.getPosition());

                if (fragment instanceof FragmentNearBy){
                    // Stays 0 until a mobile or wifi connection is seen, and the location check
                    // runs only once it is 1.
                    int connected = 0;

                    // The screen counts as offline only when both checks fail, so either type of
                    // connection is enough.
                    if (!MyApplication.getConnectivityHelper().isConnected() && !MyApplication.getConnectivityHelper().isWifiConnected()){
                        sweetAlertDialog = new SweetAlertDialog(HospitalActivity.this);
                        sweetAlertDialog.setTitleText(getResources().getString(R.string.err_internet));
                        sweetAlertDialog.setConfirmText(getResources().getString(R.string.btn_ok));
                        // OK opens the system settings screen so the user can connect, then closes
                        // the dialog.
                        sweetAlertDialog.setConfirmClickListener(sweetAlertDialog -> {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                            sweetAlertDialog.dismiss();
                        });
                        sweetAlertDialog.show();
                        CommonActivity.setTypeFaceToDialog(sweetAlertDialog);
                    }else{
                        connected = 1;
                    }
                    // When there is no network the location prompt is skipped and only the error
                    // dialog appears.
                    if (connected == 1 && !isGpsEnabled()){
                        displayLocationSettingsRequest(getApplicationContext());
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    /**
     * Returns true when either the fine or the coarse location permission is not granted, so both
     * must be held for the request to be skipped.
     */
    private boolean isLocationPermissionMissing() {
        String permission1 = Manifest.permission.ACCESS_FINE_LOCATION;
        String permission2 = Manifest.permission.ACCESS_COARSE_LOCATION;
        int res1 = ContextCompat.checkSelfPermission(HospitalActivity.this,permission1);
        int res2 = ContextCompat.checkSelfPermission(HospitalActivity.this,permission2);
        return ((res1 != PackageManager.PERMISSION_GRANTED) || (res2 != PackageManager.PERMISSION_GRANTED));
    }

    /**
     * Counts location as on only when both the GPS and network providers are enabled; with either
     * one off it returns false and the settings prompt follows.
     */
    private boolean isGpsEnabled(){
        LocationManager mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if(enabled){
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 0, if the providers are still not both on, the settings check runs
        // again.
        switch (requestCode){
            case  0:
                if(!isGpsEnabled()){
                    displayLocationSettingsRequest(getApplicationContext());
                }
        }
    }

    /**
     * Asks Play services whether the current settings meet a high-accuracy request, and the
     * outcome arrives later through task listeners tied to this activity. mContext is used only
     * for the GoogleApiClient; the settings client uses the activity.
     */
    private void displayLocationSettingsRequest(Context mContext){
        GoogleApiClient googleApiClient = null;
        GoogleApiClient.Builder apiClientBuilder = new GoogleApiClient.Builder(mContext).addApi(LocationServices.API);
        googleApiClient = apiClientBuilder.build();
        googleApiClient.connect();

        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Interval of 10000 ms and fastest interval of 5000 ms; these feed only the settings
        // check, as no location updates are requested here.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // Marks location as required for this request, which changes how the system dialog is
        // worded.
        builder.setAlwaysShow(true);

        SettingsClient settingsClient = LocationServices.getSettingsClient(HospitalActivity.this);
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(builder.build());
        task.addOnSuccessListener(HospitalActivity.this, locationSettingResponse -> System.out.println("All location settings are satisfied."));
        task.addOnFailureListener(HospitalActivity.this, e -> {
            // The failure is treated as an ApiException, and its status code picks the branch;
            // codes other than the two below are ignored.
            int statusCode = ((ApiException) e).getStatusCode();
            switch (statusCode){
                case CommonStatusCodes.RESOLUTION_REQUIRED:

                    System.out.println("Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                    try{
                        ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                        // Shows the system dialog for turning location on, with request code 1,
                        // and the user's answer comes back through onActivityResult.
                        resolvableApiException.startResolutionForResult(HospitalActivity.this,1);
                    }catch (IntentSender.SendIntentException sendIntentException){
                        System.out.println("PendingIntent unable to execute request.");

                    }
                    break;

                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    System.out.println("Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                    break;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, starts the home screen with a slide animation and
        // finishes this activity so it leaves the back stack.
        super.onBackPressed();
        Intent intent = new Intent(HospitalActivity.this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }
}
