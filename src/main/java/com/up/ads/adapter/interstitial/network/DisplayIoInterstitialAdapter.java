/*
 * Adapts the io.display SDK to the interstitial adapter contract. load checks that affInfo carries
 * an appId and placementId, stores the callback and queues initAndLoad on Helper's single thread.
 * initAndLoad initialises the controller if needed, installs an event listener and requests the
 * placement. The listener reports ready and no-fill through the stored LoadCallback. It reports
 * shown, closed and clicked events through the listener held in GlobalAdListeners, which
 * setAdListener fills and destroy clears. isReady and show then query and display the same
 * placement on that controller.
 */
package com.up.ads.adapter.interstitial.network;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.BaseAdListener;
import com.up.ads.adapter.GlobalAdListeners;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

import io.display.sdk.Controller;
import io.display.sdk.EventListener;

/*
 * AFFINFO配置需要包含appId和placementId
 * */
public class DisplayIoInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Context passed to create; show displays the ad with it, while init uses the SDK-wide context
     * from UPAdsSdk.
     */
    private Context context;
    /**
     * Taken from Controller.getInstance when the adapter is built; init, the event listener,
     * loading, readiness and showing all go through it.
     */
    private Controller controller = Controller.getInstance();

    /**
     * Factory used instead of the private constructor; it returns a new adapter for any context it
     * is given.
     */
    public static DisplayIoInterstitialAdapter create(Context context) {
        return new DisplayIoInterstitialAdapter(context);
    }

    private DisplayIoInterstitialAdapter(Context context) {
        this.context = context;
    }

    @Override
    public String getType() {
        return AdPlatform.DISPLAYIO.getPlatformName();
    }

    /**
     * Callback of the latest load; the event listener reads this field when the SDK reports ready
     * or no fill.
     */
    private LoadCallback loadCallback;

    @Override
    public void load(final LoadCallback callback) {
        // Without affInfo, or with an empty appId or placementId, load logs and returns without
        // calling the callback, so the caller gets no result.
        if (null == affInfo) {
            AdLogger.error("DisplayIoInterstitialAdapter mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.placementId)) {
            AdLogger.error("DisplayIoInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }
        // Stored in a field because the event listener that this load sets reads it later.
        this.loadCallback = callback;
        // Any throwable from init or load on the single thread is reported as an error under
        // affInfo.buildKey().
        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    initAndLoad();
                } catch (Throwable e) {
                    if (null != callback) {
                        callback.onError(affInfo.buildKey(), "DisplayIoInterstitialAdapter failed with throwable: " + e.getMessage());
                    }
                }
            }
        });
    }

    private void initAndLoad() {
        // Init happens only once for the shared controller. The listener is set on every load, so
        // the adapter that loaded last gets the events, with its own callback and affInfo.
        if (!controller.isInitialized()) {
            controller.init(UPAdsSdk.getContext(), affInfo.appId);
        }
        controller.setEventListener(new EventListener() {
            @Override
            public void onAdReady(String placementId) {
                if (null != loadCallback) {
                    // The id reported is platformName and the SDK's placement string joined
                    // by "_", which is affInfo.buildKey() when instanceId is the placement id.
                    loadCallback.onLoaded(affInfo.platformName + "_" +placementId);
                }
            }

            // No fill is reported under the same joined id as a ready ad, so the caller can match
            // it to the request.
            @Override
            public void onNoAds(String placementId) {
                if (null != loadCallback) {
                    loadCallback.onError(affInfo.platformName + "_" +placementId, "DisplayIoInterstitialAdapter failed ");
                }
            }

            // Shown, closed and clicked events go to whatever listener GlobalAdListeners holds at
            // that moment, not to this adapter's adListener field directly.
            @Override
            public void onAdShown(String s) {
                if (null != GlobalAdListeners.getRewardedListener()) {
                    GlobalAdListeners.getRewardedListener().onAdOpened();
                }
            }

            @Override
            public void onAdClose(String s) {
                if (null != GlobalAdListeners.getRewardedListener()) {
                    GlobalAdListeners.getRewardedListener().onAdClosed();
                }
            }

            @Override
            public void onAdClick(String s) {
                if (null != GlobalAdListeners.getRewardedListener()) {
                    GlobalAdListeners.getRewardedListener().onAdClicked();
                }
            }
        });
        // The placement is requested only after the listener is in place, so the ready or no-fill
        // event for this request has a receiver.
        controller.loadAd(affInfo.placementId);
    }

    @Override
    public boolean isReady() {
        // True only when the controller reports this placement ready and the SDK availability
        // check passes; show does nothing otherwise.
        return (null != controller) && controller.isAdReady(affInfo.placementId)
                && SdkAvailability.isDisplayioAvailable();
    }

    @Override
    public void show() {
        if (!isReady()) {
            return;
        }
        // The ad is shown with the context given to create, for the placement from affInfo.
        controller.showAd(context, affInfo.placementId);
    }

    @Override
    public void setAdListener(BaseAdListener adListener) {
        // Kept in the field as well as globally so destroy can tell whether the global listener is
        // still this adapter's.
        this.adListener = adListener;
        GlobalAdListeners.setRewardedListener(adListener);
    }

    @Override
    public void destroy() {
        // Clears the global listener only while it is this adapter's own, so another adapter's
        // shown ad keeps its events.
        if (GlobalAdListeners.getRewardedListener() == adListener) {
            GlobalAdListeners.setRewardedListener(null);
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
