/** Stand-in for the maio SDK: entry point. Loads and shows nothing real. */
package jp.maio.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in's media has one zone, named by the media id given to init (the only id init
 * receives). init answers that the zone can show; show plays it once, after which canShow is
 * false until the next ad is cached and the zone can show again.
 */
public class MaioAds {

    private static final String VERSION = "1.0.0-standin";

    private static MaioAdsListener listener;
    private static String zoneId;
    private static boolean canShow;

    public static void init(Activity activity, String mediaId, MaioAdsListener maioAdsListener) {
        listener = maioAdsListener;
        zoneId = mediaId;
        new Handler(Looper.getMainLooper()).post(() -> {
            canShow = true;
            maioAdsListener.onInitialized();
            maioAdsListener.onChangedCanShow(mediaId, true);
        });
    }

    public static boolean canShow(String zoneId) {
        return canShow && zoneId != null && zoneId.equals(MaioAds.zoneId);
    }

    public static void show(String zoneId) {
        if (!canShow(zoneId)) {
            return;
        }
        canShow = false;
        MaioAdsListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onOpenAd(zoneId);
            l.onStartedAd(zoneId);
            l.onFinishedAd(0, false, 0, zoneId);
            l.onClosedAd(zoneId);
            canShow = true;
            l.onChangedCanShow(zoneId, true);
        });
    }

    public static String getSdkVersion() {
        return VERSION;
    }
}
