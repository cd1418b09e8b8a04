/*
 * Base for every ad-network adapter. It holds the placement config, load time, weight and request
 * id, plus the listeners that subclasses fire. Subclasses supply the network calls such as
 * getType, getAdType, isReady, load and show. The base judges freshness in isValid and runs the
 * check event. launchAdCheckEvent works on a worker thread: it either reuses a key already in a
 * static map shared by all adapters, or sends the event and stores the key the server returns.
 * Either way it reports to each auction listener.
 */
package com.up.ads.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.AdAdapter;
import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdConfig2;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.adapter.common.AdType;
import com.up.ads.manager.config.OnlineConfig;
import com.up.ads.manager.settings.CheckEventSwitch;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;
import com.up.ads.tool.utils.StringUtils;
import com.up.channel.UpAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 所有广告平台的抽象基类
 */
public abstract class AbstractAdAdapter implements AdAdapter {

    /**
     * Request ids already confirmed by the check service, shared by all adapter instances. Only
     * the keys matter; every value put here is an empty string. Entries are read and written from
     * the worker pool and from the send callback.
     */
    private static Map<String, String> launchedRequests = new ConcurrentHashMap<>();

    protected AdConfig2 affInfo;
    /**
     * When the ad finished loading, compared against System.currentTimeMillis. Zero means not
     * loaded, which isValid treats as invalid.
     */
    protected long loadTime;
    protected int weight;
    /**
     * 本次请求ID
     */
    private String requestId;
    /**
     * Told the request key when a check event completes; addAuctionListener keeps duplicates out
     * using equals.
     */
    protected ArrayList<CallAuctionListener> auctionListeners = new ArrayList<>();

    protected BaseAdListener adListener;

    /**
     * 设置广告源的加载成功时间
     */
    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * 设置广告配置信息
     */
    public void setAffInfo(AdConfig2 affInfo) {
        this.affInfo = affInfo;
    }

    /**
     * 获取广告配置信息
     */
    public AdConfig2 getAffInfo() {
        return affInfo;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * MD5 of a random UUID, so each call gives a new id. launchAdCheckEvent calls it only while
     * the id is empty, so one adapter keeps the same id across repeated check events.
     */
    public void generateRequestId() {
        requestId = StringUtils.getMd5Value(UUID.randomUUID().toString());
    }

    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setAdListener(BaseAdListener listener) {
        this.adListener = listener;
    }

    /**
     * Valid only if loaded, younger than the config's expireTime, and still ready according to the
     * subclass. The loadTime test comes first, so affInfo is not read for an adapter that was
     * never loaded. Example: loadTime 1000, now 4000 and expireTime 5000 give an age of 3000,
     * which is under 5000, so the adapter is valid if isReady is true. At now 6000 the age is
     * 5000, which is not under 5000, so it is stale.
     */
    public boolean isValid() {
        boolean valid = (loadTime != 0) && System.currentTimeMillis() - loadTime < affInfo.expireTime && isReady();
        AdLogger.debug("Adapter: " + getAdType() + " " + affInfo.buildKey() + " isValid: " + valid);
        return valid;
    }

    public void setRewardEnabled(boolean enable) {

    }

    public Object getCustomData() {
        return null;
    }

    public boolean isPreloadable() {
        return false;
    }

    /**
     * The network's ad object; null while none is loaded.
     */
    public Object getAd() {
        return null;
    }

    /**
     * True only when a subclass overrides getAd; with the base getAd it is always false.
     */
    public boolean hasAd() {
        return getAd() != null;
    }

    public boolean isAutoLoadSupported() {
        return false;
    }

    public void addAuctionListener(CallAuctionListener listener) {
        if (!auctionListeners.contains(listener)) {
            auctionListeners.add(listener);
        }
    }

    /**
     * Returns at once because all work runs in the worker pool, where any throwable is dropped.
     * Callers learn the outcome only through the auction listeners.
     */
    public void launchAdCheckEvent(final Object aoo) {

        Helper.runInWorkThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    OnlineConfig onlineConfig = OnlineConfig.getInstance();
                    Context context = UPAdsSdk.getContext();
                    // Operator precedence groups this as (interstitial and interstitial check on)
                    // or (reward video and reward video check on). Any other ad type never
                    // uploads.
                    boolean needUpload = getAdType().equals(AdType.INTERSTITIAL) && onlineConfig.interstitialCheckEnabled || getAdType().equals(AdType.REWARDVIDEO) && onlineConfig.rewardVideoCheckEnabled;

                    if (context == null || onlineConfig == null || !needUpload) {
                        return;
                    }

                    if (!CheckEventSwitch.isEnabled()) {
                        return;
                    }

                    AdLogger.debug(getAdType() + " " + getType() + " launchAdCheckEvent is called ");

                    if (TextUtils.isEmpty(getRequestId())) {
                        generateRequestId();
                    }

                    // A request id already in the map skips the network call; listeners are told
                    // success with the adapter's own id.
                    if (!launchedRequests.containsKey(getRequestId())) {

                        // With no user id yet, waits once for 500 ms, then reads it again for fn
                        // with no further retry.
                        if (TextUtils.isEmpty(UpAnalysis.getUserId(context))) {
                            Thread.sleep(500);
                        }

                        String nm = onlineConfig.getCheckName(getType());
                        if (!TextUtils.isEmpty(nm)) {

                            AdLogger.info(getAdType() + " " + getType() + " launchAdCheckEvent nm is " + nm + " request_id is " + getRequestId());

                            Map<String, Object> param = new HashMap<>(4);
                            // Ad types without a case here send no at value.
                            switch (getAdType()) {
                                case BANNER:
                                case RECTANGLE:
                                    param.put("at", 1);
                                    break;
                                case INTERSTITIAL:
                                    param.put("at", 2);
                                    break;
                                case REWARDVIDEO:
                                    param.put("at", 4);
                                    break;
                            }
                            param.put("aoo", aoo);
                            // fn is the user id, request id and product id joined with
                            // underscores, e.g. u1_ab12_p9. The callbacks take the text between
                            // the first and last underscore as the key.
                            param.put("fn", UpAnalysis.getUserId(context) + "_" + getRequestId() + "_" + UpAnalysis.getProductId(context));
                            param.put("nm", nm);

                            if (getType().equals(AdPlatform.VUNGLE.getPlatformName())) {
                                param.put("vp", affInfo.instanceId);
                            }

                            onlineConfig.sendCheckEvent(param, new SpiderListener() {
                                @Override
                                public void onSuccess(String response) {
                                    if (!TextUtils.isEmpty(response)) {
                                        for (CallAuctionListener listener : auctionListeners) {
                                            if (listener != null) {
                                                // For example, response u1_ab12_p9 gives the key
                                                // ab12. Storing it in launchedRequests makes later
                                                // check events for that id skip the upload.
                                                String key = response.substring(response.indexOf("_") + 1, response.lastIndexOf("_"));
                                                launchedRequests.put(key, "");
                                                listener.onSuccess(key, AbstractAdAdapter.this);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(String response) {
                                    if (!TextUtils.isEmpty(response)) {
                                        for (CallAuctionListener listener : auctionListeners) {
                                            if (listener != null) {
                                                // Same key extraction as onSuccess, but nothing is
                                                // stored, so a later call sends the event again.
                                                listener.onFail(response.substring(response.indexOf("_") + 1, response.lastIndexOf("_")), AbstractAdAdapter.this);
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            AdLogger.debug(getAdType() + " " + getType() + " launchAdCheckEvent nm is null, S3 don't need upload");
                        }

                    } else {
                        for (CallAuctionListener listener : auctionListeners) {
                            if (listener != null) {
                                listener.onSuccess(getRequestId(), AbstractAdAdapter.this);
                            }
                        }
                    }
                } catch (Throwable t) {

                }
            }
        });

    }
}
