package com.up.ads.analysis.request.userid;

import com.up.ads.analysis.core.AnalysisManager;
import com.up.ads.analysis.request.ServerRequest;
import com.up.ads.analysis.sdk.api.AnalyticsApi;
import com.up.channel.ChannelConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * This device's user id, asked by its unique id.
 */
public class UserIdRequest extends ServerRequest {

    @Override
    public String getUrl() {
        return ChannelConfig.serverUrl("/analytics/userid");
    }

    @Override
    public Map getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The device is identified by AnalyticsApi's unique id.
        putParam(params, "deviceId", AnalyticsApi.getUniqueId(AnalysisManager.getInstance().getContext()));
        return params;
    }

    @Override
    public boolean isParamsOptional() {
        // The deviceId parameter is required for this request.
        return false;
    }
}
