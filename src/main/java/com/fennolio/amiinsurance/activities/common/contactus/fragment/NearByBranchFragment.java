/*
 * Shows a map with nearby insurance-agency places around the device on the contact-us screen. When
 * the view is created, it asks for fine location permission and checks Google Play Services; if
 * the services are present, it adds a SupportMapFragment and waits for onMapReady. Once the map is
 * ready and permission is held, a GoogleApiClient for the location API is built and connected.
 * onConnected then reads the last known location, and currentDeviceDataSetup builds a Places
 * nearby-search URL from it and passes that URL, with the map, to GetNearbyPlacesData. mMap,
 * googleApiClient and the coordinate fields are shared across these callbacks, so location lookups
 * only start after the map callback or the permission result has created the client.
 */
package com.fennolio.amiinsurance.activities.common.contactus.fragment;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fennolio.amiinsurance.activities.common.contactus.ContactUsActivity;
import com.fennolio.amiinsurance.activities.common.contactus.GetNearbyPlacesData;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.Objects;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class NearByBranchFragment extends Fragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * that carry this code.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    View rootView;
    GoogleApiClient googleApiClient;
    private GoogleMap mMap;
    double latitude, longitude;

    Location lastLocation;
    Marker marker;
    FusedLocationProviderClient fusedLocationClient;
    /**
     * Written into the URL's radius parameter, which the Places nearby search reads in metres, so
     * 10000 covers about 10 km around the device.
     */
    private int PROXIMITY_RADIUS = 10000;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nearby, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The permission request runs before the Play Services check, so the system dialog can
        // appear even when the map will not be shown; the answer arrives later, and the return
        // value is not used here.
        checkLocationPermission();
        //Check if Google Play Services Available or not

        if (!CheckGooglePlayServices()) {
            Log.d("onCreate", "Finishing test case since Google Play Services are not available");
        } else {
            SupportMapFragment supportMapFragment = new SupportMapFragment();
            // The map is added into the R.id.map container of this fragment's layout, and
            // getMapAsync calls onMapReady on this fragment once the map has loaded.
            FragmentTransaction mapTransaction = getFragmentManager().beginTransaction();
            mapTransaction.add(R.id.map, supportMapFragment);
            mapTransaction.commit();
            supportMapFragment.getMapAsync(this);
        }
    }

    /**
     * Returns true only when isGooglePlayServicesAvailable reports SUCCESS; otherwise it hides the
     * map container and shows the check_playservice text in its place.
     */
    private boolean CheckGooglePlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(rootView.getContext());
        if (result != ConnectionResult.SUCCESS) {
            rootView.findViewById(R.id.map).setVisibility(View.GONE);
            TextView textView = rootView.findViewById(R.id.textview_playservice);
            textView.setVisibility(View.VISIBLE);
            textView.setText(rootView.getResources().getString(R.string.check_playservice));
            return false;
        }
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Below API 23, location permission is granted at install, so the client is built with no
        // runtime check; from API 23 on, it is built here only if ACCESS_FINE_LOCATION is already
        // granted, and onRequestPermissionsResult covers a later grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //Location Permission already granted
            buildGoogleApiClient();
            mMap.setMyLocationEnabled(true);
        } else {
            //Check Location Permission
            if (ContextCompat.checkSelfPermission(rootView.getContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
                mMap.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * Registers this fragment as both the connection and the failure listener and then connects;
     * success arrives in onConnected. Each call replaces the field with a new client.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(rootView.getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Reads the location only while permission is still granted and the client reports it is
        // connected.
        if (ContextCompat.checkSelfPermission(rootView.getContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                getDeviceLoaction();
            }
        }
    }

    private void getDeviceLoaction() {
        if (marker != null) {
            marker.remove();
        }
        // getContext is null when the fragment is detached, and requireNonNull then throws instead
        // of passing null to the provider.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(Objects.requireNonNull(getContext()));
        // getLastLocation can yield null, for example when no fix is cached yet; in that case
        // nothing is cleared, drawn or searched.
        fusedLocationClient.getLastLocation()
                .addOnCompleteListener(task -> {
                    lastLocation = task.getResult();
                    if (lastLocation != null) {
                        currentDeviceDataSetup(lastLocation);
                    }
                });
    }

    /**
     * Stores the coordinates in the shared fields, wipes the map and builds the search URL. The
     * nearby search starts only when the connectivity helper reports a mobile or Wi-Fi connection;
     * otherwise the map stays empty.
     */
    private void currentDeviceDataSetup(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        mMap.clear();
        if (marker != null) {
            marker.remove();
        }
        String url = getUrl(latitude, longitude, "insurance_agency");
        // GetNearbyPlacesData receives the values through execute in this order: map, URL, place
        // type.
        Object[] dataTransfer = {mMap, url, "insurance_agency"};
        // log the request without the API key
        Log.d("onClick", url.substring(0, url.indexOf("&key=")));
        if (MyApplication.getConnectivityHelper().isConnected() || MyApplication.getConnectivityHelper().isWifiConnected()) {
            GetNearbyPlacesData getNearbyPlacesData = new GetNearbyPlacesData();
            getNearbyPlacesData.execute(dataTransfer);
        }
        // %.3f rounds for the log only; for example, 27.71728 is logged as 27.717, while the
        // fields keep full precision.
        Log.d("onLocationChanged", String.format("latitude:%.3f longitude:%.3f", latitude, longitude));
    }

    /**
     * Example: getUrl(27.7, 85.3, "insurance_agency") returns
     * "...nearbysearch/json?location=27.7,85.3&radius=10000&type=insurance_agency&sensor=true&key="
     * followed by the map_api_key string resource.
     */
    private String getUrl(double latitude, double longitude, String nearbyPlace) {
        StringBuilder googlePlacesUrl = new StringBuilder("https://maps.googleapis.com/maps/api/place/nearbysearch/json?");
        googlePlacesUrl.append("location=" + latitude + "," + longitude);
        googlePlacesUrl.append("&radius=" + PROXIMITY_RADIUS);
        googlePlacesUrl.append("&type=" + nearbyPlace);
        googlePlacesUrl.append("&sensor=true");
        // logged before the API key is appended
        Log.d("getUrl", googlePlacesUrl.toString());
        googlePlacesUrl.append("&key" + "=" + rootView.getContext().getResources().getString(R.string.map_api_key));
        return googlePlacesUrl.toString();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Returns true when permission is already granted; otherwise it requests the permission and
     * returns false. Both rationale branches make the same request, so no explanation is shown
     * first. The casts require the host activity to be ContactUsActivity, or they throw
     * ClassCastException.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(rootView.getContext(), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale((ContactUsActivity) getActivity(),
                    ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions((ContactUsActivity) getActivity(),
                        new String[]{ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions((ContactUsActivity) getActivity(),
                        new String[]{ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // An empty grantResults array, as from a cancelled request, takes the denied
                // branch and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mMap != null && ContextCompat.checkSelfPermission(rootView.getContext(),
                            ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        // A client is built only if none exists yet, and only once onMapReady has
                        // set mMap; if the map is not ready, onMapReady builds the client itself.
                        if (googleApiClient == null) {
                            buildGoogleApiClient();
                        }
                        mMap.setMyLocationEnabled(true);
                    }
                } else {
                    Toast.makeText(rootView.getContext(), "permission denied", Toast.LENGTH_LONG).show();
                }
                break;
            }

        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Reconnects the existing client when the fragment starts again; before onMapReady the
        // field is still null and nothing happens.
        if(googleApiClient != null){
            googleApiClient.connect();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the location on every resume that has a connected client; when the client has
        // not been built yet, the first lookup comes from onConnected instead.
        if(googleApiClient != null && googleApiClient.isConnected()){
            getDeviceLoaction();
        }
        System.out.println("resume nearByfragmnet....");
    }
    @Override
    public void onPause() {
        super.onPause();
        if(googleApiClient != null && googleApiClient.isConnected()){
            getDeviceLoaction();
        }
    }
}
