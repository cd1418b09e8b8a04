/** Stand-in for the Chartboost SDK: static SDK entry point that caches and shows interstitials and rewarded videos by location. Loads and shows nothing real. */

package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Chartboost {

    private static final String VERSION = "1.0.0-standin";

    private static final Set<String> interstitials = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> rewardedVideos = Collections.synchronizedSet(new HashSet<String>());
    private static volatile ChartboostDelegate delegate;
    private static volatile boolean started;
    private static volatile boolean dataCollectionRestricted;

    private Chartboost() {
    }

    /** One delegate for the process: events go to the delegate set when they are delivered. */
    public static void setDelegate(ChartboostDelegate newDelegate) {
        delegate = newDelegate;
    }

    public static void restrictDataCollection(Context context, boolean restrict) {
        // Stored only, and nothing in this stub reads it; the real SDK limits its data collection
        // by it.
        dataCollectionRestricted = restrict;
    }

    /** Answers didInitialize on the main looper. */
    public static void startWithAppId(Context context, String appId, String appSignature) {
        post(() -> {
            started = true;
            ChartboostDelegate d = delegate;
            if (d != null) {
                d.didInitialize();
            }
        });
    }

    /**
     * Empty in this stub; the real SDK uses these activity lifecycle calls.
     */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    /** Answers didCacheInterstitial on the main looper (didFailToLoadInterstitial before start). */
    public static void cacheInterstitial(final String location) {
        post(() -> {
            ChartboostDelegate d = delegate;
            if (!started) {
                if (d != null) {
                    d.didFailToLoadInterstitial(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
                }
                return;
            }
            interstitials.add(location);
            if (d != null) {
                d.didCacheInterstitial(location);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    /** Answers didDisplayInterstitial then didCloseInterstitial on the main looper. Does nothing unless cached. */
    public static void showInterstitial(final String location) {
        if (!interstitials.remove(location)) {
            return;
        }
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) {
                d.didDisplayInterstitial(location);
                d.didCloseInterstitial(location);
            }
        });
    }

    /** Answers didCacheRewardedVideo on the main looper (didFailToLoadRewardedVideo before start). */
    public static void cacheRewardedVideo(final String location) {
        post(() -> {
            ChartboostDelegate d = delegate;
            if (!started) {
                if (d != null) {
                    d.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.SESSION_NOT_STARTED);
                }
                return;
            }
            rewardedVideos.add(location);
            if (d != null) {
                d.didCacheRewardedVideo(location);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    /** Answers didDisplayRewardedVideo then didCloseRewardedVideo on the main looper. Does nothing unless cached. */
    public static void showRewardedVideo(final String location) {
        if (!rewardedVideos.remove(location)) {
            return;
        }
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) {
                d.didDisplayRewardedVideo(location);
                d.didCloseRewardedVideo(location);
            }
        });
    }

    public static String getSDKVersion() {
        return VERSION;
    }

    /** Runs the callback later on the main looper, never inside the caller's own call. */
    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
