/*
 * Loads and shows a Facebook rewarded video for one configured placement, either directly or
 * through a bid. load checks the config, derives the app id and picks a path. loadDirect builds
 * the ad from the placement id. loadWithBid fetches a bid on a pool thread, then either reports
 * the price and waits for setRewardEnabled, or hands the price to submitAuction. Every path that
 * builds an ad attaches rewardedVideoListener, which turns SDK events into load results for
 * loadCallback and display events for adListener. biddingPending and auctionSubmitted are shared
 * between these steps to gate repeated loads and request id generation.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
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

public class FacebookRewardAdapter extends RewardVideoAdapter {
    private Context context;

    private LoadCallback loadCallback;
    private RewardedVideoAd rewardedVideoAd;

    private String appId, affKey;
    /**
     * Bid held while the host decides through setRewardEnabled. It is stored only on the branch
     * that reports the price through onBidded, and it is cleared at the start of each bid request.
     */
    private FBAdBidResponse bidResponse;
    /**
     * auctionSubmitted keeps the request id from submitAuction fixed until the next load.
     * biddingPending is true from a reported bid until setRewardEnabled, and while it is set, load
     * returns without doing anything.
     */
    private boolean auctionSubmitted, biddingPending;

    public static FacebookRewardAdapter create(Context context){
        return new FacebookRewardAdapter(context);
    }

    private FacebookRewardAdapter(Context context){
        this.context = context;
    }

    @Override
    public Object getCustomData() {
        return rewardedVideoAd;
    }

    /**
     * Preloadable as soon as a load path has created the ad object, whether or not that object has
     * finished loading.
     */
    @Override
    public boolean isPreloadable() {
        return getCustomData()!=null;
    }

    @Override
    public String getType() {
        return AdPlatform.FACEBOOK.getPlatformName();
    }

    /**
     * Once an auction has been submitted, the request id sent with it must stay fixed, so later
     * calls keep the current id until the next load.
     */
    @Override
    public void generateRequestId() {//控制只有在未提交竞价时才会生成requestid
        if(!auctionSubmitted)super.generateRequestId();
    }

    @Override
    public void load(LoadCallback loadCallback) {
        if (affInfo == null) {
            AdLogger.warn("FacebookRewardAdapter mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.warn("FacebookRewardAdapter 配置有错，请检查配置参数");
            return;
        }

        if(biddingPending){//在等待竞价, 如果重复load会导致多次bid
            AdLogger.warn("FacebookRewardAdapter 在等待bidding结果");
            return;
        }

        this.loadCallback = loadCallback;
        // A new load starts with no auction, so its request ids are generated again.
        auctionSubmitted = false;

        // The app id is the placement id up to its first underscore, so placement 123_456 gives
        // app id 123 and key 123_456.
        affKey = affInfo.placementId;
        if(!TextUtils.isEmpty(affKey)){
            appId = affKey.substring(0,affKey.indexOf("_"));
        }

        AdLogger.debug("FacebookRewardAdapter mAppId is "+appId+" mAffKey is "+affKey);

        // Bidding needs the Facebook bidding classes present at runtime, plus the flag on in
        // either this placement's config or the online config. Otherwise the ad loads directly.
        if(Helper.hasClass("com.facebook.bidding.FBAdBidRequest") && (affInfo.biddingEnabled || OnlineConfig.getInstance().biddingEnabled)){
            loadWithBid();
        }else {
            loadDirect();
        }
    }

    /**
     * Creates a fresh ad for affInfo.placementId on a work thread. An exception while creating it
     * or starting the load is reported as a load error. Later results arrive through
     * rewardedVideoListener.
     */
    private void loadDirect(){
        Helper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FacebookRewardAdapter.super.markLoadStart();
                    rewardedVideoAd = new RewardedVideoAd(context, affInfo.placementId);
                    rewardedVideoAd.setAdListener(rewardedVideoListener);
                    rewardedVideoAd.loadAd();
                }catch (Throwable t){
                    if (loadCallback != null) {
                        loadCallback.onError(affInfo.buildKey(), "FacebookRewardAdapter failed with throwable: " + t.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Requests a bid on a pool thread. A null or unsuccessful response, or any exception, falls
     * back to loadDirect. On success the online bidding flag picks the branch. When the flag is
     * on, the bid is stored, its price goes to onBidded and the load waits for setRewardEnabled.
     * When it is off, bidding was enabled only in this placement's config, and the price goes to
     * submitAuction.
     */
    private void loadWithBid(){
        Helper.runInWorkThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    AdLogger.debug("FacebookRewardAdapter bid start ... "+affInfo.placementId);
                    FBAdBidRequest bidRequest = new FBAdBidRequest(UPAdsSdk.getContext(), appId,affKey,FBAdBidFormat.REWARDED_VIDEO)
                            .withPlatformId(appId);
                    // Cleared first, so a failed request leaves no earlier bid for
                    // setRewardEnabled to act on.
                    bidResponse = null;
                    bidRequest.getFBBid(new FBAdBidRequest.BidResponseCallback() {
                        @Override
                        public void handleBidResponse(FBAdBidResponse fbAdBidResponse) {
                            AdLogger.debug("FacebookRewardAdapter "+affInfo.placementId+" bid return "+(fbAdBidResponse!=null && fbAdBidResponse.isSuccess()));
                            if(fbAdBidResponse!=null && fbAdBidResponse.isSuccess()) {
                                if(OnlineConfig.getInstance().biddingEnabled){
                                    bidResponse = fbAdBidResponse;
                                    biddingPending = true;
                                    loadCallback.onBidded(affInfo.buildKey(),bidResponse.getPrice());
                                }else {
                                    submitAuction(fbAdBidResponse);
                                }
                            }else{
                                loadDirect();
                            }
                        }
                    });
                }catch (Throwable throwable){
                    loadDirect();
                }
            }
        });
    }

    /**
     * Sends the bid price to the auction endpoint as {"d":[{"req_id":id,"f":price}]}. Only the
     * reply "win" loads the ad from the bid payload. Any other reply notifies a loss, loads
     * nothing and fails the load. A request failure or exception falls back to a direct load.
     */
    public void submitAuction(FBAdBidResponse fbAdBidResponse){
        try{
            double price = fbAdBidResponse.getPrice();
            // Calls the base generator directly, past the override's guard, so each auction gets a
            // new id. Setting auctionSubmitted afterwards keeps that id fixed for the auction
            // reply and the load that follows.
            super.generateRequestId();
            auctionSubmitted = true;

            JSONArray bidsJson = new JSONArray();
            JSONObject itemJson = new JSONObject();
            itemJson.put("req_id",getRequestId());
            itemJson.put("f",price);
            bidsJson.put(itemJson);
            JSONObject postObjectData = new JSONObject();
            postObjectData.put("d",bidsJson);

            // The auction key is URL-encoded as UTF-8 before it is passed, and the reply is read
            // as a plain string.
            HttpRequest.callAuction(UPAdsSdk.getContext(),postObjectData.toString(),"f", URLEncoder.encode(affInfo.auctionKey,"UTF-8") , new Callback() {
                @Override
                public void onSuccess(Object result) {
                    String auctionResult = (String) result;
                    AdLogger.debug("FacebookRewardAdapter bid callauction return "+auctionResult);

                    if(auctionResult.equals("win")){
                        loadFromBid(fbAdBidResponse);
                        // loadFromBid only queues the load on a work thread, so notifyWin goes out
                        // before the ad has loaded.
                        fbAdBidResponse.notifyWin();
                    }else{
                        fbAdBidResponse.notifyLoss();
                        if (loadCallback != null) {
                            loadCallback.onError(affInfo.buildKey(), "FacebookRewardAdapter failed with message: auction " + auctionResult);
                        }
                    }

                }

                @Override
                public void onFailed(Exception e) {
                    AdLogger.debug("FacebookRewardAdapter bid callauction failed ");
                    loadDirect();
                }
            });
        }catch (Throwable ex){
            loadDirect();
        }
    }

    /**
     * Resolves a bid held by loadWithBid. When enabled, it loads the ad from the stored bid and
     * notifies a win. When disabled, it notifies a loss and loads nothing. biddingPending is
     * cleared first either way, so the next load is accepted even when no bid is held.
     */
    @Override
    public void setRewardEnabled(boolean enabled) {
        biddingPending = false;
        if(bidResponse!=null){
            if(enabled){
                loadFromBid(bidResponse);
                bidResponse.notifyWin();
            }else {
                bidResponse.notifyLoss();
            }
        }else{
            AdLogger.warn("FacebookRewardAdapter mBidResponse==null");
        }
    }

    public void loadFromBid(FBAdBidResponse fbAdBidResponse){
        Helper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FacebookRewardAdapter.super.markLoadStart();
                    // A bid load uses the placement id carried by the bid response, not
                    // affInfo.placementId.
                    rewardedVideoAd = new RewardedVideoAd(UPAdsSdk.getContext(), fbAdBidResponse.getPlacementId());
                    rewardedVideoAd.setAdListener(rewardedVideoListener);
                    rewardedVideoAd.loadAdFromBid(fbAdBidResponse.getPayload());
                }catch (Throwable t){
                    if (loadCallback != null) {
                        loadCallback.onError(affInfo.buildKey(), "FacebookRewardAdapter failed with throwable: " + t.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Ready needs a created ad that the SDK reports as loaded and a passing Facebook video
        // availability check. Without these, show does nothing.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && SdkAvailability.isFacebookVideoAvailable();
    }

    @Override
    public void show() {
        if(isReady()){
            rewardedVideoAd.show();
        }
    }

    @Override
    public void destroy() {
        // The listener is detached before destroy, so no more events from this ad reach
        // loadCallback or adListener. Nulling the field makes isReady and isPreloadable false.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.setAdListener(null);
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    /**
     * Load results go to loadCallback, keyed by affInfo.buildKey(). Impression, close and click go
     * to adListener.
     */
    RewardedVideoAdListener rewardedVideoListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoCompleted() {

        }

        @Override
        public void onLoggingImpression(Ad ad) {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        public void onRewardedVideoClosed() {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }


        public void onError(Ad ad, AdError error) {
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "FacebookRewardAdapter failed with message: " + error.getErrorMessage());
            }
        }

        public void onAdLoaded(Ad ad) {
            // Ends the load timing begun by markLoadStart in loadDirect or loadFromBid, before
            // success is reported.
            FacebookRewardAdapter.super.markLoadEnd();
            if (loadCallback != null) {
                loadCallback.onLoaded(affInfo.buildKey());
            }
        }

        public void onAdClicked(Ad ad) {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }


    };
}
