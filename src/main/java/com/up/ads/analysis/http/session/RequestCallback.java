package com.up.ads.analysis.http.session;

public interface RequestCallback {

    /**
     * AnalysisManager answers this from the device's network state.
     */
    boolean isConnected();

    void onRequestFinished(HttpRequest request, boolean success);
}
