package com.up.ads.adapter;

/**
 * Both answers carry the request id, so a caller can match an answer to its own request.
 */
public interface CallAuctionListener {
    void onSuccess(String requestId, AbstractAdAdapter adapter);

    void onFail(String requestId, AbstractAdAdapter adapter);
}
