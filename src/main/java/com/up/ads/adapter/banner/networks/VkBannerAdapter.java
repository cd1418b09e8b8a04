/*
 * Adapts a myTarget banner to the BannerAdapter contract. load requires affInfo.key to be a
 * non-empty, non-"0" string that parses as an int slot id. It passes the stored privacy consent to
 * the SDK and builds a MyTargetView whose format argument depends on adType. The view's listener
 * starts the view on load, stamps lastLoadTime and reports the result to loadCallback, and clicks
 * go to the inherited listener. destroy releases the view and clears the field.
 */
package com.up.ads.adapter.banner.networks;

import android.text.TextUtils;
import android.view.View;

import com.my.target.ads.MyTargetView;
import com.my.target.common.MyTargetPrivacy;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.banner.BannerLoadCallback;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.adapter.common.AdType;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;

public class VkBannerAdapter extends BannerAdapter {
    /**
     * This is the view getView returns; it is assigned before loading finishes and set back to
     * null by destroy.
     */
    private MyTargetView bannerView;
    private BannerLoadCallback loadCallback;

    @Override
    public String getPlatformName() {
        return AdPlatform.VK.getPlatformName();
    }

    @Override
    public void load(BannerLoadCallback callback) {
        if (affInfo == null) {
            AdLogger.warn("VkBannerAdapter " + "mAffInfo == null");
            return;
        }
        // Empty and "0" keys return without calling the callback, so the caller gets no outcome.
        if (TextUtils.isEmpty(affInfo.key) || affInfo.key.equals("0")) {
            AdLogger.warn("VkBannerAdapter " + "配置有错，请检查配置参数");
            return;
        }

        this.loadCallback = callback;

        // A key that does not parse as an int is a config error, like "0".
        int slotId = 0;
        try {
            // Non-numeric keys such as "12a", and values outside int range such as "3000000000",
            // throw here and take the warning path.
            slotId = Integer.parseInt(affInfo.key);
        }catch (Throwable ignore) {
            AdLogger.warn("VkBannerAdapter " + "配置有错，请检查配置参数");
            return;
        }

        // 通知VK是否接受用户隐私条款
        MyTargetPrivacy.setUserConsent(AccessPrivacyInfoManager.isPrivacyInfoAccepted(UPAdsSdk.getContext()));

        // The view is created from the SDK context, and its second init argument is chosen by
        // adType: RECTANGLE and BANNER each pass their own value.
        if (adType == AdType.RECTANGLE) {
            bannerView = new MyTargetView(UPAdsSdk.getContext());
            bannerView.init(slotId, 1);
        } else if (adType == AdType.BANNER) {
            bannerView = new MyTargetView(UPAdsSdk.getContext());
            bannerView.init(slotId, 0);
        }

        // The listener is attached before load so that onLoad and onNoAd reach this adapter.
        bannerView.setListener(viewListener);

        startRequest();

        bannerView.load();
    }

    @Override
    public View getView() {
        return bannerView;
    }

    @Override
    public void destroy() {
        loading = false;

        // Destroying the SDK view and clearing the field means getView returns null afterwards.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    MyTargetView.MyTargetViewListener viewListener = new MyTargetView.MyTargetViewListener() {
        @Override
        public void onLoad(MyTargetView myTargetView) {
            // The loaded view is started before the time is stamped and the callback runs, so it
            // is already running when the caller gets onLoaded.
            myTargetView.start();

            lastLoadTime = System.currentTimeMillis();
            loading = false;
            if (loadCallback != null) {
                loadCallback.onLoaded();
            }
        }

        @Override
        public void onNoAd(String message, MyTargetView myTargetView) {
            loading = false;
            if (loadCallback != null) {
                loadCallback.onError("VkBannerAdapter " + "failed with message: " + message);
            }
        }

        @Override
        public void onClick(MyTargetView myTargetView) {
            if (listener != null) {
                listener.onClicked();
            }
        }
    };
}
