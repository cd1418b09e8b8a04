package com.up.ads.analysis.request.config;

import com.up.ads.analysis.request.ServerRequest;
import com.up.channel.ChannelConfig;

import java.util.Map;

/**
 * The analytics config (the allowed event keys).
 */
public class ConfigRequest extends ServerRequest {

    @Override
    public String getUrl() {
        return ChannelConfig.serverUrl("/analytics/config");
    }

    @Override
    public Map getParams() {
        return null;
    }

    @Override
    public boolean isParamsOptional() {
        // There are no params, and this lets the request go without them.
        return true;
    }
}
