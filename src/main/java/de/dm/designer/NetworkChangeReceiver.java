/*
 * Turns each connectivity broadcast into one listener call. It asks NetworkStatusInfo for the
 * current status rather than reading the intent.
 */
package de.dm.designer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private NetworkChangeListener listener;
    private NetworkStatusInfo networkStatusInfo;

    public NetworkChangeReceiver(NetworkStatusInfo networkStatusInfo, NetworkChangeListener listener) {
        this.networkStatusInfo = networkStatusInfo;
        this.listener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Each broadcast re-queries status, so repeated broadcasts can repeat the same callback.
        if (this.networkStatusInfo.isConnected()) {
            this.listener.onNetworkConnected();
        } else {
            this.listener.onNetworkDisconnected();
        }
    }
}
