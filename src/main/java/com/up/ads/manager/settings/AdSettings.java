package com.up.ads.manager.settings;

import com.up.ads.adapter.common.AdType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载时间与重试设置 from the online config's "settings"; all times in ms.
 */
public class AdSettings {

    private static final AdSettings instance = new AdSettings();
    private JSONObject settings = new JSONObject();

    public static AdSettings getInstance() {
        return instance;
    }

    public void update(JSONObject settings) {
        this.settings = settings;
    }

    public long getPreloadDelay(AdType adType) {
        JSONObject delays = settings.optJSONObject("preload_delay");
        // 0 without a delay for the type; keyed by the AdType name.
        return delays == null ? 0 : delays.optLong(adType.name());
    }

    public int getMaxRetryCount() {
        // 3 when the config gives none.
        return settings.optInt("max_retry", 3);
    }

    /**
     * The n-th retry waits the n-th interval; past the end of the list the last one.
     */
    public long getRetryInterval(int retryCount) {
        // E.g. [5000, 10000]: retry 0 waits 5000, retry 1 and later 10000; with no list, 30000. A
        // negative count gives 0.
        JSONArray intervals = settings.optJSONArray("retry_intervals");
        if (intervals == null || intervals.length() == 0) {
            return 30000;
        }
        return intervals.optLong(Math.min(retryCount, intervals.length() - 1));
    }

    public long getBiddingDelay() {
        // Both delays are 0 when absent.
        return settings.optLong("bidding_delay");
    }

    public long getAuctionDelay() {
        return settings.optLong("auction_delay");
    }
}
