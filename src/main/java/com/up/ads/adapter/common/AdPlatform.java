/*
 * Lists the ad networks, each tied to the lower-case string that AdConfig2.buildKey and
 * InterstitialAdapterFactory.createAdapter compare with a config's platform name by case-sensitive
 * equals. Variants such as the reward-interstitial and video forms are separate constants with
 * their own strings.
 */
package com.up.ads.adapter.common;

public enum AdPlatform {

    PLAYABLEADS_INNER("playable_inner_promotion"),
    PLAYABLEADS("playableads"),
    VK("vk"),
    DAP("dap"),
    NEND("nend"),
    APPLOVIN("applovin"),
    CHARTBOOST("chartboost"),
    TAPJOY("tapjoy"),
    FACEBOOK("facebook"),
    ADMOB("admob"),
    IRONSOURCE("ironsource"),
    YOUAPPI("youappi"),
    TOUTIAO("toutiao"),
    DISPLAYIO("display_io"),
    ADMOB_R("admob_reward_interstitial"),
    FACEBOOK_R("fb_reward_interstitial"),
    IRONSOURCE_R("ironsource_reward_interstitial"),
    YOUAPPI_R("youappi_reward_interstitial"),
    TOUTIAO_V("toutiao_video"),
    ADCOLONY("adcolony"),
    APPNEXT("appnext"),
    DOMOB("domob"),
    MOBPOWER("mobpower"),
    MAIO("maio"),
    ONEWAY("oneway"),
    CENTRIXLINK("centrixlink"),
    YOULAN("youlan"),
    ADMOB_NEW("admob_new"),
    MOBVISTA("mobvista"),
    VUNGLE("vungle"),
    UNITY("unity"),
    FBN("fbn"),
    INNER("inner"),
    INMOBI("inmobi"),
    GDT("gdt"),
    AMAZON("amazon"),
    EXIT_INNER_SINGLE("exit_inner_single"),
    EXIT_INNER_LIST("exit_inner_list");
    /**
     * Set once by the constructor and never changed.
     */
    private String mPlatformName;

    private AdPlatform(String name) {
        this.mPlatformName = name;
    }

    public String getPlatformName() {

        return mPlatformName;
    }
}
