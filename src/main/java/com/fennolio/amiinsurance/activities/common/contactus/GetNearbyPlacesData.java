package com.fennolio.amiinsurance.activities.common.contactus;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a Places nearby-search reply off the main thread and puts one marker per place on the
 * map. Parameters: the GoogleMap, the request URL and the place type (already part of the URL).
 */
public class GetNearbyPlacesData extends AsyncTask<Object, String, String> {

    private GoogleMap mMap;

    @Override
    protected String doInBackground(Object... objects) {
        mMap = (GoogleMap) objects[0];
        String url = (String) objects[1];
        try {
            return downloadUrl(url);
        } catch (IOException e) {
            Log.d("GetNearbyPlacesData", e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            return;
        }
        try {
            JSONArray results = new JSONObject(result).getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject place = results.getJSONObject(i);
                JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
                LatLng latLng = new LatLng(location.getDouble("lat"), location.getDouble("lng"));
                mMap.addMarker(new MarkerOptions().position(latLng)
                        .title(place.optString("name") + " : " + place.optString("vicinity")));
                // The camera goes to the first place found.
                if (i == 0) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));
                }
            }
        } catch (JSONException e) {
            Log.d("GetNearbyPlacesData", e.toString());
        }
    }

    private String downloadUrl(String strUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(strUrl).openConnection();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } finally {
            connection.disconnect();
        }
    }
}
