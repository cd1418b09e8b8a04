/*
 * Loads and plays Vungle ads for one placement, using a static flag so that only one SDK
 * initialisation is started per process. load reports a playable cached ad at once or loads
 * directly when the SDK is already initialised. Otherwise it starts initialisation, sets consent
 * in the success callback and then loads. Load results come through loadListener and the
 * auto-cache callback, filtered to the stored placementId, and playback events through
 * playListener. Any exception thrown while starting the load becomes a load error.
 */
package com.up.ads.adapter.rewardvideo;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VungleRewardVideoAdapter extends RewardVideoAdapter {

    private LoadCallback loadCallback;
    private Context context;
    private String appId;
    private String placementId;
    /**
     * Static; while an initialisation is in progress a further load matches no branch and gets no
     * callback, and onError resets the flag so a later load can retry.
     */
    private static boolean initialized = false;
    /**
     * Consent message version passed along with the consent status.
     */
    private static String consentMessageVersion = "1.0.0";

    public static VungleRewardVideoAdapter create(Context context){
        return new VungleRewardVideoAdapter(context);
    }

    private VungleRewardVideoAdapter(Context context){
        // Only the application context is kept.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isAutoLoadSupported() {
        return true;
    }

    @Override
    public String getType() {
        return AdPlatform.VUNGLE.getPlatformName();
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        if(affInfo ==null )
        {
            AdLogger.warn("VungleRewardVideoAdapter mAffInfo == null");
            return;
        }

        if(TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.placementId))
        {
            AdLogger.warn("VungleRewardVideoAdapter \u914d\u7f6e\u6709\u9519\uff0c\u8bf7\u68c0\u67e5\u914d\u7f6e\u53c2\u6570");
            return ;
        }
        // appId and placementId are copied to fields because the load, auto-cache and play
        // callbacks compare event ids with placementId.
        this.loadCallback = loadCallback;
        this.appId = affInfo.appId;
        this.placementId = affInfo.placementId;
        try {
            if(Vungle.isInitialized() && isReady()){
                //有缓存
                super.resetLoadDuration();
                if(loadCallback != null){
                    loadCallback.onLoaded(affInfo.buildKey());
                }
            }else if (Vungle.isInitialized()) {
                loadAd();
            } else if(!initialized) {
                initialized = true;
                Vungle.init(appId, context.getApplicationContext(), new InitCallback() {
                    @Override
                    public void onSuccess() {
                        // A consent failure is only logged, so loading continues even if the
                        // update throws.
                        try {
                            boolean isUserAcceptingAdBasedTracking = AccessPrivacyInfoManager.isPrivacyInfoAccepted(context);
                            Vungle.Consent status = isUserAcceptingAdBasedTracking ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT;
                            Vungle.updateConsentStatus(status, consentMessageVersion);
                        } catch (Throwable th){
                            AdLogger.debug("vungle updateConsentStatus error with message: " + th.getMessage());
                        }
                        loadAd();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Reset so that a later load starts initialisation again.
                        initialized = false;
                        if (VungleRewardVideoAdapter.this.loadCallback != null){
                            VungleRewardVideoAdapter.this.loadCallback.onError(affInfo.buildKey(),"VungleRewardVideoAdapter init failed, throwable: " + throwable);
                        }
                    }

                    @Override
                    public void onAutoCacheAdAvailable(String pid) {
                        // An automatically cached ad for this placement counts as loaded without
                        // load timing; events for other placements are ignored.
                        if(pid.equals(placementId)){
                            VungleRewardVideoAdapter.super.resetLoadDuration();
                            if(VungleRewardVideoAdapter.this.loadCallback != null){
                                VungleRewardVideoAdapter.this.loadCallback.onLoaded(affInfo.buildKey());
                            }
                        }
                    }

                });
            }
        }catch (Throwable th){
            // Exceptions from any branch, such as from init or canPlayAd, become a load error
            // instead of escaping load.
            if (this.loadCallback != null){
                this.loadCallback.onError(affInfo.buildKey(),"VungleRewardVideoAdapter init exception: " + th);
            }
        }
    }

    private void loadAd(){
        // Timing starts here, so time spent initialising is excluded; onAdLoad closes it.
        super.markLoadStart();
        Vungle.loadAd(placementId, loadListener);
    }

    LoadAdCallback loadListener = new LoadAdCallback(){
        @Override
        public void onAdLoad(String pid) {
            // The SDK reports the placement id, so events for other placements are dropped.
            if (pid.equals(placementId)){
                VungleRewardVideoAdapter.super.markLoadEnd();
                if (loadCallback != null){
                    loadCallback.onLoaded(affInfo.buildKey());
                }
            }
        }

        @Override
        public void onError(String pid, Throwable throwable) {
            if (pid.equals(placementId) && loadCallback != null){
                loadCallback.onError(affInfo.buildKey(),"VungleRewardVideoAdapter failed, throwable: " + throwable);
            }
        }
    };
    PlayAdCallback playListener = new PlayAdCallback() {

        @Override
        public void onAdStart(String pid) {
            if (pid.equals(placementId) && adListener != null) {
                adListener.onAdOpened();
            }

        }

        @Override
        public void onAdEnd(String pid, boolean completed, boolean clicked) {
            if (pid.equals(placementId) && adListener != null) {
                // The click flag only arrives with the end event, so onAdEnd with clicked true
                // gives onAdClicked and then onAdClosed.
                if (clicked){
                    adListener.onAdClicked();
                }
                adListener.onAdClosed();
            }
        }

        // Play errors send nothing to adListener.
        @Override
        public void onError(String pid, Throwable throwable) {
        }
    };


    @Override
    public boolean isReady() {
        // Ready whenever the SDK can play the stored placement.
        return Vungle.canPlayAd(placementId);
    }

    @Override
    public void show() {
        if (isReady()) {
            // Each play uses a default AdConfig with playListener.
            Vungle.playAd(placementId, new AdConfig(), playListener);
        }
    }

    /**
     * Nothing is released here; the SDK callbacks stay as they are.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
