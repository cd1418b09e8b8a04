/** Stand-in for the Facebook Audience Network bidding kit: bid response for one placement. */

package com.facebook.bidding;

public class FBAdBidResponse {

    /** The price every stand-in bid carries. */
    private static final double PRICE = 1.0;

    private final String placementId;
    private volatile boolean settled;

    FBAdBidResponse(String placementId) {
        this.placementId = placementId;
    }

    public boolean isSuccess() {
        return true;
    }

    public double getPrice() {
        return PRICE;
    }

    /** The placement the bid was asked for. */
    public String getPlacementId() {
        return placementId;
    }

    /** The payload to give to loadAdFromBid; the stand-in uses the placement id. */
    public String getPayload() {
        return placementId;
    }

    public void notifyWin() {
        settled = true;
    }

    public void notifyLoss() {
        settled = true;
    }
}
