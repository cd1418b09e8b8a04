package com.up.ads.reporter;

import com.up.ads.tool.TrackingHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 调试上报 of the load and ABTest flows; the reports go out as analytics events.
 */
public class Reporter {

    /**
     * Success, progress and failure differ only in event key.
     */
    public static void reportSuccess(boolean isRewardVideo, String adId, String affInfo, String message, String requestId) {
        reportLoad("_REPORT_LOAD_SUCCESS", isRewardVideo, adId, affInfo, message, requestId);
    }

    public static void reportProgress(boolean isRewardVideo, String adId, String affInfo, String message, String requestId) {
        reportLoad("_REPORT_LOAD_PROGRESS", isRewardVideo, adId, affInfo, message, requestId);
    }

    public static void reportFailure(boolean isRewardVideo, String adId, String affInfo, String message, String requestId) {
        reportLoad("_REPORT_LOAD_FAILURE", isRewardVideo, adId, affInfo, message, requestId);
    }

    public static void reportInitAbt(String message) {
        report("_REPORT_INIT_ABT", message, null);
    }

    public static void reportGetAbtConfig(String message, String placementId) {
        report("_REPORT_GET_ABT", message, placementId);
    }

    public static void reportGetAbtFailed(String message, String placementId) {
        report("_REPORT_GET_ABT_FAILED", message, placementId);
    }

    /**
     * Null ids and affInfo are sent as the text "null"; message goes as given.
     */
    private static void reportLoad(String key, boolean isRewardVideo, String adId, String affInfo, String message, String requestId) {
        Map<String, String> params = new HashMap<>();
        // Any load that is not reward video reports as interstitial.
        params.put("type", isRewardVideo ? "rewardvideo" : "interstitial");
        params.put("ad_id", String.valueOf(adId));
        params.put("aff_info", String.valueOf(affInfo));
        params.put("message", message);
        params.put("req_id", String.valueOf(requestId));
        TrackingHelper.build().setKey(key).addParams(params).log();
    }

    /**
     * A null placementId is sent as "null", as the init report always does.
     */
    private static void report(String key, String message, String placementId) {
        Map<String, String> params = new HashMap<>();
        params.put("message", message);
        params.put("placement_id", String.valueOf(placementId));
        TrackingHelper.build().setKey(key).addParams(params).log();
    }
}
