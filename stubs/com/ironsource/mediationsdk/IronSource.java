/** Stand-in for the ironSource SDK: static demand-only API for interstitial and rewarded video by instance id. Loads and shows nothing real. */

package com.ironsource.mediationsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class IronSource {

    public enum AD_UNIT {
        INTERSTITIAL,
        REWARDED_VIDEO
    }

    /**
     * The app never tells the SDK its rewarded instance ids, so after init the stand-in announces
     * this one, the instance the project itself falls back to when none is configured.
     */
    private static final String DEFAULT_INSTANCE_ID = "0";

    private static final Set<String> readyInterstitials = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> shownRewardedVideos = Collections.synchronizedSet(new HashSet<String>());
    private static volatile boolean rewardedVideoInitialized;
    private static volatile boolean consent;
    private static volatile ISDemandOnlyInterstitialListener interstitialListener;
    private static volatile ISDemandOnlyRewardedVideoListener rewardedVideoListener;

    private IronSource() {
    }

    public static void setConsent(boolean consentGiven) {
        consent = consentGiven;
    }

    /**
     * For REWARDED_VIDEO: from the moment this answers, every instance id counts as available
     * (from a show until the next ad is cached), and onRewardedVideoAvailabilityChanged(DEFAULT_INSTANCE_ID, true) is
     * answered on the main looper.
     */
    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
        for (AD_UNIT unit : adUnits) {
            if (unit == AD_UNIT.REWARDED_VIDEO) {
                post(() -> {
                    rewardedVideoInitialized = true;
                    ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
                    if (l != null) {
                        l.onRewardedVideoAvailabilityChanged(DEFAULT_INSTANCE_ID, true);
                    }
                });
            }
        }
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Answers onInterstitialAdReady(instanceId) on the main looper; the instance is ready then. */
    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        // Never answers onInterstitialAdLoadFailed here, unlike the real SDK when no ad can be
        // loaded.
        post(() -> {
            readyInterstitials.add(instanceId);
            ISDemandOnlyInterstitialListener l = interstitialListener;
            if (l != null) {
                l.onInterstitialAdReady(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    /** Answers opened, show-succeeded, then closed on the main looper, or show-failed when the instance is not ready. */
    public static void showISDemandOnlyInterstitial(final String instanceId) {
        final boolean wasReady = readyInterstitials.remove(instanceId);
        post(() -> {
            ISDemandOnlyInterstitialListener l = interstitialListener;
            if (l == null) {
                return;
            }
            if (wasReady) {
                l.onInterstitialAdOpened(instanceId);
                l.onInterstitialAdShowSucceeded(instanceId);
                l.onInterstitialAdClosed(instanceId);
            } else {
                l.onInterstitialAdShowFailed(instanceId, new IronSourceError("no ad ready for instance " + instanceId));
            }
        });
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * True for every instance id from init's answer until that id's show; the real SDK reports
     * only instances with a loaded ad.
     */
    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return rewardedVideoInitialized && !shownRewardedVideos.contains(instanceId);
    }

    /** Answers opened, rewarded, then closed on the main looper, or show-failed when the instance is not available. */
    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        final boolean wasAvailable = isISDemandOnlyRewardedVideoAvailable(instanceId);
        shownRewardedVideos.add(instanceId);
        post(() -> {
            ISDemandOnlyRewardedVideoListener l = rewardedVideoListener;
            if (l == null) {
                return;
            }
            if (wasAvailable) {
                l.onRewardedVideoAdOpened(instanceId);
                l.onRewardedVideoAdRewarded(instanceId, new Placement());
                l.onRewardedVideoAdClosed(instanceId);
                shownRewardedVideos.remove(instanceId);
                l.onRewardedVideoAvailabilityChanged(instanceId, true);
            } else {
                l.onRewardedVideoAdShowFailed(instanceId, new IronSourceError("no ad available for instance " + instanceId));
            }
        });
    }

    /** Runs the callback later on the main looper, never inside the caller's own call. */
    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
