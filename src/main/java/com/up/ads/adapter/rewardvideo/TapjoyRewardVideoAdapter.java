/*
 * Loads and shows a Tapjoy reward video for one configured placement. Load results go to a
 * LoadCallback and display events go to the inherited adListener. load checks the configuration
 * and connects the Tapjoy SDK first if it is not yet connected, passing consent and GDPR flags. It
 * then calls requestPlacement, which builds a fresh TJPlacement and requests its content. The
 * placement field holds the latest placement: its listener drops load events from any other
 * placement object, onContentReady marks a successful load, and isReady, show and destroy all
 * depend on that field.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.SpHelper;

import java.util.Hashtable;

public class TapjoyRewardVideoAdapter extends RewardVideoAdapter {

    /**
     * Callback of the latest load call; the connect and placement listeners read this field, so a
     * later load redirects their reports to its own callback.
     */
    private LoadCallback loadCallback;
    private Context context;
    private String placementName;
    /**
     * Placement created by the latest requestPlacement, or null before the first load and after
     * destroy; load callbacks compare against it by object identity.
     */
    private TJPlacement placement;

    public static TapjoyRewardVideoAdapter create(Context context) {
        return new TapjoyRewardVideoAdapter(context);
    }

    private TapjoyRewardVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getType() {
        return AdPlatform.TAPJOY.getPlatformName();
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        // Without configuration the load only logs and returns, so loadCallback is never invoked
        // for this call.
        if (affInfo == null) {
            AdLogger.warn("TapjoyRewardVideoAdapter mAffInfo == null");
            return;
        }
        // The SDK key is needed to connect and the placement id to build the placement; if either
        // is null or empty, nothing is requested and no callback fires.
        if (TextUtils.isEmpty(affInfo.sdkKey) || TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.warn("TapjoyRewardVideoAdapter \u914d\u7f6e\u6709\u9519\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u53c2\u6570");
            return;
        }
        this.loadCallback = loadCallback;
        placementName = affInfo.placementId;

        // Left empty, so the SDK is connected with no extra flags.
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        if (!Tapjoy.isConnected()) {
            // Consent is passed as "1" when AccessPrivacyInfoManager reports the privacy info
            // accepted and "0" otherwise; it and the GDPR flag from the stored "key_gdpr_check"
            // value are set before connect is called.
            Tapjoy.setUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(context) ? "1" : "0");
            Tapjoy.subjectToGDPR(SpHelper.getBoolean(context, "key_gdpr_check"));
            Tapjoy.connect(context.getApplicationContext(), affInfo.sdkKey, connectFlags,
                    new TJConnectListener() {
                        @Override
                        public void onConnectSuccess() {
                            // The placement is requested only after the SDK reports a connection,
                            // so a connect failure never reaches requestPlacement.
                            requestPlacement();
                        }

                        @Override
                        public void onConnectFailure() {
                            // Reads the adapter field rather than the parameter, so the failure
                            // goes to whichever callback the most recent load stored.
                            if (TapjoyRewardVideoAdapter.this.loadCallback != null) {
                                TapjoyRewardVideoAdapter.this.loadCallback.onError(affInfo.buildKey(),"TapjoyRewardVideoAdapter failed ");
                            }
                        }
                    });
        } else {
            // Already connected, so the placement is requested straight away with no connect step.
            requestPlacement();
        }
    }

    private void requestPlacement() {
        // Load timing starts here rather than in load, so time spent connecting is not counted;
        // markLoadEnd in onContentReady closes it.
        super.markLoadStart();
        // A new TJPlacement replaces the previous one in the field on every request, so callbacks
        // still arriving from the older object fail the identity checks below.
        placement = new TJPlacement(context.getApplicationContext(), placementName,
                new TJPlacementListener() {
                    @Override
                    public void onRequestSuccess(TJPlacement tjPlacement) {
                        // A request that finds no content ends the load; no content ready follows.
                        if (tjPlacement != placement || tjPlacement.isContentAvailable()) {
                            return;
                        }
                        if (loadCallback != null) {
                            loadCallback.onError(affInfo.buildKey(),"TapjoyRewardVideoAdapter failed with message: no content available");
                        }
                    }

                    @Override
                    public void onRequestFailure(TJPlacement tjPlacement,
                                                 TJError tjError) {
                        // Load callbacks of any placement but the latest are ignored, so a stale
                        // or foreign placement cannot report on this one.
                        if (tjPlacement != placement) {
                            return;
                        }
                        if (loadCallback != null) {
                            loadCallback.onError(affInfo.buildKey(),"TapjoyRewardVideoAdapter failed with message: " + tjError.message);
                        }
                    }

                    @Override
                    public void onContentReady(TJPlacement tjPlacement) {
                        if (tjPlacement != placement) {
                            return;
                        }
                        // Only content readiness ends the timing and reports success; a successful
                        // request with content available waits for this callback before anything
                        // is reported.
                        TapjoyRewardVideoAdapter.super.markLoadEnd();

                        if (loadCallback != null) {
                            loadCallback.onLoaded(affInfo.buildKey());
                        }
                    }

                    @Override
                    public void onContentShow(TJPlacement tjPlacement) {
                        // Show and dismiss events are matched by placement name rather than object
                        // identity, so they still reach adListener from an older placement with
                        // the same name.
                        if (!tjPlacement.getName().equals(placementName)) {
                            return;
                        }
                        if (adListener != null) {
                            adListener.onAdOpened();
                        }
                    }

                    // Purchase and reward requests are accepted and ignored.
                    @Override
                    public void onPurchaseRequest(TJPlacement tjPlacement,
                                                  TJActionRequest tjActionRequest, String productId) {
                    }

                    @Override
                    public void onRewardRequest(TJPlacement tjPlacement,
                                                TJActionRequest tjActionRequest, String itemId, int quantity) {
                    }

                    @Override
                    public void onContentDismiss(TJPlacement tjPlacement) {
                        if (!tjPlacement.getName().equals(placementName)) {
                            return;
                        }
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }
                });
        // Starts the request; its results arrive only through the listener above.
        placement.requestContent();
    }

    @Override
    public boolean isReady() {
        // Ready needs a placement from an earlier load, content ready on that placement, and the
        // Tapjoy SDK reported available.
        return placement != null && placement.isContentReady()
                && SdkAvailability.isTapjoyAvailable();
    }

    @Override
    public void show() {
        // When not ready, show does nothing and no listener event is sent.
        if (isReady()) {
            placement.showContent();
        }
    }

    @Override
    public void destroy() {
        if(placement != null){
            // Clearing the video listener and the field makes isReady false and show a no-op until
            // the next load.
            placement.setVideoListener(null);
            placement = null;
        }
    }

    /**
     * Preload recycling and restoring need no work for this adapter.
     */
    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

}
