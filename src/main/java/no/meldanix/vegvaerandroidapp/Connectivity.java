/*
 * Reports whether the device has a network that is up and connected, by asking the system
 * connectivity service.
 */
package no.meldanix.vegvaerandroidapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection
 */
class Connectivity {

    public static boolean haveInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Having no active network at all counts as offline.
        return info != null && info.isConnected();
    }
}
