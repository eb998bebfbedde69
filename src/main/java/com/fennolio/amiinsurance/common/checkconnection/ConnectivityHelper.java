/*
 * Keeps two flags that track whether a cellular network and a Wi-Fi network are currently reported
 * available, by registering one network callback per transport with the system ConnectivityManager
 * in the constructor. The callbacks write the flags as network events arrive and the two getters
 * only read them, so the values reflect the latest event rather than a fresh check. Both flags
 * read false until the first onAvailable.
 */
package com.fennolio.amiinsurance.common.checkconnection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.annotation.NonNull;

public class ConnectivityHelper {

    /**
     * Set only by the cellular callback: true on onAvailable, false on onLosing, onLost or
     * onUnavailable.
     */
    private boolean connected = false;
    private boolean wifiConnected = false;

    /**
     * Package-private, so it is built from inside this package. Without a ConnectivityManager no
     * callback is registered and both getters keep returning false.
     */
    ConnectivityHelper(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    connected = true;
                }

                @Override
                public void onLosing(@NonNull Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                    connected = false;
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    connected = false;
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    connected = false;
                }
            });
            // Same four transitions as the cellular callback, but on wifiConnected, so the two
            // transports are tracked independently of each other.
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    wifiConnected = true;
                }

                @Override
                public void onLosing(@NonNull Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                    wifiConnected = false;
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    wifiConnected = false;
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    wifiConnected = false;
                }
            });
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isWifiConnected() {
        return wifiConnected;
    }
}
