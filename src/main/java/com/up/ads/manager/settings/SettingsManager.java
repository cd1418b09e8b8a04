package com.up.ads.manager.settings;

import org.json.JSONObject;

/**
 * Debug level from the online config's "settings"; 0 when absent or before any config is parsed.
 */
public class SettingsManager {

    private static final SettingsManager instance = new SettingsManager();
    private int debugLevel;

    public static SettingsManager getInstance() {
        return instance;
    }

    public void update(JSONObject settings) {
        debugLevel = settings.optInt("debug_level");
    }

    public int getDebugLevel() {
        return debugLevel;
    }
}
