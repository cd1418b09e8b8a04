package com.up.ads.analysis.request;

public interface ResponseCallback {

    /**
     * The HTTP code comes with the body, so an error answer can be told from a good one.
     */
    void onResponse(String response, int httpCode);
}
