/*
 * Holds one ad network's settings for a single slot, and gives each config an identity key built
 * from its ad type and platform name. The constructor fixes adType; everything else is public and
 * filled in afterwards by the caller. buildKey reads adType and platformName, then picks whichever
 * field names the slot on that network, such as placementId, instanceId, zoneId or slotIndex.
 * equals and hashCode both go through buildKey, so two configs count as equal exactly when their
 * keys match, even if their other fields differ.
 */
package com.up.ads.adapter.common;

import android.text.TextUtils;

/**
 * 广告配置类 存放各种广告平台的参数
 */
public class AdConfig2 {

    public String appId;
    /**
     * Set only by the constructor here; it picks which branch of buildKey is used.
     */
    public AdType adType;
    /**
     * Compared with AdPlatform.getPlatformName() values by equals, so it must be non-null before
     * buildKey runs for BANNER, RECTANGLE, INTERSTITIAL or REWARDVIDEO configs, and it must match
     * in case.
     */
    public String platformName;
    public String placementId;
    /**
     * playable slot
     */
    public String playableSlot;
    public long loadTime;
    public long expireTime;
    public String secretKey;
    public String apiKey;
    public int width;
    public boolean enabled;
    /**
     * mobvista unit id
     */
    public String mobvistaUnitId;
    public String accountId;
    //applovin, maio, adcolony
    public String zoneId;
    public String adMarkup;
    /**
     * Becomes the key suffix for several networks; for the ironsource branches buildKey replaces a
     * null or empty value with "0".
     */
    public String instanceId;
    public String bidToken;
    public String sourceName;
    public String creativeId;

    /**
     * Returned as-is by toString, so it is null unless the caller sets it.
     */
    public String description;

    public int priority;
    public String campaignId;

    public String adUrl;
    /**
     * 提供给nend广告平台的下标
     */
    public int slotIndex;

    public String clickUrl;

    public String impressionUrl;

    public String iconUrl;

    public String title;

    public String videoUrl;

    public String youlanPlacement;
    //chartboost
    public String chartboostLocation;
    //toutiao
    public String toutiaoSlot;
    public boolean trackingEnabled;
    /**
     * Platform name of the adapter that loads this config.
     */
    public String adapterName;
    /**
     * The network's raw config text, sent with load events.
     */
    public String affInfo;
    public String appKey;
    public String sdkKey;
    //chartboost
    public String appSignature;
    public String auctionKey;
    public boolean biddingEnabled;
    //maio
    public String mediaId;
    //oneway
    public String onewayPublishId;
    //domob
    public String publisherId;
    //mobvista
    public String rewardId;
    //playable: passed to the ad just before it shows
    public String a;

    /**
     * Only adType is set; strings stay null, numbers 0 and booleans false until assigned.
     */
    public AdConfig2(final AdType adType) {
        this.adType = adType;
    }

    /**
     * Returns the platform name, usually followed by "_" and the field that names the slot on that
     * network, so configs for one network and slot share a key. Null fields are joined as the text
     * "null", e.g. an admob interstitial with no placementId gives "admob_null". Example: an
     * INTERSTITIAL config with platformName "chartboost" and chartboostLocation "Default" gives
     * "chartboost_Default".
     */
    public String buildKey() {
        // Banner and rectangle configs use instanceId for inmobi and gdt; every other platform,
        // including the ones named in the middle branch, uses placementId.
        if (this.adType == AdType.BANNER || this.adType == AdType.RECTANGLE) {
            if (platformName.equals(AdPlatform.INMOBI.getPlatformName()) ||
                    platformName.equals(AdPlatform.GDT.getPlatformName())) {
                return platformName + "_" + instanceId;
            } else if (platformName.equals(AdPlatform.ADMOB.getPlatformName()) ||
                    platformName.equals(AdPlatform.FACEBOOK.getPlatformName()) ||
                    platformName.equals(AdPlatform.VK.getPlatformName())) {
                return platformName + "_" + placementId;
            } else {
                return platformName + "_" + placementId;
            }
        } else if (this.adType == AdType.EXIT) {
            // Exit configs are keyed by platform name alone, so any two exit configs on the same
            // platform are equal.
            return platformName;
        } else if (this.adType == AdType.INTERSTITIAL) {
            if ((platformName.equals(AdPlatform.ADMOB.getPlatformName()))) {
                return platformName + "_" + placementId;
            } else if ((platformName.equals(AdPlatform.FACEBOOK.getPlatformName()))) {
                return platformName + "_" + placementId;
            } else if (platformName.equals(AdPlatform.INNER.getPlatformName())) {
                return platformName + "_" + placementId;
            } else if (platformName.equals(AdPlatform.FBN.getPlatformName())) {
                return platformName + "_" + placementId;
            } else if (platformName.equals(AdPlatform.VK.getPlatformName())) {
                return platformName + "_" + placementId;
            } else if (platformName.equals(AdPlatform.UNITY.getPlatformName()) ||
                    platformName.equals(AdPlatform.VUNGLE.getPlatformName()) ||
                    platformName.equals(AdPlatform.INMOBI.getPlatformName()) ||
                    platformName.equals(AdPlatform.YOUAPPI.getPlatformName()) ||
                    platformName.equals(AdPlatform.YOUAPPI_R.getPlatformName()) ||
                    platformName.equals(AdPlatform.APPNEXT.getPlatformName()) ||
                    platformName.equals(AdPlatform.DAP.getPlatformName()) ||
                    platformName.equals(AdPlatform.GDT.getPlatformName()) ||
                    platformName.equals(AdPlatform.TAPJOY.getPlatformName()) ||
                    platformName.equals(AdPlatform.DISPLAYIO.getPlatformName())) {

                return platformName + "_" + instanceId;
            } else if (platformName.equals(AdPlatform.DOMOB.getPlatformName()) ||
                    platformName.equals(AdPlatform.AMAZON.getPlatformName())) {
                return platformName;
            } else if (platformName.equals(AdPlatform.CHARTBOOST.getPlatformName())) {
                return platformName + "_" + chartboostLocation;
            } else if (platformName.equals(AdPlatform.TOUTIAO.getPlatformName())
                    || platformName.equals(AdPlatform.TOUTIAO_V.getPlatformName())) {
                return platformName + "_" + toutiaoSlot;
            } else if (platformName.equals(AdPlatform.MAIO.getPlatformName()) ||
                    platformName.equals(AdPlatform.APPLOVIN.getPlatformName()) ||
                    platformName.equals(AdPlatform.ADCOLONY.getPlatformName())) {
                return platformName + "_" + zoneId;
            } else if (platformName.equals(AdPlatform.MOBVISTA.getPlatformName())) {
                return platformName + "_" + mobvistaUnitId;
            } else if (platformName.equals(AdPlatform.NEND.getPlatformName())) {
                // slotIndex is an int, so slot 2 on nend gives "nend_2".
                return platformName + "_" + this.slotIndex;
            } else if (platformName.equals(AdPlatform.PLAYABLEADS.getPlatformName()) ||
                    platformName.equals(AdPlatform.PLAYABLEADS_INNER.getPlatformName())) {
                return platformName + "_" + playableSlot;
            } else if (platformName.equals(AdPlatform.ADMOB_R.getPlatformName())) {
                // This is a fixed key with no slot part, so all such configs compare equal; it is
                // the same string as the admob REWARDVIDEO branch, so configs of those two types
                // also compare equal.
                return "admob_reward_video";
            } else if (platformName.equals(AdPlatform.FACEBOOK_R.getPlatformName())) {
                // Uses the same "facebook_rd_" prefix as the facebook REWARDVIDEO branch rather
                // than this platform's own name.
                return "facebook_rd_" + placementId;
            } else if (platformName.equals(AdPlatform.IRONSOURCE.getPlatformName())) {
                // TextUtils.isEmpty is true for null or "", and the "0" is written back into the
                // field, so calling buildKey, equals or hashCode can change instanceId.
                if (TextUtils.isEmpty(instanceId)) {
                    instanceId = "0";
                }
                // The prefix is ironsource's name plus "_i_", e.g. instanceId "3" gives
                // "ironsource_i_3".
                return AdPlatform.IRONSOURCE.getPlatformName() + "_i_" + instanceId;
            } else if (platformName.equals(AdPlatform.IRONSOURCE_R.getPlatformName())) {
                if (TextUtils.isEmpty(instanceId)) {
                    instanceId = "0";
                }
                // Still uses ironsource's name, but with "_r_", e.g. an empty instanceId gives
                // "ironsource_r_0". That matches the ironsource REWARDVIDEO key, so the two
                // configs compare equal.
                return AdPlatform.IRONSOURCE.getPlatformName() + "_r_" + instanceId;
            } else {
                // Platforms not listed above fall back to the bare platform name.
                return platformName;
            }
        } else if (this.adType == AdType.REWARDVIDEO) {
            if (platformName.equals(AdPlatform.ONEWAY.getPlatformName()) ||
                    platformName.equals(AdPlatform.PLAYABLEADS.getPlatformName()) ||
                    platformName.equals(AdPlatform.PLAYABLEADS_INNER.getPlatformName()) ||
                    platformName.equals(AdPlatform.CENTRIXLINK.getPlatformName()) ||
                    platformName.equals(AdPlatform.DOMOB.getPlatformName())) {
                return platformName;
            } else if (platformName.equals(AdPlatform.DAP.getPlatformName())) {
                return "dap_reward_video";
            } else if (platformName.equals(AdPlatform.CHARTBOOST.getPlatformName())) {
                return platformName + "_" + chartboostLocation;
            } else if (platformName.equals(AdPlatform.TOUTIAO.getPlatformName())) {
                return platformName + "_" + toutiaoSlot;
            } else if (platformName.equals(AdPlatform.VUNGLE.getPlatformName()) ||
                    platformName.equals(AdPlatform.UNITY.getPlatformName()) ||
                    platformName.equals(AdPlatform.APPNEXT.getPlatformName()) ||
                    platformName.equals(AdPlatform.YOUAPPI.getPlatformName()) ||
                    platformName.equals(AdPlatform.MOBPOWER.getPlatformName()) ||
                    platformName.equals(AdPlatform.DISPLAYIO.getPlatformName()) ||
                    platformName.equals(AdPlatform.GDT.getPlatformName()) ||
                    platformName.equals(AdPlatform.TAPJOY.getPlatformName())) {
                return platformName + "_" + instanceId;
            } else if (platformName.equals(AdPlatform.IRONSOURCE.getPlatformName())) {
                if (TextUtils.isEmpty(instanceId)) {
                    instanceId = "0";
                }
                // Example: instanceId "5" gives "ironsource_r_5".
                return platformName + "_" + "r" + "_" + instanceId;

            } else if (platformName.equals(AdPlatform.MOBVISTA.getPlatformName())) {
                return platformName + "_" + mobvistaUnitId;
            } else if (platformName.equals(AdPlatform.VK.getPlatformName())) {
                return platformName + "_" + placementId;
            } else if (platformName.equals(AdPlatform.NEND.getPlatformName())) {
                return platformName + "_" + this.slotIndex;
            } else if (platformName.equals(AdPlatform.YOULAN.getPlatformName())) {
                return platformName + "_" + this.youlanPlacement;
            } else if (platformName.equals(AdPlatform.MAIO.getPlatformName()) ||
                    platformName.equals(AdPlatform.APPLOVIN.getPlatformName()) ||
                    platformName.equals(AdPlatform.ADCOLONY.getPlatformName())) {
                return platformName + "_" + zoneId;
            } else if (platformName.equals(AdPlatform.ADMOB.getPlatformName())) {
                return "admob_reward_video";
            } else if (platformName.equals(AdPlatform.ADMOB_NEW.getPlatformName())) {
                // The suffix comes from mobvistaUnitId, e.g. unit "u1" gives "admob_new_u1".
                return "admob_new" + "_" + mobvistaUnitId;
            } else if (platformName.equals(AdPlatform.FACEBOOK.getPlatformName())) {
                return "facebook_rd_" + placementId;
            } else {
                return platformName;
            }
        } else {
            // Any other ad type is keyed by the platform name alone.
            return platformName;
        }
    }

    @Override
    public String toString() {
        return this.description;
    }

    @Override
    public boolean equals(Object obj) {
        // adType is not compared directly; it only counts through the key it produces. Both sides
        // call buildKey, so either side may have its empty ironsource instanceId set to "0".
        if (obj instanceof AdConfig2) {
            AdConfig2 adconfig = (AdConfig2) obj;
            return this.buildKey().equals(adconfig.buildKey());
        } else return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same key that equals compares, so equal configs always hash alike in
        // hash-based collections.
        return buildKey().hashCode();
    }
}
