package com.up.ads.analysis.network.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.up.ads.tool.DeviceInfoHelper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners about connectivity changes once start has registered it with a context.
 */
public class NetworkMonitor extends BroadcastReceiver {

    private static final NetworkMonitor instance = new NetworkMonitor();

    /**
     * Iteration works on a snapshot, so a listener added during a broadcast is first told on the
     * next one.
     */
    private final CopyOnWriteArrayList<NetworkChangeListener> listeners = new CopyOnWriteArrayList<NetworkChangeListener>();

    public static NetworkMonitor getInstance() {
        return instance;
    }

    /** A listener already added is not added again. */
    public void addListener(NetworkChangeListener listener) {
        // Matching uses equals, so an equal listener is not added twice.
        listeners.addIfAbsent(listener);
    }

    public void start(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = DeviceInfoHelper.getNetWorkType(context);
        for (NetworkChangeListener listener : listeners) {
            // "none" means disconnected and any other type counts as connected; only "wifi" counts
            // as Wi-Fi.
            listener.onNetworkChanged(!"none".equals(type), "wifi".equals(type));
        }
    }
}
