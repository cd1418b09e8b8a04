/*
 * Turns a platform name string into an interstitial adapter for that network, by trying each known
 * AdPlatform name in a fixed order. A branch is taken only when the name matches and, for every
 * platform but inner, the matching SdkAvailability check also passes. When a name matches but its
 * check fails, no later branch can match, because every platform string is distinct, so the result
 * is null. Several names are served by adapters from the reward video package, and the adapters
 * are built through differently named static factories: create, newInstance or getInstance.
 */
package com.up.ads.adapter.interstitial;

import android.content.Context;

import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.common.AdAdapterFactory;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.adapter.interstitial.network.AdmobInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.AmazonInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.ApplovinInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.ChartboostInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.DapInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.DisplayIoInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.FacebookInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.GdtInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.InmobiInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.InnerInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.IronSourceInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.NendInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.PlayableInnerInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.PlayableInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.TTInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.TTVideoInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.YouappiInterstitialAdapter;
import com.up.ads.adapter.interstitial.network.YouappiRInterstitialAdapter;
import com.up.ads.adapter.rewardvideo.AdColonyRewardAdapter;
import com.up.ads.adapter.rewardvideo.AdmobRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.AppnextRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.CentrixlinkRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.DomobRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.FacebookRewardAdapter;
import com.up.ads.adapter.rewardvideo.IronSourceRewardAdapter;
import com.up.ads.adapter.rewardvideo.MaioAdapter;
import com.up.ads.adapter.rewardvideo.MobvistaAdapter;
import com.up.ads.adapter.rewardvideo.OnewayAdapter;
import com.up.ads.adapter.rewardvideo.TapjoyRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.UnityRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.VkRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.VungleRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.YoulanRewardAdapter;
import com.up.ads.sdkcheck.SdkAvailability;

public class InterstitialAdapterFactory extends AdAdapterFactory {
    /**
     * Returns null for an unknown name, for a network whose availability check fails, and for the
     * mobpower, admob_new, fbn and both exit_inner platforms, which have no branch here. platform
     * must be non-null, since equals is called on it.
     */
    @Override
    public AbstractAdAdapter createAdapter(Context context, String platform) {
        // Stays null unless a branch below assigns it, so callers must handle a null result.
        AbstractAdAdapter adapter = null;

        // The name is compared first, so the availability check only runs for the platform that
        // matched.
        if (platform.equals(AdPlatform.ADMOB.getPlatformName()) && SdkAvailability.isAdmobAvailable()) {
            adapter = AdmobInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.FACEBOOK.getPlatformName()) && SdkAvailability.isFacebookAvailable()) {
            adapter = FacebookInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.DAP.getPlatformName()) && SdkAvailability.isDapCwAvailable()) {
            adapter = DapInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.YOUAPPI.getPlatformName()) && SdkAvailability.isYouappiAvailable()) {
            adapter = YouappiInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.YOUAPPI_R.getPlatformName()) && SdkAvailability.isYouappiAvailable()) {
            adapter = YouappiRInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.INNER.getPlatformName())) {
            adapter = InnerInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.INMOBI.getPlatformName()) && SdkAvailability.isInmobiAvailable()) {
            adapter = InmobiInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.NEND.getPlatformName()) && SdkAvailability.isNendAvailable()) {
            adapter = NendInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.GDT.getPlatformName()) && SdkAvailability.isGdtInterstitialAvailable()) {
            adapter = GdtInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.APPLOVIN.getPlatformName()) && SdkAvailability.isAppLovinAvailable()) {
            adapter = ApplovinInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.TOUTIAO.getPlatformName()) && SdkAvailability.isToutiaoAvailable()) {
            adapter = TTInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.TOUTIAO_V.getPlatformName()) && SdkAvailability.isToutiaoVideoAvailable()) {
            adapter = TTVideoInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.DISPLAYIO.getPlatformName()) && SdkAvailability.isDisplayioAvailable()) {
            adapter = DisplayIoInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.IRONSOURCE.getPlatformName()) && SdkAvailability.isIronSourceAvailable()) {
            adapter = IronSourceInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.CHARTBOOST.getPlatformName()) && SdkAvailability.isChartboostAvailable()) {
            adapter = ChartboostInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.PLAYABLEADS.getPlatformName()) && SdkAvailability.isPlayableAdsAvailable()) {
            adapter = PlayableInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.PLAYABLEADS_INNER.getPlatformName()) && SdkAvailability.isPlayableInnerAdsAvailable()) {
            adapter = PlayableInnerInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.AMAZON.getPlatformName()) && SdkAvailability.isAmazonAvailable()) {
            adapter = AmazonInterstitialAdapter.create(context);
        } else if (platform.equals(AdPlatform.VK.getPlatformName()) && SdkAvailability.isVkAvailable()) {
            adapter = VkRewardVideoAdapter.create(context);
        } else if (platform.equals(AdPlatform.TAPJOY.getPlatformName()) && SdkAvailability.isTapjoyAvailable()) {
            adapter = TapjoyRewardVideoAdapter.create(context);
        } else if (platform.equals(AdPlatform.VUNGLE.getPlatformName()) && SdkAvailability.isVungleAvailable()) {
            adapter = VungleRewardVideoAdapter.create(context);
        } else if (platform.equals(AdPlatform.UNITY.getPlatformName()) && SdkAvailability.isUnityAdsAvailable()) {
            adapter = UnityRewardVideoAdapter.create(context);
        } else if (platform.equals(AdPlatform.MOBVISTA.getPlatformName()) && SdkAvailability.isMobvistaAvailable()) {
            adapter = MobvistaAdapter.create(context);
        } else if (platform.equals(AdPlatform.FACEBOOK_R.getPlatformName()) && SdkAvailability.isFacebookVideoAvailable()) {
            adapter = FacebookRewardAdapter.create(context);
        } else if (platform.equals(AdPlatform.APPNEXT.getPlatformName()) && SdkAvailability.isAppnextAvailable()) {
            adapter = AppnextRewardVideoAdapter.newInstance(context);
        } else if (platform.equals(AdPlatform.ADCOLONY.getPlatformName()) && SdkAvailability.isAdColonyAvailable()) {
            adapter = AdColonyRewardAdapter.newInstance(context);
        } else if (platform.equals(AdPlatform.MAIO.getPlatformName()) && SdkAvailability.isMaioAvailable()) {
            adapter = MaioAdapter.create(context);
        } else if (platform.equals(AdPlatform.ADMOB_R.getPlatformName()) && SdkAvailability.isAdmobAvailable()) {
            adapter = AdmobRewardVideoAdapter.getInstance(context);
        } else if (platform.equals(AdPlatform.IRONSOURCE_R.getPlatformName()) && SdkAvailability.isIronSourceAvailable()) {
            adapter = IronSourceRewardAdapter.create(context);
        } else if (platform.equals(AdPlatform.DOMOB.getPlatformName()) && SdkAvailability.isDomobAvailable()) {
            adapter = DomobRewardVideoAdapter.getInstance(context);
        } else if (platform.equals(AdPlatform.ONEWAY.getPlatformName()) && SdkAvailability.isOnewayAvailable()) {
            adapter = OnewayAdapter.getInstance(context);
        } else if (platform.equals(AdPlatform.CENTRIXLINK.getPlatformName()) && SdkAvailability.isCentrixlinkAvailable()) {
            adapter = CentrixlinkRewardVideoAdapter.getInstance(context);
        } else if (platform.equals(AdPlatform.YOULAN.getPlatformName()) && SdkAvailability.isYoulanAvailable()) {
            adapter = YoulanRewardAdapter.newInstance(context);
        }
        // Holds the adapter from the single branch that matched, or null if none did.
        return adapter;
    }
}
