/*
 * Turns a platform name from the ad config into a reward-video adapter for that network. Each
 * branch compares the name with one AdPlatform name and also requires that network's SDK to be
 * present at runtime. A configured network whose SDK is missing therefore yields null, just like
 * an unknown name. Branches are tried in order and the first match returns, so callers must handle
 * a null adapter.
 */
package com.up.ads.adapter.factory;

import android.content.Context;

import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.common.AdAdapterFactory;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.adapter.rewardvideo.AdColonyRewardAdapter;
import com.up.ads.adapter.rewardvideo.AdmobNewRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.AdmobRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.AppnextRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.ApplovinRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.CentrixlinkRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.ChartboostRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.DapRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.DisplayIoRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.DomobRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.FacebookRewardAdapter;
import com.up.ads.adapter.rewardvideo.GdtRewardAdapter;
import com.up.ads.adapter.rewardvideo.IronSourceRewardAdapter;
import com.up.ads.adapter.rewardvideo.MaioAdapter;
import com.up.ads.adapter.rewardvideo.MobPowerRewardAdapter;
import com.up.ads.adapter.rewardvideo.MobvistaAdapter;
import com.up.ads.adapter.rewardvideo.NendRewardAdapter;
import com.up.ads.adapter.rewardvideo.OnewayAdapter;
import com.up.ads.adapter.rewardvideo.PlayableAdsInnerRewardAdapter;
import com.up.ads.adapter.rewardvideo.PlayableAdsRewardAdapter;
import com.up.ads.adapter.rewardvideo.TapjoyRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.ToutiaoRewardAdapter;
import com.up.ads.adapter.rewardvideo.UnityRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.VkRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.VungleRewardVideoAdapter;
import com.up.ads.adapter.rewardvideo.YoulanRewardAdapter;
import com.up.ads.adapter.rewardvideo.YouappiRewardAdapter;
import com.up.ads.sdkcheck.SdkAvailability;

public class AdapterFactory extends AdAdapterFactory {


	@Override
	public AbstractAdAdapter createAdapter(Context c, String name) {

		// ADMOB_NEW and ADMOB are separate names with separate adapters and separate availability
		// checks; the older one is tested further down.
		if (name.equals(AdPlatform.ADMOB_NEW.getPlatformName()) && SdkAvailability.isAdmobNewAvailable()) {
			return AdmobNewRewardVideoAdapter.newInstance(c);
		} else if (name.equals(AdPlatform.VUNGLE.getPlatformName()) && SdkAvailability.isVungleAvailable()) {
			return VungleRewardVideoAdapter.create(c);
		} else if (name.equals(AdPlatform.MOBVISTA.getPlatformName()) && SdkAvailability.isMobvistaAvailable()) {
			return MobvistaAdapter.create(c);
		} else if (name.equals(AdPlatform.APPNEXT.getPlatformName()) && SdkAvailability.isAppnextAvailable()) {
			return AppnextRewardVideoAdapter.newInstance(c);
		} else if (name.equals(AdPlatform.FACEBOOK.getPlatformName()) && SdkAvailability.isFacebookAvailable()) {
			return FacebookRewardAdapter.create(c);
		} else if (name.equals(AdPlatform.VK.getPlatformName()) && SdkAvailability.isVkAvailable()) {
			return VkRewardVideoAdapter.create(c);
		} else if(name.equals(AdPlatform.YOUAPPI.getPlatformName()) && SdkAvailability.isYouappiAvailable()){
			return YouappiRewardAdapter.newInstance(c);
		}
		else if (name.equals(AdPlatform.TAPJOY.getPlatformName()) && SdkAvailability.isTapjoyAvailable()) {
			return TapjoyRewardVideoAdapter.create(c);
		} else if(name.equals(AdPlatform.NEND.getPlatformName()) && SdkAvailability.isNendAvailable()){
			return NendRewardAdapter.create(c);
		} else if(name.equals(AdPlatform.ADCOLONY.getPlatformName()) && SdkAvailability.isAdColonyAvailable()){
			// AdColonyRewardAdapter.newInstance returns null when c is not an Activity. This
			// branch can therefore give null even when the name matches and the SDK is present.
			return AdColonyRewardAdapter.newInstance(c);
		} else if(name.equals(AdPlatform.APPLOVIN.getPlatformName()) && SdkAvailability.isAppLovinAvailable()){
			return ApplovinRewardVideoAdapter.newInstance(c);
		} else if(name.equals(AdPlatform.TOUTIAO.getPlatformName()) && SdkAvailability.isToutiaoAvailable()){
			return ToutiaoRewardAdapter.create(c);
		} else if(name.equals(AdPlatform.MOBPOWER.getPlatformName()) && SdkAvailability.isMobpowerAvailable()){
			return MobPowerRewardAdapter.create(c);
		} else if (name.equals(AdPlatform.DISPLAYIO.getPlatformName()) && SdkAvailability.isDisplayioAvailable()){
			return DisplayIoRewardVideoAdapter.getInstance(c);
		} else if (name.equals(AdPlatform.GDT.getPlatformName()) && SdkAvailability.isGdtVideoAvailable()) {
			return GdtRewardAdapter.create(c);
		} else if (name.equals(AdPlatform.UNITY.getPlatformName()) && SdkAvailability.isUnityAdsAvailable()) {
			return UnityRewardVideoAdapter.create(c);
		} else if (name.equals(AdPlatform.MAIO.getPlatformName()) && SdkAvailability.isMaioAvailable()) {
			return MaioAdapter.create(c);
		} else if (name.equals(AdPlatform.ADMOB.getPlatformName()) && SdkAvailability.isAdmobAvailable()) {
			return AdmobRewardVideoAdapter.getInstance(c);
		} else if (name.equals(AdPlatform.IRONSOURCE.getPlatformName()) && SdkAvailability.isIronSourceAvailable()) {
			return IronSourceRewardAdapter.create(c);
		} else if (name.equals(AdPlatform.CHARTBOOST.getPlatformName()) && SdkAvailability.isChartboostAvailable()) {
			return ChartboostRewardVideoAdapter.getInstance(c);
		} else if (name.equals(AdPlatform.PLAYABLEADS.getPlatformName()) && SdkAvailability.isPlayableAdsAvailable()) {
			// Two PlayableAds variants, each with its own platform name, adapter class and
			// availability check.
			return PlayableAdsRewardAdapter.create(c);
		} else if (name.equals(AdPlatform.PLAYABLEADS_INNER.getPlatformName()) && SdkAvailability.isPlayableInnerAdsAvailable()) {
			return PlayableAdsInnerRewardAdapter.create(c);
		} else if (name.equals(AdPlatform.DOMOB.getPlatformName()) && SdkAvailability.isDomobAvailable()) {
			return DomobRewardVideoAdapter.getInstance(c);
		} else if (name.equals(AdPlatform.ONEWAY.getPlatformName()) && SdkAvailability.isOnewayAvailable()) {
			return OnewayAdapter.getInstance(c);
		} else if (name.equals(AdPlatform.CENTRIXLINK.getPlatformName()) && SdkAvailability.isCentrixlinkAvailable()) {
			return CentrixlinkRewardVideoAdapter.getInstance(c);
		} else if (name.equals(AdPlatform.DAP.getPlatformName()) && SdkAvailability.isDapVideoAvailable()) {
			return DapRewardVideoAdapter.getInstance(c);
		}else if (name.equals(AdPlatform.YOULAN.getPlatformName()) && SdkAvailability.isYoulanAvailable()) {
			// YoulanRewardAdapter.newInstance always builds a new adapter.
			return YoulanRewardAdapter.newInstance(c);
		}
		// Reached for an unknown name, or when the named network's SDK is not available.
		return null;
	}
}
