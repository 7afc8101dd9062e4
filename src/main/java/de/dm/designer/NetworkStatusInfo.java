/*
 * Answers whether a network connection is up by asking ConnectivityManager again on each call.
 * Nothing is cached except the Context it was built with.
 */
package de.dm.designer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the current connection from ConnectivityManager each time it is asked.
 */
public class NetworkStatusInfo {
    private Context context;

    public NetworkStatusInfo(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // When there is no active network, the call returns null, which counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
