/*
 * Decides at runtime whether each third-party ad network SDK can be used, by passing one or more
 * fully qualified class names per network to Helper.hasClass and logging through AdLogger whenever
 * a probe comes back false. The per-network checks are the building blocks, and some combine their
 * own probe with another check, such as Gson or a base SDK check. isDexJarPresent maps a jar file
 * name onto these checks, and isPlatformAvailable maps an AdPlatform name onto them. getSdkVersion
 * first calls isPlatformAvailable and only then reads a version string, either from the SDK's own
 * API or through the reflective getStaticFieldValue. No state is kept between calls, so every call
 * probes again and logs again.
 */
package com.up.ads.sdkcheck;

import android.content.Context;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.amazon.device.ads.AdRegistration;
import com.chartboost.sdk.Chartboost;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.utils.IronSourceUtils;
import com.mrad.api.SDK;
import com.qq.e.comm.managers.status.SDKStatus;
import com.unity3d.ads.UnityAds;
import com.up.ads.BuildConfig;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;
import com.youappi.sdk.YouAPPi;

import io.display.sdk.Controller;

import java.lang.reflect.Field;

import jp.maio.sdk.android.MaioAds;

import mobi.oneway.sdk.OnewaySdk;

/**
 * Has only static methods and no fields, so calls can come in any order. Repeating a call repeats
 * every class probe and its log lines.
 */
public class SdkAvailability {

    /**
     * Returns true when the SDK tied to a jar name is already loadable, and false for an
     * unrecognised name or a missing SDK. Branches are tried top to bottom, and the first one
     * whose name test and probe both pass returns. Most name tests use contains, so any name
     * holding the substring (for example dex_vungle_v6.jar for dex_vungle) takes that branch. A
     * null jarName throws NullPointerException at the first contains.
     */
    public static boolean isDexJarPresent(String jarName) {
        // Each branch tests the name before the probe, so && skips the probe, and its log line,
        // for every jar name that does not match.
        if (jarName.contains("dex_adcolony") && isAdColonyAvailable()) {
            AdLogger.e("dex_adcolony 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_applovin") && isAppLovinAvailable()) {
            AdLogger.e("dex_applovin 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_appnext") && isAppnextAvailable()) {
            AdLogger.e("dex_appnext 不需要处理，sdk calss 已经存在");
            return true;
        }
        // This branch uses equals, not contains. With contains, dex_facebook_exo_player.jar would
        // also enter here and could return true from the Facebook probe. With equals it fails here
        // and is tested by the ExoPlayer branch below.
        if (jarName.equals("dex_facebook.jar") && isFacebookAvailable()) {
            AdLogger.e("dex_facebook 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.equals("dex_facebook_exo_player.jar") && isExoPlayerAvailable()) {
            AdLogger.e("dex_facebook_exo_player 不需要处理，sdk calss 已经存在");
            return true;
        }
        // Gson and ExoPlayer are checked here by exact file name only, and neither has a branch in
        // isPlatformAvailable.
        if (jarName.equals("dex_support_gson27.jar") && isGsonAvailable()) {
            AdLogger.e("dex_support_gson27 不需要处理，sdk calss 已经存在");
            return true;
        }
        // The Mobvista probe looks for a class under com.mintegral, so that package is what
        // satisfies dex_mobvista.
        if (jarName.contains("dex_mobvista") && isMobvistaAvailable()) {
            AdLogger.e("dex_mobvista 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_unityads") && isUnityAdsAvailable()) {
            AdLogger.e("dex_unityads 不需要处理，sdk calss 已经存在");
            return true;
        }
        // isVungleAvailable also requires Gson, so dex_vungle returns false when the Vungle class
        // is found but Gson is not.
        if (jarName.contains("dex_vungle") && isVungleAvailable()) {
            AdLogger.e("dex_vungle 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_chartboost") && isChartboostAvailable()) {
            AdLogger.e("dex_chartboost 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_playable") && isPlayableAdsAvailable()) {
            AdLogger.e("dex_playable 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_ironsource") && isIronSourceAvailable()) {
            AdLogger.e("dex_ironsource 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_vk") && isVkAvailable()) {
            AdLogger.e("dex_vk 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_maio") && isMaioAvailable()) {
            AdLogger.e("dex_maio 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_nend") && isNendAvailable()) {
            AdLogger.e("dex_nend 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_oneway") && isOnewayAvailable()) {
            AdLogger.e("dex_oneway 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_domob") && isDomobAvailable()) {
            AdLogger.e("dex_domob 不需要处理，sdk calss 已经存在");
            return true;
        }
        // As with Vungle, the YouAPPi check needs Gson as well as the SDK class.
        if (jarName.contains("dex_youappi") && isYouappiAvailable()) {
            AdLogger.e("dex_youappi 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_tapjoy") && isTapjoyAvailable()) {
            AdLogger.e("dex_tapjoy 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_centrixlink") && isCentrixlinkAvailable()) {
            AdLogger.e("dex_centrixlink 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_youlan") && isYoulanAvailable()) {
            AdLogger.e("dex_youlan 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_amazon") && isAmazonAvailable()) {
            AdLogger.e("dex_amazon 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_mobpower") && isMobpowerAvailable()) {
            AdLogger.e("dex_mobpower 不需要处理，sdk calss 已经存在");
            return true;
        }
        if (jarName.contains("dex_displayio") && isDisplayioAvailable()) {
            AdLogger.e("dex_displayio 不需要处理，sdk calss 已经存在");
            return true;
        }
        // dex_gdt needs both the reward-video class and the interstitial class, because
        // isGdtVideoAvailable calls isGdtInterstitialAvailable.
        if (jarName.contains("dex_gdt") && isGdtVideoAvailable()) {
            AdLogger.e("dex_gdt 不需要处理，sdk calss 已经存在");
            return true;
        }
        // Reached when no branch matched the name, or when the matching branch's SDK probe failed.
        // AdMob, InMobi, DAP and Toutiao have no branch here.
        return false;
    }

    /**
     * Runs all four probes without short-circuiting, so each missing class gets its own log line.
     * It is true only when all four classes are found.
     */
    public static boolean isAdmobAvailable() {
        boolean hasAdView = Helper.hasClass("com.google.android.gms.ads.AdView");
        if (!hasAdView) {
            AdLogger.e("class com.google.android.gms.ads.AdView not found");
        }
        boolean hasInterstitialAd = Helper.hasClass("com.google.android.gms.ads.InterstitialAd");
        if (!hasInterstitialAd) {
            AdLogger.e("class com.google.android.gms.ads.InterstitialAd not found");
        }
        boolean hasRewardedVideoAd = Helper.hasClass("com.google.android.gms.ads.reward.RewardedVideoAd");
        if (!hasRewardedVideoAd) {
            AdLogger.e("class com.google.android.gms.ads.reward.RewardedVideoAd not found");
        }
        boolean hasAdRequest = Helper.hasClass("com.google.android.gms.ads.AdRequest");
        if (!hasAdRequest) {
            AdLogger.e("class com.google.android.gms.ads.AdRequest not found");
        }
        boolean result = hasAdView && hasInterstitialAd && hasRewardedVideoAd && hasAdRequest;
        if (!result) {
            // The summary line comes after the per-class lines, so a single missing class produces
            // two log entries.
            AdLogger.e("Admob ads jars has not improved, check please");
        }

        return result;
    }
    /**
     * The newer RewardedAd class is probed first. If it is missing, && short-circuits, and none of
     * the four older AdMob probes run or log.
     */
    public static boolean isAdmobNewAvailable() {
        boolean result = Helper.hasClass("com.google.android.gms.ads.rewarded.RewardedAd");
        if (!result) {
            AdLogger.e("Admob_new ads jars has not improved, check please");
        }
        return result && isAdmobAvailable();
    }

    /**
     * Follows the same pattern as isAdmobAvailable: four independent probes, one log line per
     * missing class, then a summary line.
     */
    public static boolean isFacebookAvailable() {
        boolean hasAdView = Helper.hasClass("com.facebook.ads.AdView");
        if (!hasAdView) {
            AdLogger.e("class com.facebook.ads.AdView not found");
        }
        boolean hasInterstitialAd = Helper.hasClass("com.facebook.ads.InterstitialAd");
        if (!hasInterstitialAd) {
            AdLogger.e("class com.facebook.ads.InterstitialAd not found");
        }
        boolean hasAd = Helper.hasClass("com.facebook.ads.Ad");
        if (!hasAd) {
            AdLogger.e("class com.facebook.ads.Ad not found");
        }
        boolean hasAdListener = Helper.hasClass("com.facebook.ads.AdListener");
        if (!hasAdListener) {
            AdLogger.e("class com.facebook.ads.AdListener not found");
        }
        boolean result = hasAdView && hasInterstitialAd && hasAd && hasAdListener;
        if (!result) {
            AdLogger.e("Facebook ads jars has not improved, check please");
        }
        return result;
    }

    /**
     * Both log calls fire on the same condition, so a missing RewardedVideoAd writes two lines.
     * The base Facebook probes run only when that class is present, because && stops at a false
     * left side.
     */
    public static boolean isFacebookVideoAvailable() {
        boolean hasRewardedVideoAd = Helper.hasClass("com.facebook.ads.RewardedVideoAd");
        if (!hasRewardedVideoAd) {
            AdLogger.e("class com.facebook.ads.RewardedVideoAd not found");
        }
        if (!hasRewardedVideoAd) {
            AdLogger.e("Facebook video ads jars has not improved, check please");
        }
        return hasRewardedVideoAd && isFacebookAvailable();
    }

    public static boolean isVungleAvailable() {
        // Vungle counts as available only with Gson too. Gson is probed only after the Vungle
        // class is found.
        boolean result = Helper.hasClass("com.vungle.warren.Vungle");
        if (!result) {
            AdLogger.e("Vungle ads jars has not improved, check please");
        }
        return result && isGsonAvailable();
    }

    /**
     * Single-class checks like this one log one line on failure and return the probe result
     * directly. AdColony is judged only by AdColonyInterstitial.
     */
    public static boolean isAdColonyAvailable() {
        boolean result = Helper.hasClass("com.adcolony.sdk.AdColonyInterstitial");
        if (!result) {
            AdLogger.e("Adcolony ads jars has be not improved, check please");
        }
        return result;
    }

    public static boolean isMobvistaAvailable() {
        boolean result = Helper.hasClass("com.mintegral.msdk.out.MTGRewardVideoHandler");
        if (!result) {
            AdLogger.e("Mobvista ads jars has be not improved, check please");
        }
        return result;
    }

    public static boolean isUnityAdsAvailable() {
        boolean result = Helper.hasClass("com.unity3d.ads.UnityAds");
        if (!result) {
            AdLogger.e("Unity ads jars has be not improved, check please");
        }
        return result;
    }

    /**
     * The banner class alone is not enough: isUnityAdsAvailable must also pass. It is called only
     * when the banner class is found.
     */
    public static boolean isUnityBannerAvailable() {
        boolean result = Helper.hasClass("com.unity3d.services.banners.UnityBanners");
        if (!result) {
            AdLogger.e("Unity banner jars has be not improved, check please");
        }
        return result && isUnityAdsAvailable();
    }

    public static boolean isAppnextAvailable() {
        boolean result = Helper.hasClass("com.appnext.base.Appnext");
        if (!result) {
            AdLogger.e("AppNext ads jars has not improved, check please");
        }
        return result;
    }

    public static boolean isAppLovinAvailable() {
        boolean result = Helper.hasClass("com.applovin.sdk.AppLovinSdk");
        if (!result) {
            AdLogger.e("Applovin ads jars has not improved, check please");
        }
        return result;
    }

    /**
     * Both Avidly classes are required. && skips the second probe when the first fails, and one
     * combined log line is written either way.
     */
    public static boolean isPlayableAdsAvailable() {
        boolean result = Helper.hasClass("com.avidly.playablead.app.AvidlyPlayableRewardAd")
                && Helper.hasClass("com.avidly.playablead.app.AvidlyPlayableInterstitialAd");
        if (!result) {
            AdLogger.e("Playable ads jars has be not improved, check please");
        }
        return result;
    }

    /**
     * Probes the two Recommended classes on their own. This check and isPlayableAdsAvailable do
     * not call each other, so either can pass while the other fails.
     */
    public static boolean isPlayableInnerAdsAvailable() {
        boolean result = Helper.hasClass("com.avidly.playablead.app.AvidlyPlayableRecommendedRewardAd")
                && Helper.hasClass("com.avidly.playablead.app.AvidlyPlayableRecommendedInterstitialAd");
        if (!result) {
            AdLogger.e("Playable inner ads jars has be not improved, check please");
        }
        return result;
    }

    public static boolean isChartboostAvailable() {
        boolean result = Helper.hasClass("com.chartboost.sdk.Chartboost");
        if (!result) {
            AdLogger.e("Chartboost ads jars has be not improved, check please");
        }
        return result;
    }


    public static boolean isIronSourceAvailable() {
        boolean result = Helper.hasClass("com.ironsource.mediationsdk.IronSource");
        if (!result) {
            AdLogger.e("Ironsource ads jars has be not improved, check please");
        }
        return result;
    }

    public static boolean isVkAvailable() {
        boolean result = Helper.hasClass("com.my.target.ads.InterstitialAd");
        if (!result) {
            AdLogger.e("VK ads jars has be not improved, check please");
        }
        return result;
    }

    /**
     * Used by isPlatformAvailable for INMOBI, but isDexJarPresent has no InMobi branch.
     */
    public static boolean isInmobiAvailable() {
        boolean result = Helper.hasClass("com.inmobi.sdk.InMobiSdk");
        if (!result) {
            AdLogger.e("Inmobi ads jars has be not improved, check please");
        }
        return result;
    }

    public static boolean isDapCwAvailable() {
        boolean result = Helper.hasClass("com.duapps.ad.base.DuAdNetwork");
        if (!result) {
            AdLogger.e("Dap cw ads jars has be not improved, check please");
        }
        return result;
    }

    /**
     * The DAP video class counts only together with the base DuAdNetwork class checked by
     * isDapCwAvailable.
     */
    public static boolean isDapVideoAvailable() {
        boolean result = Helper.hasClass("com.duapps.ad.video.DuVideoAdSDK");
        if (!result) {
            AdLogger.e("Dap vd ads jars has be not improved, check please");
        }
        return result && isDapCwAvailable();
    }

    public static boolean isMaioAvailable() {
        boolean result = Helper.hasClass("jp.maio.sdk.android.MaioAds");
        if (!result) {
            AdLogger.e("Maio ads jars has be not improved, check please");
        }
        return result;
    }

    public static boolean isNendAvailable() {
        boolean result = Helper.hasClass("net.nend.android.NendAdRewardedVideo");
        if (!result) {
            AdLogger.e("Nend ads jars has be not improved, check please");
        }
        return result;
    }

    public static boolean isOnewayAvailable() {
        boolean result = Helper.hasClass("mobi.oneway.sdk.OnewaySdk");
        if (!result) {
            AdLogger.e("Oneway ads jars has be not improved, check please");
        }
        return result;
    }

    public static boolean isDomobAvailable() {
        boolean result = Helper.hasClass("com.pad.android_independent_video_sdk.IndependentVideoManager");
        if (!result) {
            AdLogger.e("Domob ads jars has be not improved, check please");
        }
        return result;
    }

    /**
     * Used on its own only through isGdtVideoAvailable in this class.
     */
    public static boolean isGdtInterstitialAvailable() {
        boolean result = Helper.hasClass("com.qq.e.ads.interstitial.InterstitialAD");
        if (!result) {
            AdLogger.e("GDT ads jars has be not improved, check please");
        }
        return result;
    }
    /**
     * GDT needs both the reward-video class and the interstitial class. The interstitial probe
     * runs only when the reward-video class is found.
     */
    public static boolean isGdtVideoAvailable() {
        boolean result = Helper.hasClass("com.qq.e.ads.rewardvideo.RewardVideoAD");
        if (!result) {
            AdLogger.e("Gdt_Video jars has be not improved, check please");
        }
        return result && isGdtInterstitialAvailable();
    }

    public static boolean isYouappiAvailable() {
        boolean result = Helper.hasClass("com.youappi.sdk.YouAPPi");
        if (!result) {
            AdLogger.e("YOUAPPI ads jars has be not improved, check please");
        }
        return result && isGsonAvailable();
    }

    public static boolean isTapjoyAvailable() {
        boolean result = Helper.hasClass("com.tapjoy.Tapjoy");
        if (!result) {
            AdLogger.e("TAPJOY ads jars has be not improved, check please");
        }
        return result;
    }

    /**
     * Shared dependency: isVungleAvailable and isYouappiAvailable call it, and isDexJarPresent
     * calls it directly for dex_support_gson27.jar.
     */
    public static boolean isGsonAvailable() {
        boolean result = Helper.hasClass("com.google.gson.Gson");
        if (!result) {
            AdLogger.e("GSON jars has be not improved, check please");
        }
        return result;
    }

    public static boolean isExoPlayerAvailable() {
        boolean result = Helper.hasClass("com.google.android.exoplayer2.ExoPlayer");
        if (!result) {
            AdLogger.e("Exoplayer jars has be not improved, check please");
        }
        return result;
    }

    public static boolean isCentrixlinkAvailable() {
        boolean result = Helper.hasClass("com.centrixlink.SDK.Centrixlink");
        if (!result) {
            AdLogger.e("Centrixlink jars has be not improved, check please");
        }
        return result;
    }

    public static boolean isYoulanAvailable() {
        boolean result = Helper.hasClass("com.youlan.youlansdk.AdManager");
        if (!result) {
            AdLogger.e("Youlan jars has be not improved, check please");
        }
        return result;
    }

    public static boolean isToutiaoAvailable() {
        boolean result = Helper.hasClass("com.bytedance.sdk.openadsdk.TTAdManager");
        if (!result) {
            AdLogger.e("Toutiao jars has be not improved, check please");
        }
        return result;
    }

    /**
     * The full-screen video class is required along with TTAdManager from isToutiaoAvailable.
     */
    public static boolean isToutiaoVideoAvailable() {
        boolean result = Helper.hasClass("com.bytedance.sdk.openadsdk.TTFullScreenVideoAd");
        if (!result) {
            AdLogger.e("Toutiao_video jars has be not improved, check please");
        }
        return result && isToutiaoAvailable();
    }

    public static boolean isAmazonAvailable() {
        boolean result = Helper.hasClass("com.amazon.device.ads.AdRegistration");
        if (!result) {
            AdLogger.e("Amazon jars has be not improved, check please");
        }
        return result;
    }

    public static boolean isMobpowerAvailable() {
        boolean result = Helper.hasClass("com.mrad.api.SDK");
        if (!result) {
            AdLogger.e("Mobpower jars has be not improved, check please");
        }
        return result;
    }

    public static boolean isDisplayioAvailable() {
        boolean result = Helper.hasClass("io.display.sdk.Controller");
        if (!result) {
            AdLogger.e("Display.io jars has be not improved, check please");
        }
        return result;
    }

    /**
     * 平台的sdk是否可用
     */
    public static boolean isPlatformAvailable(String platform) {
        // Each branch compares the name first and then runs that platform's check. When the name
        // matches but the check fails, the chain falls through the remaining comparisons and ends
        // at false. A null platform throws NullPointerException here. Several names share one
        // check: ADMOB and ADMOB_R, FACEBOOK and FACEBOOK_R, IRONSOURCE and IRONSOURCE_R, and
        // YOUAPPI and YOUAPPI_R.
        if (platform.equals(AdPlatform.ADMOB.getPlatformName()) && isAdmobAvailable()) {
            return true;
        } else if (platform.equals(AdPlatform.ADMOB_NEW.getPlatformName()) && isAdmobNewAvailable()) {
            return true;
        } else if (platform.equals(AdPlatform.ADCOLONY.getPlatformName()) && isAdColonyAvailable()) {
            return true;
        } else if (platform.equals(AdPlatform.MOBVISTA.getPlatformName()) && isMobvistaAvailable()) {
            return true;
        } else if (platform.equals(AdPlatform.VUNGLE.getPlatformName()) && isVungleAvailable()) {
            return true;
        } else if (platform.equals(AdPlatform.UNITY.getPlatformName()) && isUnityAdsAvailable()) {
            return true;
        } else if (platform.equals(AdPlatform.APPNEXT.getPlatformName()) && isAppnextAvailable()) {
            return true;
        } else if (platform.equals(AdPlatform.APPLOVIN.getPlatformName()) && isAppLovinAvailable()) {
            return true;
        } else if (platform.equals(AdPlatform.CHARTBOOST.getPlatformName()) && isChartboostAvailable()) {
            return true;
        } else if (platform.equals(AdPlatform.PLAYABLEADS.getPlatformName()) && isPlayableAdsAvailable()) {
            return true;
        } else if (platform.equals(AdPlatform.FACEBOOK.getPlatformName()) && isFacebookVideoAvailable()) {
            return true;
        } else if (platform.equals(AdPlatform.IRONSOURCE.getPlatformName()) && isIronSourceAvailable()) {
            return true;
        } else if (platform.equals(AdPlatform.VK.getPlatformName()) && isVkAvailable()) {
            return true;
        } else if (platform.equals(AdPlatform.PLAYABLEADS_INNER.getPlatformName()) && isPlayableInnerAdsAvailable()) {
            return true;
        } else if (platform.equals(AdPlatform.DAP.getPlatformName()) && isDapVideoAvailable()) {
            return true;
        } else if (platform.equals(AdPlatform.MAIO.getPlatformName()) && isMaioAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.NEND.getPlatformName()) && isNendAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.ONEWAY.getPlatformName()) && isOnewayAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.DOMOB.getPlatformName()) && isDomobAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.YOUAPPI.getPlatformName()) && isYouappiAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.TAPJOY.getPlatformName()) && isTapjoyAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.INNER.getPlatformName())) {
            return true;
        }else if (platform.equals(AdPlatform.FBN.getPlatformName()) && isFacebookAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.INMOBI.getPlatformName()) && isInmobiAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.GDT.getPlatformName()) && isGdtVideoAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.ADMOB_R.getPlatformName()) && isAdmobAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.FACEBOOK_R.getPlatformName()) && isFacebookVideoAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.IRONSOURCE_R.getPlatformName()) && isIronSourceAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.YOUAPPI_R.getPlatformName()) && isYouappiAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.CENTRIXLINK.getPlatformName()) && isCentrixlinkAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.YOULAN.getPlatformName()) && isYoulanAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.TOUTIAO.getPlatformName()) && isToutiaoAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.TOUTIAO_V.getPlatformName()) && isToutiaoVideoAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.AMAZON.getPlatformName()) && isAmazonAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.MOBPOWER.getPlatformName()) && isMobpowerAvailable()) {
            return true;
        }else if (platform.equals(AdPlatform.DISPLAYIO.getPlatformName()) && isDisplayioAvailable()) {
            return true;
        }
        // Both unknown names and matched names whose check failed end here.
        return false;
    }

    //返回该平台的sdk版本
    public static String getSdkVersion(Context context, String platform) {
        // Returned unchanged through the early exit when the platform is unavailable. This keeps a
        // missing SDK distinct from a present SDK whose version is reported as unknown.
        String version = "✘";
        // This gate runs the platform's probes again, with their log lines, before any SDK API
        // below is touched. The direct SDK calls that follow are reached only when the platform's
        // classes were found.
        if (!isPlatformAvailable(platform)) {
            return version;
        }
        try {
            // These are separate ifs, not else-ifs, so every comparison runs and the last matching
            // block decides version. Any Throwable from a step is caught below and turns the
            // result into unknown.
            if (platform.equals(AdPlatform.ADMOB.getPlatformName())
                    || platform.equals(AdPlatform.ADMOB_NEW.getPlatformName())
                    || platform.equals(AdPlatform.ADMOB_R.getPlatformName())) {
                // The resource id is resolved with Helper.getResId against UPAdsSdk.getContext(),
                // but read from the passed context's resources. Appending "" turns the int into a
                // String.
                version = context.getResources().getInteger(Helper.getResId(UPAdsSdk.getContext(), "integer", "google_play_services_version")) + "";
            }
            if (platform.equals(AdPlatform.ADCOLONY.getPlatformName())) {
                version = AdColony.getSDKVersion();
            }

            if (platform.equals(AdPlatform.MOBVISTA.getPlatformName())) {
                // Read by reflection rather than through a compile-time constant. A missing class
                // or field yields "", which later becomes unknown instead of an error.
                version = getStaticFieldValue("com.mintegral.msdk.out.MTGConfiguration", "SDK_VERSION");
            }

            if (platform.equals(AdPlatform.UNITY.getPlatformName())) {
                version = UnityAds.getVersion();
            }

            if (platform.equals(AdPlatform.VUNGLE.getPlatformName())) {
                version = getStaticFieldValue("com.vungle.warren.BuildConfig", "VERSION_NAME");
            }

            if (platform.equals(AdPlatform.APPNEXT.getPlatformName())) {
                version = getStaticFieldValue("com.appnext.ads.fullscreen.Video", "VID");
            }

            if (platform.equals(AdPlatform.APPLOVIN.getPlatformName())) {
                version = getStaticFieldValue("com.applovin.sdk.AppLovinSdk", "VERSION");
            }

            if (platform.equals(AdPlatform.CHARTBOOST.getPlatformName())) {
                version = Chartboost.getSDKVersion();
            }

            if (platform.equals(AdPlatform.PLAYABLEADS.getPlatformName())) {
                version = getStaticFieldValue("com.avidly.playablead.BuildConfig", "VERSION_NAME");
            }

            if (platform.equals(AdPlatform.FACEBOOK.getPlatformName())
                    || platform.equals(AdPlatform.FACEBOOK_R.getPlatformName())) {
                // If the field read fails, facebookVersion is "" and the result is just "-bid" or
                // "-nobid". That string is not empty, so it is not replaced by unknown.
                String facebookVersion = getStaticFieldValue("com.facebook.ads.BuildConfig", "VERSION_NAME");
                // The presence of FBAdBidRequest picks the suffix. For example, a field value of
                // 5.1.0 with that class present gives 5.1.0-bid, and without it 5.1.0-nobid.
                if (Helper.hasClass("com.facebook.bidding.FBAdBidRequest")) {
                    //有竞价
                    version = facebookVersion + "-bid";
                } else {
                    //无竞价
                    version = facebookVersion + "-nobid";
                }
            }

            if (platform.equals(AdPlatform.IRONSOURCE.getPlatformName())
                    || platform.equals(AdPlatform.IRONSOURCE_R.getPlatformName())) {
                version = IronSourceUtils.getSDKVersion();
            }

            if (platform.equals(AdPlatform.VK.getPlatformName())) {
                // Like the other reflective reads, any failure here leaves "" and the final result
                // unknown.
                version = getStaticFieldValue("com.my.target.nativeads.BuildConfig", "e");
            }

            if (platform.equals(AdPlatform.PLAYABLEADS_INNER.getPlatformName())) {
                version = getStaticFieldValue("com.avidly.playablead.BuildConfig", "VERSION_NAME");
            }

            if (platform.equals(AdPlatform.DAP.getPlatformName())) {
                // No version source is read for DAP, so the empty string becomes unknown at the
                // end. NEND, DOMOB, YOULAN, TOUTIAO and TOUTIAO_V are handled the same way below.
                version = "";
            }

            if (platform.equals(AdPlatform.MAIO.getPlatformName())) {
                version = MaioAds.getSdkVersion();
            }

            if (platform.equals(AdPlatform.NEND.getPlatformName())) {
                version = "";
            }

            if (platform.equals(AdPlatform.ONEWAY.getPlatformName())) {
                version = OnewaySdk.getVersion();
            }

            if (platform.equals(AdPlatform.DOMOB.getPlatformName())) {
                version = "";
            }

            if (platform.equals(AdPlatform.YOUAPPI.getPlatformName())
                    || platform.equals(AdPlatform.YOUAPPI_R.getPlatformName())) {
                version = YouAPPi.getVersionStr();
            }

            if (platform.equals(AdPlatform.TAPJOY.getPlatformName())) {
                version = getStaticFieldValue("com.tapjoy.BuildConfig", "VERSION_NAME");
            }

            // INNER always reports the SDK's own version, because isPlatformAvailable accepts INNER
            // without checking any class.
            if (platform.equals(AdPlatform.INNER.getPlatformName())) {
                version = BuildConfig.VERSION_NAME;
            }

            // FBN reads the same field as FACEBOOK but gets no bid suffix.
            if (platform.equals(AdPlatform.FBN.getPlatformName())) {
                version = getStaticFieldValue("com.facebook.ads.BuildConfig", "VERSION_NAME");
            }

            if (platform.equals(AdPlatform.APPLOVIN.getPlatformName())) {
                version = getStaticFieldValue("com.applovin.sdk.AppLovinSdk", "VERSION");
            }

            if (platform.equals(AdPlatform.INMOBI.getPlatformName())) {
                version = InMobiSdk.getVersion();
            }

            if (platform.equals(AdPlatform.GDT.getPlatformName())) {
                version = SDKStatus.getSDKVersion();
            }

            if (platform.equals(AdPlatform.CENTRIXLINK.getPlatformName())) {
                version = getStaticFieldValue("com.centrixlink.SDK.Centrixlink", "Centrixlink_SDK_VERSION_STRING");
            }

            if (platform.equals(AdPlatform.YOULAN.getPlatformName())) {
                version = "";
            }

            if (platform.equals(AdPlatform.TOUTIAO.getPlatformName())) {
                version = "";
            }

            if (platform.equals(AdPlatform.TOUTIAO_V.getPlatformName())) {
                version = "";
            }

            if (platform.equals(AdPlatform.AMAZON.getPlatformName())) {
                version = AdRegistration.getVersion();
            }

            if (platform.equals(AdPlatform.MOBPOWER.getPlatformName())) {
                version = SDK.getSDKVersionName();
            }

            if (platform.equals(AdPlatform.DISPLAYIO.getPlatformName())) {
                // Goes through the Display.io controller's getInstance. Anything it throws is
                // caught like the other SDK calls.
                version = Controller.getInstance().getVer();
            }
        } catch (Throwable e) {
            // Catching Throwable rather than Exception also covers errors such as
            // NoClassDefFoundError from a direct SDK call. Those end as "" and then unknown.
            version = "";
        }

        // Maps both the empty strings set above and a null returned by an SDK getter to unknown,
        // since TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(version)) {
            version = "unknown";
        }
        return version;
    }


    /**
     * Finds the class with Class.forName and the field with getDeclaredField, which sees only
     * fields declared on that class itself, not inherited ones. setAccessible lets a private field
     * be read, and the object passed to get is ignored for a static field. Any failure returns "",
     * including a missing class or field, or a null value whose toString throws.
     */
    private static String getStaticFieldValue(String className, String fieldName) {
        String result = "";
        try {
            Class<?> cls = Class.forName(className);
            Field declaredField = cls.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            result = declaredField.get(cls).toString();
        } catch (Throwable e) {
        }
        // Failures are swallowed above, so "" is the only sign of them that reaches getSdkVersion.
        return result;
    }

}
