/*
 * Loads and shows Facebook ads SDK interstitials, either directly by placement or through a bid.
 * load checks the placement and refuses while a held bid awaits a decision. It picks bidding when
 * the bidding class exists and bidding is on in affInfo or online. A successful bid under online
 * bidding is held and offered with its price through onBidded until setRewardEnabled decides. With
 * only affInfo bidding on, callAuction sends the price to the server auction instead. Winning bids
 * load through loadFromBid, and bid or auction failures fall back to loadInterstitial.
 */
package com.up.ads.adapter.interstitial.network;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.config.OnlineConfig;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.request.HttpRequest;
import com.up.ads.request.callback.Callback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Current ad object, replaced by each plain or bid load and nulled by destroy; isReady,
     * isPreloadable and show rely on it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Text before the first underscore of placementId, e.g. 123_456 gives 123; passed as both the
     * app id and the platform id of the bid request.
     */
    private String platformId;
    /**
     * Full placementId, passed as the placement of the bid request.
     */
    private String affKey;
    private LoadCallback loadCallback;
    /**
     * True from a successful bid under online bidding until setRewardEnabled runs; load returns
     * early while it is set.
     */
    private boolean biddingPending;
    /**
     * Set when callAuction makes its own request id, so later generateRequestId calls keep that
     * id; each new load clears it.
     */
    private boolean auctionStarted;
    /**
     * Bid waiting for setRewardEnabled to decide win or loss; cleared at the start of each bid
     * request.
     */
    private FBAdBidResponse bidResponse;

    public static FacebookInterstitialAdapter create(Context context) {
        return new FacebookInterstitialAdapter(context);
    }

    /**
     * The context is ignored; ads are built with UPAdsSdk.getContext() instead.
     */
    private FacebookInterstitialAdapter(Context context) {

    }

    @Override
    public Object getCustomData() {
        return interstitialAd;
    }

    /**
     * True as soon as an ad object exists, even before it has finished loading.
     */
    @Override
    public boolean isPreloadable() {
        return getCustomData() != null;
    }

    @Override
    public String getType() {
        return AdPlatform.FACEBOOK.getPlatformName();
    }

    /**
     * Skipping the base call while an auction runs keeps the request id that was sent to the
     * auction server.
     */
    @Override
    public void generateRequestId() {
        if (auctionStarted) {
            return;
        }
        super.generateRequestId();
    }
    @Override
    public void load(final LoadCallback callback) {
        if (null == affInfo) {
            AdLogger.error("FacebookInterstitialAdapter mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.error("FacebookInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }

        // While a held bid is undecided, a new load is dropped without calling the callback.
        if (biddingPending) {
            AdLogger.error("FacebookInterstitialAdapter 在等待bidding结果");
            return;
        }
        loadCallback = callback;
        // A new load starts with no auction, so its request ids are generated again.
        auctionStarted = false;
        affKey = affInfo.placementId;
        if (!TextUtils.isEmpty(affKey)) {
            // placementId is expected to contain an underscore; only the part before the first one
            // is kept as platformId.
            platformId = affKey.substring(0, affKey.indexOf("_"));
        }
        AdLogger.info("FacebookInterstitialAdapter mAppId is " + platformId + " mAffKey is " + affKey);
        // Bidding needs the Facebook bidding class on the classpath and bidding enabled either in
        // affInfo or in the online config; otherwise the ad loads by placement.
        if (Helper.hasClass("com.facebook.bidding.FBAdBidRequest")
                && (affInfo.biddingEnabled || OnlineConfig.getInstance().biddingEnabled)) {
            loadWithBidding();
        } else {
            loadInterstitial();
        }
    }

    private void loadInterstitial() {
        Helper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each plain load builds a new ad object that replaces the previous one, and
                    // the shared listener is attached before loadAd.
                    interstitialAd = new InterstitialAd(UPAdsSdk.getContext(), affInfo.placementId);
                    interstitialAd.setAdListener(interstitialListener);
                    interstitialAd.loadAd();
                } catch (Throwable e) {
                    if (null != loadCallback) {
                        loadCallback.onError(affInfo.buildKey(), "FacebookInterstitialAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    private void loadWithBidding() {
        Helper.runInWorkThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    AdLogger.info("FacebookInterstitialAdapter bid start ... " + affInfo.placementId);
                    FBAdBidRequest bidRequest = new FBAdBidRequest(UPAdsSdk.getContext(),
                            platformId, affKey, FBAdBidFormat.INTERSTITIAL).withPlatformId(platformId);
                    // Cleared so setRewardEnabled finds no bid until this request returns one.
                    bidResponse = null;
                    bidRequest.getFBBid(new FBAdBidRequest.BidResponseCallback() {
                        @Override
                        public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
                            AdLogger.info("FacebookInterstitialAdapter " + affInfo.placementId + " bid return " + fbAdBidResponse.isSuccess());
                            if (fbAdBidResponse != null && fbAdBidResponse.isSuccess()) {
                                // With online bidding on, the bid is held and its price offered to
                                // the caller, which decides later through setRewardEnabled;
                                // otherwise the price goes to the server auction.
                                if (OnlineConfig.getInstance().biddingEnabled) {
                                    bidResponse = fbAdBidResponse;
                                    biddingPending = true;
                                    loadCallback.onBidded(affInfo.buildKey(), fbAdBidResponse.getPrice());
                                } else {
                                    callAuction(fbAdBidResponse);
                                }
                            } else {
                                // A failed bid, like any throwable while requesting it, falls back
                                // to a plain placement load.
                                loadInterstitial();
                            }
                        }
                    });
                } catch (Throwable e) {
                    loadInterstitial();
                }
            }
        });
    }

    public void callAuction(final FBAdBidResponse fbAdBidResponse) {
        try {
            double price = fbAdBidResponse.getPrice();
            // The base method is called directly because the override would skip it once
            // auctionStarted is set; the new id goes into the request body.
            super.generateRequestId();
            auctionStarted = true;
            // The body takes the form {"d":[{"req_id":<request id>,"fi":<price>}]}, so a price of
            // 1.5 is sent as "fi":1.5.
            JSONObject bid = new JSONObject();
            bid.put("req_id", getRequestId());
            bid.put("fi", price);
            JSONArray bids = new JSONArray();
            bids.put(bid);
            JSONObject body = new JSONObject();
            body.put("d", bids);
            // The auction key is URL-encoded as UTF-8 before it is handed to
            // HttpRequest.callAuction.
            HttpRequest.callAuction(UPAdsSdk.getContext(), body.toString(), "f", URLEncoder.encode(affInfo.auctionKey, "UTF-8"), new Callback() {
                public void onAuctionResult(String result) {
                    AdLogger.info("FacebookInterstitialAdapter bid callauction return " + result);
                    // Only the exact string "win" loads the bid payload; any other result reports
                    // a loss, loads nothing and fails the load.
                    if (result.equals("win")) {
                        loadFromBid(fbAdBidResponse);
                        // loadFromBid only queues the load on a work thread, so this notice can go
                        // out before the payload has loaded.
                        fbAdBidResponse.notifyWin();
                    } else {
                        fbAdBidResponse.notifyLoss();
                        if (null != loadCallback) {
                            loadCallback.onError(affInfo.buildKey(), "FacebookInterstitialAdapter failed with message: auction " + result);
                        }
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    AdLogger.info("FacebookInterstitialAdapter bid callauction failed ");
                    // A failed auction request falls back to a plain load, as does any throwable
                    // while building or sending it.
                    loadInterstitial();
                }

                @Override
                public void onSuccess(Object o) {
                    // The response is cast to String before its result is checked.
                    onAuctionResult((String) o);
                }
            });
        } catch (Throwable e) {
            loadInterstitial();
        }
    }
    @Override
    public void setRewardEnabled(boolean enable) {
        // The pending flag is cleared first, so load is accepted again whatever the decision. true
        // loads the held bid and reports a win; false reports a loss and loads nothing.
        biddingPending = false;
        if (bidResponse != null) {
            if (enable) {
                loadFromBid(bidResponse);
                bidResponse.notifyWin();
            } else {
                bidResponse.notifyLoss();
            }
        } else {
            AdLogger.error("FacebookRewardAdapter mBidResponse==null");
        }
    }
    /**
     * Loads the ad from the bid's payload, using the placement id that the bid response carries
     * rather than affInfo's.
     */
    public void loadFromBid(final FBAdBidResponse fbAdBidResponse) {
        Helper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    interstitialAd = new InterstitialAd(UPAdsSdk.getContext(),
                            fbAdBidResponse.getPlacementId());
                    interstitialAd.setAdListener(interstitialListener);
                    interstitialAd.loadAdFromBid(fbAdBidResponse.getPayload());
                } catch (Throwable e) {
                    if (null != loadCallback) {
                        loadCallback.onError(affInfo.buildKey(), "FacebookInterstitialAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Shared by plain and bid loads: load outcomes go to loadCallback under affInfo.buildKey(),
     * display and click events go to adListener, and impressions are ignored.
     */
    InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            if (null != adListener) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if (null != adListener) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            if (null != loadCallback) {
                loadCallback.onError(affInfo.buildKey(), "FacebookInterstitialAdapter failed with message: " + adError.getErrorMessage());
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (null != loadCallback) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (null != adListener) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    @Override
    public boolean isReady() {
        // Ready needs an ad object that reports itself loaded and a passing SDK availability
        // check.
        return (null != interstitialAd) && interstitialAd.isAdLoaded() && SdkAvailability.isFacebookAvailable();
    }

    @Override
    public void show() {
        if (!isReady())
            return;
        interstitialAd.show();
    }

    @Override
    public void destroy() {
        // The listener is removed before destroy so no later SDK event reaches this adapter;
        // nulling the field makes isReady and isPreloadable false.
        if (null != interstitialAd) {
            interstitialAd.setAdListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * No preload state is kept, so recycling and restoring do nothing here.
     */
    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
