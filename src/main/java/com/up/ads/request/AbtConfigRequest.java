package com.up.ads.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.up.ads.tool.Helper;
import com.up.ads.tool.http.HttpClient;
import com.up.channel.ChannelConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ABTest config of a game account: one JSON object per placement id, fetched from the server and
 * kept in the SDK's ABTest preferences, so every instance reads what any of them fetched.
 */
public class AbtConfigRequest {

    private static final String KEY_ACCOUNT = "abt_account";
    private static final String KEY_CONFIG = "abt_config";
    // The state lives in the preferences, so every key shares one instance.
    private static final AbtConfigRequest sInstance = new AbtConfigRequest();

    public static AbtConfigRequest getInstance(String key) {
        return sInstance;
    }

    /**
     * Application context, so any caller's context reaches the same file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences("up_ads_abt", Context.MODE_PRIVATE);
    }

    /**
     * Posts the account to the server on the HTTP pool and stores the answer, an object of
     * placement id to config. An empty account id sends nothing; without forced, the configs
     * already stored for the same account are kept. A failed request is tried retryTimes more
     * times. timeout is not used: HttpClient has its own timeouts.
     */
    public void requestConfig(Context context, final String gameAccountId, boolean forced, int timeout, String channel, String source, final int retryTimes, String[] tags) {
        final SharedPreferences sp = sp(context);
        // Account and config are only ever stored together, so a matching account means its config
        // is in place.
        if (TextUtils.isEmpty(gameAccountId) || (!forced && gameAccountId.equals(sp.getString(KEY_ACCOUNT, null)))) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("account", gameAccountId);
        body.put("channel", channel);
        body.put("source", source);
        body.put("tags", tags);
        final String json = new JSONObject(body).toString();
        Helper.runInHttpThreadPool(new Runnable() {
            @Override
            public void run() {
                String answer;
                int tries = 0;
                // Up to retryTimes + 1 posts, e.g. retryTimes 2 gives at most 3; only a null
                // answer retries, with no pause between.
                do {
                    answer = HttpClient.post(ChannelConfig.serverUrl("/abtest"), json);
                } while (answer == null && tries++ < retryTimes);
                if (answer != null) {
                    // One edit writes both, so they stay paired; any non-null answer is stored as
                    // it came, and getConfig treats one that is not JSON as none.
                    sp.edit().putString(KEY_ACCOUNT, gameAccountId).putString(KEY_CONFIG, answer).apply();
                }
            }
        });
    }

    /**
     * The stored config of the placement, or null when none is stored.
     */
    public JSONObject getConfig(Context context, String placementId) {
        String config = sp(context).getString(KEY_CONFIG, null);
        try {
            // A stored config without the placement gives null too.
            return config == null ? null : new JSONObject(config).optJSONObject(placementId);
        } catch (JSONException e) {
            return null;
        }
    }
}
