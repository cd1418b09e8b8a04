package com.up.ads.adapter;

/**
 * Answer of a check event upload; the response is the event's "userId_requestId_productId".
 */
public interface SpiderListener {
    /**
     * Both callbacks get the same event id string, whether the upload arrived or not.
     */
    void onSuccess(String response);

    void onFailed(String response);
}
