/*
 * Loads a reward video through the bytedance openadsdk. Each load sets up TTAdManager with the app
 * ID and package name, builds an AdSlot from toutiaoSlot and the screen size, and requests a video
 * with a listener. The ad object arrives in onRewardVideoAdLoad, which attaches the interaction
 * listener. Only onRewardVideoCached sets isVideoCached and reports the load. isReady needs the
 * ad, the cached flag and an Activity that is not finishing. show clears the flag, so each loaded
 * video is shown once.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.DeviceInfoHelper;

public class ToutiaoRewardAdapter extends RewardVideoAdapter {

    private Activity activity;
    private LoadCallback loadCallback;
    private TTRewardVideoAd rewardVideoAd;
    /**
     * True only from onRewardVideoCached until the next show or load.
     */
    private boolean isVideoCached = false;

    /**
     * Returns null for a non-Activity context, because the SDK and show need an Activity.
     */
    public static ToutiaoRewardAdapter create(Context context) {
        if (context instanceof Activity) {
            return new ToutiaoRewardAdapter(context);
        } else {
            AdLogger.logError("TTRewardVideoAdapter newInstance: context is not activity", null);
            return null;
        }
    }

    private ToutiaoRewardAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.TOUTIAO.getPlatformName();
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        //配置
        if (affInfo == null) {
            AdLogger.log("TTRewardVideoAdapter mAffInfo == null");
            return;
        }
        if (TextUtils.isEmpty(affInfo.appId) || TextUtils.isEmpty(affInfo.toutiaoSlot)) {
            AdLogger.log("TTRewardVideoAdapter " + "配置有错，请检查配置参数");
            return;
        }
        //赋值
        this.loadCallback = loadCallback;
        // The manager is set up again on every load, with the package name as the app name.
        TTAdManager manager = TTAdManagerFactory.getInstance(activity);
        manager.setAppId(affInfo.appId);
        manager.setName(activity.getPackageName());
        TTAdNative adNative = manager.createAdNative(activity);
        // The width comes from DeviceInfoHelper as a string parsed to int, and the height from the
        // display metrics; a non-numeric width string throws NumberFormatException out of load.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(affInfo.toutiaoSlot)
                .setImageAcceptedSize(Integer.parseInt(DeviceInfoHelper.getDmWidth(activity)), activity.getResources().getDisplayMetrics().heightPixels)
                .build();
        // Cleared before the request, so an older cached video does not count as ready while the
        // new one loads.
        isVideoCached = false;
        super.markLoadStart();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (ToutiaoRewardAdapter.this.loadCallback != null) {
                    ToutiaoRewardAdapter.this.loadCallback.onError(affInfo.buildKey(), "TTRewardVideoAdapter failed with message: " + message);
                }
            }

            @Override
            public void onRewardVideoCached() {
                isVideoCached = true;
                ToutiaoRewardAdapter.super.markLoadEnd();
                if (ToutiaoRewardAdapter.this.loadCallback != null) {
                    ToutiaoRewardAdapter.this.loadCallback.onLoaded(affInfo.buildKey());
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The new ad replaces any earlier one in the field.
                rewardVideoAd = ttRewardVideoAd;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (adListener != null) {
                            adListener.onAdOpened();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onRewardVerify(boolean verified, int amount, String name) {
                    }
                });
            }
        });
    }

    @Override
    public boolean isReady() {
        // An Activity that is finishing makes the ad not ready even when a video is cached.
        return rewardVideoAd != null && isVideoCached && activity != null && !activity.isFinishing();
    }

    @Override
    public void show() {
        if (isReady()) {
            rewardVideoAd.showRewardVideoAd(activity);
            // Clearing the flag after show keeps isReady false until a later load caches a new
            // video.
            isVideoCached = false;
        }
    }

    @Override
    public void destroy() {
        if (rewardVideoAd != null) {
            // isVideoCached is left as it is, but isReady needs rewardVideoAd, so it returns false
            // after destroy.
            rewardVideoAd.setRewardAdInteractionListener(null);
            rewardVideoAd = null;
        }
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }
}
