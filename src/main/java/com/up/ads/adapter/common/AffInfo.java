package com.up.ads.adapter.common;

/**
 * 横幅广告配置. Some networks keep their ids in fields named for other uses: playableSlot is the
 * Amazon app key, clickUrl the AppLovin SDK key, bidToken the InMobi account id, instanceId the
 * GDT or InMobi placement, key the VK slot or the Unity game id.
 */
public class AffInfo {
    /**
     * All fields are public strings, null until filled. Which ones a network reads depends on the
     * network, as mapped above.
     */
    public String appId;
    public String bidToken;
    public String clickUrl;
    public String instanceId;
    public String key;
    public String placementId;
    public String playableSlot;
    public String toutiaoAppId;
    public String toutiaoCodeId;
    public String unityPlacementId;
    public String youlanAdSpaceId;
    public String youlanClientId;
}
