package com.up.ads.request.callback;

/**
 * Result of a server request. Called on the HTTP pool thread.
 */
public interface Callback<T> {
    void onSuccess(T response);

    /**
     * Also runs on the HTTP pool thread, so post to the main thread before touching views.
     */
    void onFailed(Exception e);
}
