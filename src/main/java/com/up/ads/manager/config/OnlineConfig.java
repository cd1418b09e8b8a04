package com.up.ads.manager.config;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.up.ads.BuildConfig;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.SpiderListener;
import com.up.ads.adapter.common.AdConfig2;
import com.up.ads.adapter.common.AdType;
import com.up.ads.manager.load.LoadManager;
import com.up.ads.manager.settings.AdSettings;
import com.up.ads.manager.settings.SettingsManager;
import com.up.ads.manager.strategy.RequestStrategy;
import com.up.ads.manager.strategy.RequestStrategyFactory;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;
import com.up.ads.tool.SpHelper;
import com.up.ads.tool.http.HttpClient;
import com.up.channel.ChannelConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线配置: the cached copy is read first, then the server's. Each network entry of a placement
 * becomes an AdConfig2 whose fields are named by the entry's keys.
 */
public class OnlineConfig {

    /**
     * Kept in the app's files dir; written only after a non-empty server answer has parsed.
     */
    private static final String CACHE_FILE = "up_ads_online_config.json";
    private static OnlineConfig instance;

    public boolean needRefresh;
    public boolean forceRefresh;
    public boolean enableQueueReport;
    public boolean staggerPreloadEnabled;
    public boolean biddingEnabled;
    public boolean rewardedAuctionOpen;
    public boolean rewardedAuctionAllowed;
    public boolean interstitialAuctionOpen;
    public boolean interstitialAuctionAllowed;
    public boolean interstitialCheckEnabled;
    public boolean rewardVideoCheckEnabled;

    private String dynamicKey = "";
    private long refreshInterval;
    /**
     * elapsedRealtime of the last parsed server answer; 0 until one arrives, which onResume treats
     * as never fetched.
     */
    private long lastRequestTime;
    private JSONObject checkNames = new JSONObject();
    private Map<String, BootStrategyConfig> bootConfigs = new LinkedHashMap<>();
    private Map<String, PlacementSettings> placementSettings = new LinkedHashMap<>();
    private ArrayList<AdConfig2> previousAffInfos = new ArrayList<>();
    private ArrayList<AdConfig2> currentAffInfos = new ArrayList<>();
    private List<String> affNames;
    private ConfigAffListener configAffListener;

    public interface ConfigAffListener {
        /**
         * requestConfig passes 1 as alltimesend.
         */
        void onAffNameReady(List<String> affnames, int alltimesend);
    }

    public static synchronized OnlineConfig getInstance() {
        if (instance == null) {
            instance = new OnlineConfig();
        }
        return instance;
    }

    public boolean canLoadDexByConfigAffName() {
        return BuildConfig.DEXLOADER && BuildConfig.MONITOR_CONFIG_AFFNAME;
    }

    public void setConfigAffListener(ConfigAffListener listener) {
        configAffListener = listener;
    }

    public void setAffNames(List<String> affNames) {
        this.affNames = affNames;
    }

    /**
     * 读取本地缓存的配置. With no cached copy the config is marked for refresh.
     */
    public void loadConfig() {
        try {
            File file = new File(UPAdsSdk.getContext().getFilesDir(), CACHE_FILE);
            // A missing cache file leaves the current config as is and only sets needRefresh.
            needRefresh = !file.exists();
            if (!needRefresh) {
                byte[] bytes = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                in.read(bytes);
                in.close();
                // parse may throw; a fault in the placement list keeps the earlier placements,
                // though the flags read before it are already changed.
                parse(new String(bytes, "UTF-8"));
            }
        } catch (Throwable e) {
            AdLogger.warn("OnlineConfig loadConfig: " + e.getMessage());
        }
    }

    /**
     * 请求服务器配置. A valid answer is cached and replaces the current config; the affiliate
     * names are handed on either way.
     */
    public void requestConfig() {
        final Context context = UPAdsSdk.getContext().getApplicationContext();
        Helper.runInHttpThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = HttpClient.get(ChannelConfig.serverUrl("/config?package=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
                            + "&foreign=" + UPAdsSdk.sIsIpForeign + "&sdk_ver=" + BuildConfig.VERSION_CODE), null);
                    // An empty or missing answer leaves the current config and the cache
                    // untouched.
                    if (!TextUtils.isEmpty(body)) {
                        // Parsed before caching, so an answer that does not parse is never written
                        // to the cache.
                        parse(body);
                        // Only a parsed answer restarts the refresh interval; a failed request
                        // does not reset it.
                        lastRequestTime = SystemClock.elapsedRealtime();
                        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), CACHE_FILE));
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                        // Called once the new placements and network lists are set.
                        LoadManager.getInstance().removeOutdatedAdapters();
                    }
                } catch (Throwable e) {
                    AdLogger.warn("OnlineConfig requestConfig: " + e.getMessage());
                }
                // Runs even when the request failed, with the names of the config in use then.
                if (configAffListener != null) {
                    configAffListener.onAffNameReady(getConfigAffNames(), 1);
                }
            }
        });
    }

    public void refreshConfig() {
        requestConfig();
    }

    /**
     * Back in the foreground: the config is asked again when none came from the server yet or the
     * last one is older than its refresh interval.
     */
    public void onResume() {
        // With refreshInterval 0, from a config without "refresh_interval", every resume asks
        // again.
        if (lastRequestTime == 0 || SystemClock.elapsedRealtime() - lastRequestTime >= refreshInterval) {
            refreshConfig();
        }
    }

    /**
     * 手动加载: one strategy per placement, each preloaded.
     */
    public void loadAdsByManual() {
        // Boot placements come first, then the rest, each in config order.
        ArrayList<AdPlacement> placements = new ArrayList<AdPlacement>(bootConfigs.values());
        placements.addAll(placementSettings.values());
        for (AdPlacement placement : placements) {
            RequestStrategy strategy = RequestStrategyFactory.create(placement);
            if (strategy != null) {
                strategy.preload(UPAdsSdk.getContext());
            }
        }
    }

    /**
     * Uploads a check event; the server answers with the event's "fn" and whether it was taken.
     */
    public void sendCheckEvent(final Map<String, Object> params, final SpiderListener listener) {
        Helper.runInHttpThreadPool(new Runnable() {
            @Override
            public void run() {
                String body = HttpClient.post(ChannelConfig.serverUrl("/check"), new JSONObject(params).toString());
                // A null or non-JSON answer ends in onFailed(null); a JSON answer passes its "fn",
                // which is "" when absent.
                try {
                    JSONObject answer = new JSONObject(body);
                    if (answer.optBoolean("success")) {
                        listener.onSuccess(answer.optString("fn"));
                    } else {
                        listener.onFailed(answer.optString("fn"));
                    }
                } catch (Throwable e) {
                    listener.onFailed(null);
                }
            }
        });
    }

    public String getCheckName(String platform) {
        // Empty for a platform without a check name.
        return checkNames.optString(platform);
    }

    public Map<String, BootStrategyConfig> getBootConfigs() {
        return bootConfigs;
    }

    public PlacementSettings getPlacementSettings(String key) {
        return placementSettings.get(key);
    }

    public ArrayList<AdConfig2> getPreviousAffInfos() {
        return previousAffInfos;
    }

    public ArrayList<AdConfig2> getCurrentAffInfos() {
        return currentAffInfos;
    }

    public String getDynamicKey() {
        return dynamicKey;
    }

    /**
     * Distinct platform names of all current networks in first-seen order, e.g. entries A, B, A
     * give [A, B].
     */
    private List<String> getConfigAffNames() {
        ArrayList<String> names = new ArrayList<>();
        for (AdConfig2 config : currentAffInfos) {
            if (!names.contains(config.platformName)) {
                names.add(config.platformName);
            }
        }
        return names;
    }

    /**
     * synchronized so a cache read and a server answer cannot interleave their swaps.
     */
    private synchronized void parse(String text) throws Exception {
        JSONObject json = new JSONObject(text);
        forceRefresh = json.optBoolean("force_refresh");
        // Seconds in the config, ms here: 300 becomes 300000.
        refreshInterval = json.optLong("refresh_interval") * 1000;
        enableQueueReport = json.optBoolean("queue_report");
        staggerPreloadEnabled = json.optBoolean("stagger_preload");
        biddingEnabled = json.optBoolean("bidding");
        rewardedAuctionOpen = json.optBoolean("rewarded_auction_open");
        rewardedAuctionAllowed = json.optBoolean("rewarded_auction_allowed");
        interstitialAuctionOpen = json.optBoolean("interstitial_auction_open");
        interstitialAuctionAllowed = json.optBoolean("interstitial_auction_allowed");
        interstitialCheckEnabled = json.optBoolean("interstitial_check");
        rewardVideoCheckEnabled = json.optBoolean("rewardvideo_check");
        dynamicKey = json.optString("dynamic_key");
        JSONObject names = json.optJSONObject("check_names");
        // Never null, so getCheckName needs no check.
        checkNames = names == null ? new JSONObject() : names;
        SpHelper.putBoolean(UPAdsSdk.getContext(), UPAdsSdk.KEY_ADS_ABTEST_DISENALBE, json.optBoolean("abtest_disable"));
        JSONObject settings = json.optJSONObject("settings");
        // A config without "settings" resets both settings holders to their defaults.
        settings = settings == null ? new JSONObject() : settings;
        AdSettings.getInstance().update(settings);
        SettingsManager.getInstance().update(settings);

        // Built aside and swapped in at the end, so readers never see a half-filled map.
        Map<String, BootStrategyConfig> boots = new LinkedHashMap<>();
        Map<String, PlacementSettings> others = new LinkedHashMap<>();
        ArrayList<AdConfig2> all = new ArrayList<>();
        JSONArray placements = json.optJSONArray("placements");
        for (int i = 0; placements != null && i < placements.length(); i++) {
            JSONObject item = placements.getJSONObject(i);
            // Any strategy other than "boot", or none, gives a PlacementSettings.
            AdPlacement placement = "boot".equals(item.optString("strategy")) ? new BootStrategyConfig() : new PlacementSettings();
            // A missing "name" or "type", or a type AdType does not know, throws and ends the
            // parse before anything below is swapped in.
            placement.placementName = item.getString("name");
            placement.adType = AdType.valueOf(item.getString("type"));
            placement.adId = item.optString("ad_id");
            placement.concurrentCount = item.optInt("concurrent", -1);
            placement.preloadDelay = item.optLong("preload_delay");
            placement.onlyWifi = item.optBoolean("only_wifi");
            JSONArray networks = item.optJSONArray("networks");
            for (int j = 0; networks != null && j < networks.length(); j++) {
                AdConfig2 config = toAdConfig(placement.adType, networks.getJSONObject(j));
                placement.affInfoList.add(config);
                all.add(config);
            }
            // adType + "_" + name; a later placement with the same key replaces the earlier one,
            // but its networks stay in the full list.
            String key = placement.adType + "_" + placement.placementName;
            if (placement instanceof BootStrategyConfig) {
                boots.put(key, (BootStrategyConfig) placement);
            } else {
                others.put(key, (PlacementSettings) placement);
            }
        }
        bootConfigs = boots;
        placementSettings = others;
        // The replaced list becomes previous, so it holds the networks of the config before this
        // one.
        previousAffInfos = currentAffInfos;
        currentAffInfos = all;
    }

    /**
     * Every key of the entry names an AdConfig2 field; the entry's own text is kept as its
     * description. An entry stays valid for an hour after loading unless it says otherwise.
     */
    private static AdConfig2 toAdConfig(AdType adType, JSONObject entry) throws Exception {
        AdConfig2 config = new AdConfig2(adType);
        // Default of one hour, 3600 * 1000 ms; an "expireTime" key in the entry overrides it.
        config.expireTime = 3600 * 1000L;
        Iterator<String> keys = entry.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A key that is not a public AdConfig2 field throws NoSuchFieldException and fails the
            // whole parse.
            Field field = AdConfig2.class.getField(key);
            // Values are read by the field's type; a value that cannot be read as that type
            // throws.
            if (field.getType() == int.class) {
                field.setInt(config, entry.getInt(key));
            } else if (field.getType() == long.class) {
                field.setLong(config, entry.getLong(key));
            } else if (field.getType() == boolean.class) {
                field.setBoolean(config, entry.getBoolean(key));
            } else {
                // Any other field type takes the value as text.
                field.set(config, entry.getString(key));
            }
        }
        // Set after the loop, so adapterName and affInfo always follow platformName and the entry
        // text, even if the entry names them.
        config.adapterName = config.platformName;
        config.description = entry.toString();
        config.affInfo = config.description;
        return config;
    }
}
