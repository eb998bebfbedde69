package com.fennolio.amiinsurance.activities.common.hospital.fragment;

import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fennolio.amiinsurance.activities.common.contactus.GetNearbyPlacesData;
import com.fennolio.amiinsurance.common.checkconnection.MyApplication;
import com.fennolio.amiinsurance.live.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

/**
 * Third tab of HospitalActivity: a map that, once location permission is held and the location
 * client connects, shows the hospitals around the device's last known position. HospitalActivity
 * asks for the permission itself, so this tab only checks the grant.
 */
public class FragmentNearBy extends Fragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    View rootView;
    GoogleApiClient googleApiClient;
    private GoogleMap mMap;
    /**
     * Search radius in metres sent to the Places nearby search.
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
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(view.getContext()) != ConnectionResult.SUCCESS) {
            // Without Play services there is no map, only a notice.
            rootView.findViewById(R.id.map).setVisibility(View.GONE);
            TextView textView = rootView.findViewById(R.id.textview_playservice);
            textView.setVisibility(View.VISIBLE);
            textView.setText(getString(R.string.check_playservice));
            return;
        }
        SupportMapFragment supportMapFragment = new SupportMapFragment();
        getChildFragmentManager().beginTransaction().add(R.id.map, supportMapFragment).commit();
        supportMapFragment.getMapAsync(this);
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(rootView.getContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        enableLocation();
    }

    /**
     * Builds and connects the location client once the map is ready and the permission is held;
     * onConnected then starts the search. Runs again on resume, for a grant given after the map
     * loaded.
     */
    private void enableLocation() {
        if (mMap == null || googleApiClient != null || !hasLocationPermission()) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        googleApiClient = new GoogleApiClient.Builder(rootView.getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (hasLocationPermission() && googleApiClient != null && googleApiClient.isConnected()) {
            getDeviceLocation();
        }
    }

    /**
     * The last location can be null when no fix is cached, and then no search runs.
     */
    private void getDeviceLocation() {
        LocationServices.getFusedLocationProviderClient(requireContext()).getLastLocation()
                .addOnCompleteListener(task -> {
                    Location lastLocation = task.getResult();
                    if (lastLocation != null) {
                        searchNearby(lastLocation);
                    }
                });
    }

    private void searchNearby(Location location) {
        // Clears markers from an earlier search before the new results arrive.
        mMap.clear();
        String url = getUrl(location.getLatitude(), location.getLongitude(), "hospital");
        if (MyApplication.getConnectivityHelper().isConnected() || MyApplication.getConnectivityHelper().isWifiConnected()) {
            new GetNearbyPlacesData().execute(mMap, url, "hospital");
        }
        Log.d("onLocationChanged", String.format("latitude:%.3f longitude:%.3f", location.getLatitude(), location.getLongitude()));
    }

    private String getUrl(double latitude, double longitude, String nearbyPlace) {
        return "https://maps.googleapis.com/maps/api/place/nearbysearch/json?"
                + "location=" + latitude + "," + longitude
                + "&radius=" + PROXIMITY_RADIUS
                + "&type=" + nearbyPlace
                + "&sensor=true"
                + "&key=" + getString(R.string.map_api_key);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search is repeated on return to the tab while the client is connected.
        enableLocation();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            getDeviceLocation();
        }
    }
}
