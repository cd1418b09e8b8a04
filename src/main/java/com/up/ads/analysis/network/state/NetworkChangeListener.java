package com.up.ads.analysis.network.state;

public interface NetworkChangeListener {

    /**
     * Both flags come from one reading of the network type.
     */
    void onNetworkChanged(boolean connected, boolean isWiFi);
}
