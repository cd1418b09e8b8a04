package com.up.ads.analysis.request;

/**
 * A GET to the analytics server, run again at most twice while no usable body comes back.
 */
public abstract class ServerRequest extends BaseHttpRequest {

    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public boolean shouldRetry() {
        // Retry counts 0 and 1 allow another try, so there are at most three tries.
        return getRetryCount() < 2;
    }
}
