/** Stand-in for the Facebook Audience Network bidding kit: bid request. Asks no server; every bid comes back won at the stand-in's fixed price. */

package com.facebook.bidding;

import android.content.Context;

import com.facebook.ads.StandIn;

public class FBAdBidRequest {

    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse response);
    }

    private final String placementId;
    private final FBAdBidFormat format;
    private String platformId;

    public FBAdBidRequest(Context context, String platformId, String placementId, FBAdBidFormat format) {
        this.platformId = platformId;
        this.placementId = placementId;
        this.format = format;
    }

    public FBAdBidRequest withPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    /** Answers handleBidResponse on the main looper with a successful bid for the placement asked for. */
    public void getFBBid(final BidResponseCallback callback) {
        StandIn.post(() -> {
            if (callback != null) {
                callback.handleBidResponse(new FBAdBidResponse(placementId));
            }
        });
    }
}
