/** Stand-in for the Unity Ads SDK: banners. Each load answers with a new view that draws nothing. */
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class UnityBanners {

    private static IUnityBannerListener listener;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void loadBanner(Activity activity, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            IUnityBannerListener l = listener;
            if (l != null) {
                l.onUnityBannerLoaded(placementId, new View(activity));
            }
        });
    }

    /** Nothing to release: the stand-in's banner holds nothing. */
    public static void destroy() {
    }
}
