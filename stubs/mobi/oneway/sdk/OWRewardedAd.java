/** Stand-in for the Oneway SDK: the app's rewarded video. Loads and shows nothing real. */
package mobi.oneway.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * init answers onAdReady; show plays that ad once, after which isReady is false until the next ad
 * is ready. The SDK takes no tag, so the show callbacks carry none (null).
 */
public class OWRewardedAd {

    private static OWRewardedAdListener listener;
    private static boolean ready;

    public static void init(OWRewardedAdListener rewardedAdListener) {
        listener = rewardedAdListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            rewardedAdListener.onAdReady();
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        OWRewardedAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onAdShow(null);
            l.onAdClose(null, OnewayAdCloseType.COMPLETED);
            ready = true;
            l.onAdReady();
        });
    }
}
