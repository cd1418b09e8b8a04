package com.up.ads.manager.config;

import com.up.ads.adapter.common.AdConfig2;
import com.up.ads.adapter.common.AdType;

import java.util.ArrayList;

/**
 * 广告位配置: one placement with its networks in config order.
 */
public class AdPlacement {

    protected String adId;
    protected AdType adType;
    protected String placementName;
    /**
     * -1 when the config gives no "concurrent" value.
     */
    protected int concurrentCount;
    protected long preloadDelay;
    protected boolean onlyWifi;
    /**
     * Filled by OnlineConfig in the order of the entry's "networks"; the getter hands out this
     * list itself.
     */
    protected ArrayList<AdConfig2> affInfoList = new ArrayList<>();

    public String getAdId() {
        return adId;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getPlacementName() {
        return placementName;
    }

    public int getConcurrentCount() {
        return concurrentCount;
    }

    public long getPreloadDelay() {
        return preloadDelay;
    }

    public boolean isOnlyWifi() {
        return onlyWifi;
    }

    public ArrayList<AdConfig2> getAffInfoList() {
        return affInfoList;
    }
}
