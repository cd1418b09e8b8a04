/*
 * Coordinates ad-network adapter loading for placements. Each adapter is filed by the key its
 * AdConfig2 builds, in one of three concurrent maps: cachedAdapters holds every adapter the
 * factory produced here, loadingAdapters those with a load in flight, and loadedAdapters those
 * ready for use. loadAd registers the caller's callback under the key, then checks the loaded map,
 * the loading map and the cache in that order, and only then creates an adapter and starts a load.
 * The adapter answers through an inner LoadCallback whose handlers move the key between maps, send
 * tracking events and, on a worker thread, notify every callback registered for that key. A
 * 60-second timer started with each load fails any key still loading, and the public methods let
 * other SDK code fetch, drop or prune adapters.
 */
package com.up.ads.manager.load;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.AbstractAdAdapter;
import com.up.ads.adapter.common.AdAdapterFactory;
import com.up.ads.adapter.common.AdConfig2;
import com.up.ads.adapter.common.AdType;
import com.up.ads.adapter.rewardvideo.RewardVideoAdapter;
import com.up.ads.core.DynamicKeyHelper;
import com.up.ads.manager.config.AdPlacement;
import com.up.ads.manager.config.OnlineConfig;
import com.up.ads.reporter.ReportSwitch;
import com.up.ads.reporter.Reporter;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;
import com.up.ads.tool.TrackingHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告加载的管理器。
 */
public class LoadManager {

    /**
     * volatile is what makes the double-checked locking in getInstance correct: a thread that
     * reads a non-null value also sees the fully constructed manager.
     */
    private static volatile LoadManager instance = null;
    // 已经加载完毕的广告联盟。key: 联盟key
    private Map<String, AbstractAdAdapter> loadedAdapters;
    // 正在加载中的广告联盟。key: 联盟key
    private Map<String, AbstractAdAdapter> loadingAdapters;
    // 缓存所有联盟
    private Map<String, AbstractAdAdapter> cachedAdapters;
    // 缓存所有联盟信息。key: 联盟key;  value: 联盟信息
    private Map<String, AdConfig2> adInfos;

    // 已统计过加载失败的联盟key
    private Map<String,String> loadFailures;

    /**
     * Every map is a ConcurrentHashMap because callers, adapter callbacks and delayed
     * worker-thread tasks all touch them. A null key or value would throw a NullPointerException,
     * which in loadAd ends in its outer catch.
     */
    public LoadManager() {
        loadedAdapters = new ConcurrentHashMap<>();
        loadingAdapters = new ConcurrentHashMap<>();
        cachedAdapters = new ConcurrentHashMap<>();
        adInfos = new ConcurrentHashMap<>();
        loadFailures = new ConcurrentHashMap<>();
    }

    /**
     * The unsynchronized first check skips the class lock once the instance exists. The second
     * check inside the lock stops two threads that both saw null from each creating a manager.
     */
    public static LoadManager getInstance() {
        if (instance == null) {
            synchronized (LoadManager.class) {
                if (instance == null) {
                    instance = new LoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载广告。已加载、加载中或缓存中的联盟不会重复加载。
     * @param context 上下文
     * @param adPlacement 广告位配置
     * @param adConfig2 联盟信息
     * @param callback 加载回调
     */
    public void loadAd(Context context, final AdPlacement adPlacement, final AdConfig2 adConfig2, LoadCallback callback) {
        try {
            // This key links all five maps and the callback list; every lookup for one network's
            // ad goes through it.
            final String cacheKey = adConfig2.buildKey();
            //记录加载回调
            addCallback(cacheKey, callback);
            // The callback is registered before any early return. A caller that returns below
            // because a load is already running is therefore still notified later by the handlers
            // or by the timeout. adInfos keeps only the newest config for the key, and the
            // asynchronous notifications pass that object, not the config given to a particular
            // call.
            adInfos.put(cacheKey, adConfig2);
            //已加载且有效的联盟直接回调
            synchronized (loadedAdapters) {
                // A loaded entry that is no longer valid is removed, and the method falls through
                // to the loading and cache checks.
                if (loadedAdapters.containsKey(cacheKey)) {
                    AbstractAdAdapter loadedAdapter = loadedAdapters.get(cacheKey);
                    if (loadedAdapter != null && loadedAdapter.isValid()) {
                        //RewardVideoAdapter的广告加载完成耗时统计
                        if (loadedAdapter instanceof RewardVideoAdapter) {
                            ((RewardVideoAdapter) loadedAdapter).markLoadEnd();
                        }
                        AdLogger.warn("LoadManager " + cacheKey + ": \u6b64\u8054\u76df\u5728loaded\u961f\u5217\u4e2d, return");
                        // The early-return paths call only this caller's callback, synchronously
                        // on the calling thread. The adapter-driven paths instead notify all
                        // registered callbacks after a delay.
                        callback.onLoaded(adConfig2);
                        if (ReportSwitch.isEnabled()) {
                            boolean isRewardVideo = adPlacement.getAdType() == AdType.REWARDVIDEO;
                            Reporter.reportSuccess(isRewardVideo, adPlacement.getAdId(), adConfig2.affInfo, cacheKey + " is exist in loaded adapter list, it is valid.", loadedAdapter.getRequestId());
                        }
                        return;
                    } else {
                        loadedAdapters.remove(cacheKey);
                    }
                }
            }

            synchronized (loadingAdapters) {

                if (loadingAdapters.containsKey(cacheKey)) {
                    AbstractAdAdapter loadingAdapter = loadingAdapters.get(cacheKey);
                    // A loading adapter that already reports itself valid is treated as finished.
                    // It gets a new request id and is promoted to the loaded map here, without
                    // waiting for its own load callback.
                    if (loadingAdapter != null && loadingAdapter.isValid()) {
                        loadingAdapter.generateRequestId();
                        loadedAdapters.put(cacheKey, loadingAdapter);
                        loadingAdapters.remove(cacheKey);
                        //RewardVideoAdapter的广告加载完成耗时统计
                        if (loadingAdapter instanceof RewardVideoAdapter) {
                            ((RewardVideoAdapter) loadingAdapter).markLoadEnd();
                        }
                        AdLogger.warn("LoadManager " + cacheKey + ": \u6b64\u8054\u76df\u5df2\u7ecf\u52a0\u8f7d\u6210\u529f, return");
                        callback.onLoaded(adConfig2);
                        if (ReportSwitch.isEnabled()) {
                            Reporter.reportSuccess(adPlacement.getAdType() == AdType.REWARDVIDEO, adPlacement.getAdId(), adConfig2.affInfo, cacheKey + " is exist in loaded adapter list, it is valid.", loadingAdapter.getRequestId());
                        }
                        return;
                    } else {
                        // The load is still running. No second load is started, and the caller
                        // waits on the callback registered above.
                        AdLogger.warn("LoadManager " + cacheKey + ": \u6b64\u8054\u76df\u5728loading\u961f\u5217\u4e2d, return");
                        if (ReportSwitch.isEnabled()) {
                            Reporter.reportProgress(adPlacement.getAdType() == AdType.REWARDVIDEO, adPlacement.getAdId(), adConfig2.affInfo, cacheKey + " is exist in loading adapter list, don't load again. mLoadingAds size:" + loadingAdapters.size(), loadingAdapter.getRequestId());
                        }
                        return;
                    }
                }
            }

            AbstractAdAdapter adapter = null;
            // 读取缓存
            synchronized (cachedAdapters) {
                if (cachedAdapters.containsKey(cacheKey)) {
                    adapter = cachedAdapters.get(cacheKey);
                }

                // A valid cached adapter is reused at once. A cached adapter that is not valid
                // leaves adapter non-null, so the factory step below is skipped and that same
                // instance is loaded again.
                if (adapter != null && adapter.isValid()) {
                    adapter.generateRequestId();
                    loadedAdapters.put(cacheKey, adapter);
                    loadingAdapters.remove(cacheKey);
                    callback.onLoaded(adConfig2);
                    if (ReportSwitch.isEnabled()) {
                        Reporter.reportSuccess(adPlacement.getAdType() == AdType.REWARDVIDEO, adPlacement.getAdId(), adConfig2.affInfo, cacheKey + " is exist in cached adapter list, so got it soon.", adapter.getRequestId());
                    }
                    return;
                }
            }

            // Only reached when no instance exists in the cache for this key.
            if (adapter == null) {
                // 通过工厂创建适配器
                AdAdapterFactory factory = AdAdapterFactory.getFactory(adPlacement.getAdType());
                adapter = factory.createAdapter(UPAdsSdk.getContext(), adConfig2.adapterName);
                // When the factory returns null, only this caller's callback gets the error.
                // Nothing enters the loading map, so no timeout is scheduled.
                if (adapter == null) {
                    AdLogger.error("LoadManager AdapterFactory return null with: " + adConfig2.adapterName, null);
                    callback.onError(adConfig2, "adapter_factory_return_null");
                    if (ReportSwitch.isEnabled()) {
                        boolean isRewardVideo = adPlacement.getAdType() == AdType.REWARDVIDEO;
                        Reporter.reportFailure(isRewardVideo, adPlacement.getAdId(), adConfig2.affInfo, "adapter_factory_return_null, maybe context:" + UPAdsSdk.getContext(), "");
                    }
                    return;
                }
                cachedAdapters.put(adConfig2.buildKey(), adapter);
            }

            // This runs on every fresh load, including a reused cached adapter, so the adapter
            // always carries the config from the latest call.
            adapter.setAffInfo(adConfig2);
            // 加入加载队列并开始超时计时
            loadingAdapters.put(cacheKey, adapter);
            // The timer starts as soon as the key enters the loading map. If the adapter never
            // calls back, this timer is what clears the key after 60 seconds.
            scheduleLoadTimeout(cacheKey);
            AdLogger.info("LoadManager " + cacheKey + ": load\u5f00\u59cb");
            // Tracking has its own try so that any failure here cannot stop the load. For example,
            // URLEncoder throws on a null affInfo, and that exception is caught here.
            try {
                Map<String, String> params = new HashMap<>();
                params.put("__aff_info", URLEncoder.encode(adConfig2.affInfo, "UTF-8"));
                params.put("__ad_id", adPlacement.getAdId());
                String dynamicKey = DynamicKeyHelper.getInstance().getDynamicKey(context.getApplicationContext());
                // The dynamic key is added to the event only when it is non-empty.
                if (!TextUtils.isEmpty(dynamicKey)) {
                    params.put("__dynamic_key", dynamicKey);
                }
                TrackingHelper.build().setKey(getLogKey(adPlacement, "LOAD")).addParams(params).log();

            } catch (Throwable e) {
                //ignore
            }
            if (ReportSwitch.isEnabled()) {
                boolean isRewardVideo = adPlacement.getAdType() == AdType.REWARDVIDEO;
                Reporter.reportProgress(isRewardVideo, adPlacement.getAdId(), adConfig2.affInfo, "begin to load ad, the mLoadingAds size:" + loadingAdapters.size(), adapter.getRequestId());
            }

            // The adapter reports with an Object key, which each override casts to String; a
            // non-String key would throw ClassCastException inside the adapter's call. The
            // handlers look up maps and listeners by that key, while tracking and reporting use
            // the adPlacement and adConfig2 captured from this loadAd call.
            adapter.load(new LoadCallback() {

                private void handleLoaded(final String adKey) {
                    AdLogger.debug("LoadManager LoadCallback: " + adKey + " onLoaded\uff0c\u52a0\u8f7d\u6210\u529f");
                    // The loading entry has just been removed, so the adapter is read from
                    // cachedAdapters. If the key is missing there, the method returns without
                    // marking anything loaded or notifying anyone.
                    loadingAdapters.remove(adKey);
                    AbstractAdAdapter loadedAdapter = cachedAdapters.get(adKey);
                    if (loadedAdapter == null) {
                        AdLogger.warn("LoadManager LoadCallback: " + adKey + " from cache is null");
                        return;
                    }
                    loadedAdapter.generateRequestId();
                    //记录加载完成时间
                    loadedAdapter.setLoadTime(System.currentTimeMillis());
                    // 加载成功后清除失败标记，下次失败时重新统计
                    loadedAdapters.put(adKey, loadedAdapter);
                    loadFailures.remove(cacheKey);
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("__aff_info", URLEncoder.encode(adConfig2.affInfo, "UTF-8"));
                        params.put("__ad_id", adPlacement.getAdId());
                        params.put("__req_id", loadedAdapter.getRequestId());
                        // The load duration is added only when the placement is a reward video and
                        // the adapter really is a RewardVideoAdapter; getLoadDuration is based on
                        // the start and end marks the adapter keeps.
                        if (adPlacement.getAdType() == AdType.REWARDVIDEO && loadedAdapter instanceof RewardVideoAdapter) {
                            RewardVideoAdapter rewardVideoAdapter = (RewardVideoAdapter) loadedAdapter;
                            String loadCostTimeMills = rewardVideoAdapter.getLoadDuration() + "";
                            AdLogger.info("LoadCallback: " + cacheKey + " loadCostTimeMills is " + loadCostTimeMills);
                            params.put("__load_time", loadCostTimeMills);
                        }
                        TrackingHelper.build().setKey(getLogKey(adPlacement, "LOADOK")).addParams(params).log();
                    }catch (Throwable t) {
                        //ignore
                    }
                    if (ReportSwitch.isEnabled()) {
                        Reporter.reportSuccess(adPlacement.getAdType() == AdType.REWARDVIDEO, adPlacement.getAdId(), adConfig2.affInfo, "load success, callback.onLoaded() will runOnWorkThread after 150 ms.", loadedAdapter.getRequestId());
                    }
                    //延后150毫秒通知回调
                    Helper.runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            // After the 150 ms delay, every callback registered for the key gets
                            // onLoaded with whatever config adInfos holds at that moment. An
                            // exception from one callback ends the loop, so later callbacks in the
                            // list are not called, and the exception is reported and logged rather
                            // than thrown.
                            try {
                                CopyOnWriteArrayList<LoadCallback> listeners = callbacks.get(adKey);
                                if (listeners != null && !listeners.isEmpty()) {
                                    for (LoadCallback callback : listeners) {
                                        callback.onLoaded(adInfos.get(adKey));
                                    }
                                }
                            } catch (Throwable e) {
                                if (ReportSwitch.isEnabled()) {
                                    boolean isRewardVideo = adPlacement.getAdType() == AdType.REWARDVIDEO;
                                    Reporter.reportFailure(isRewardVideo, adPlacement.getAdId(), adConfig2.affInfo, "after load success, callback.onLoaded() runOnWorkThread exception:" + e, null);
                                }
                                AdLogger.logException(e.getMessage());
                                TrackingHelper.build().error("LoadManager loadAd onLoaded: " + e.getMessage());
                            }
                        }
                    }, 150L);

                }

                private void handleError(final String adKey, final String errMsg) {
                    AdLogger.warn("LoadManager LoadCallback: " + cacheKey + " onError\uff0c\u52a0\u8f7d\u5931\u8d25\n\u5931\u8d25\u4fe1\u606f: " + errMsg);
                    // The key leaves the loading map at once, so a new loadAd for it can start
                    // another load straight away.
                    loadingAdapters.remove(adKey);
                    try {
                        //相同的失败只统计一次
                        if (!loadFailures.containsKey(cacheKey)) {
                            // loadFailures is used as a set. The LOADNOK event goes out only for
                            // the first failure since start-up or since the last success cleared
                            // the mark.
                            Map<String, String> params = new HashMap<>();
                            params.put("__aff_info", URLEncoder.encode(adConfig2.affInfo, "UTF-8"));
                            params.put("__ad_id", adPlacement.getAdId());
                            TrackingHelper.build().setKey(getLogKey(adPlacement, "LOADNOK")).addParams(params).log();
                        }
                        // Only the presence of the key matters; the stored value is never read.
                        loadFailures.put(cacheKey, "");
                    }catch (Throwable t) {
                        //ignore
                    }
                    if (ReportSwitch.isEnabled()) {
                        boolean isRewardVideo = adPlacement.getAdType() == AdType.REWARDVIDEO;
                        Reporter.reportFailure(isRewardVideo, adPlacement.getAdId(), adConfig2.affInfo, "load fail, message: " + errMsg + ", callback.onError() will runOnWorkThread after 150 ms.", null);
                    }
                    Helper.runOnWorkThread(new Runnable() {
                        @Override
                        public void run() {
                            // Error listeners are notified after 250 ms. As on the success path,
                            // the config comes from adInfos at run time, and one throwing callback
                            // ends the loop.
                            try {
                                CopyOnWriteArrayList<LoadCallback> listeners = callbacks.get(adKey);
                                if (listeners != null && !listeners.isEmpty()) {
                                    for (LoadCallback callback : listeners) {
                                        callback.onError(adInfos.get(adKey), errMsg);
                                    }
                                }
                            } catch (Throwable e) {
                                if (ReportSwitch.isEnabled()) {
                                    boolean isRewardVideo = adPlacement.getAdType() == AdType.REWARDVIDEO;
                                    Reporter.reportFailure(isRewardVideo, adPlacement.getAdId(), adConfig2.affInfo, "after load fail, callback.onError() runOnWorkThread exception:" + e, null);
                                }
                                AdLogger.logException(e.getMessage());
                                TrackingHelper.build().error("LoadManager loadAd onError: " + e.getMessage());
                            }
                        }
                    }, 250L);
                }

                private void handleBidded(final String adKey, final double ecPM) {
                    // Bid results are passed to the listeners with no delay, on the shared worker
                    // pool. Exceptions from listeners are dropped without any report.
                    Helper.runInWorkThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CopyOnWriteArrayList<LoadCallback> listeners = callbacks.get(adKey);
                                if (listeners != null && !listeners.isEmpty()) {
                                    for (LoadCallback callback : listeners) {
                                        callback.onBidded(adInfos.get(adKey), ecPM);
                                    }
                                }
                            } catch (Throwable e) {

                            }
                        }
                    });

                }

                // Each of the three overrides only casts the key and passes it to its handler
                // above.
                @Override
                public void onLoaded(Object adKey) {
                    handleLoaded((String) adKey);
                }

                @Override
                public void onError(Object adKey, String error) {
                    handleError((String) adKey, error);
                }

                @Override
                public void onBidded(Object adKey, double ecPM) {
                    handleBidded((String) adKey, ecPM);
                }
            });

        } catch (Throwable e) {
            // Any exception in the whole load path ends here and is passed to the caller's
            // callback as an error.
            if (ReportSwitch.isEnabled()) {
                boolean isRewardVideo = adPlacement.getAdType() == AdType.REWARDVIDEO;
                Reporter.reportFailure(isRewardVideo, adPlacement.getAdId(), adConfig2.affInfo, "putAdToLoad() has an exception:" + e, null);
            }
            AdLogger.warn("LoadManager loadAd catched: " + e.getMessage());
            // Any failure in the whole path reaches only this caller's callback, not the other
            // callbacks registered under the key.
            callback.onError(adConfig2, "putAdToLoad() has an exception:" + e);
        }

    }

    // 每个联盟key对应的加载回调
    private Map<String, CopyOnWriteArrayList<LoadCallback>> callbacks = new ConcurrentHashMap<>();

    /**
     * The method is synchronized on the manager, so two threads registering for the same key
     * cannot each create a list and overwrite each other's entry. A missing or empty list is
     * replaced with a new one. contains uses equals, so a callback registered twice for one key is
     * notified only once per event.
     */
    private synchronized void addCallback(String adKey, LoadCallback callback) {

        CopyOnWriteArrayList<LoadCallback> listeners = callbacks.get(adKey);
        if (listeners == null || listeners.isEmpty()) {
            listeners = new CopyOnWriteArrayList<>();
        }

        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }

        callbacks.put(adKey, listeners);
    }

    /**
     * 超时检查。60秒后仍在加载中的联盟从loadingAdapters中移除，并通知回调。
     * @param cacheKey 联盟key
     */
    private void scheduleLoadTimeout(final String cacheKey) {
        Helper.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // Only keys still in the loading map are handled. A load that already succeeded or
                // failed has removed its key, so in that case this task does nothing.
                if (loadingAdapters.containsKey(cacheKey)) {

                    loadingAdapters.remove(cacheKey);
                    CopyOnWriteArrayList<LoadCallback> listeners = callbacks.get(cacheKey);
                    if (listeners != null && !listeners.isEmpty()) {
                        // loadedAdapters.get(cacheKey)在异步线程里不一定能取到，尽量取到，但是不出现NULLPOINT
                        if (loadedAdapters.containsKey(cacheKey)) {
                            for (LoadCallback callback : listeners) {
                                callback.onLoaded(adInfos.get(cacheKey));
                            }
                        } else {
                            AdLogger.warn("LoadManager " + cacheKey + " removeLoading timeout");
                            for (LoadCallback callback : listeners) {
                                callback.onError(adInfos.get(cacheKey), "adapter load time out");
                            }
                        }
                    }
                }
            }
        }, 60000L);
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes act directly on the manager's
     * state.
     */
    public Map<String, AbstractAdAdapter> getLoadedAdapters() {
        return loadedAdapters;
    }


    /**
     * Returns null when nothing is loaded under the key.
     */
    public AbstractAdAdapter getLoadedAdapter(String cacheKey) {
        return loadedAdapters.get(cacheKey);
    }

    /**
     * 移除loadedAdapter。
     * @param cacheKey 联盟key
     */
    public void removeLoadedAdapter(String cacheKey) {
        AbstractAdAdapter loadedAdapter = loadedAdapters.get(cacheKey);
        if (loadedAdapter == null || loadedAdapter.isValid()) {
            loadedAdapters.remove(cacheKey);
        }
    }

    /**
     * The reward flag is set on the instance in cachedAdapters, which is the same object the
     * loading and loaded maps refer to. A false result removes the key from the loading map. The
     * 60-second timer then finds nothing to fail, and a later loadAd is no longer held back by the
     * in-flight check.
     */
    public void onBiddingComplete(String cacheKey, boolean result) {
        AdLogger.debug("LoadManager " + cacheKey + " doAfterBiddingComplete with " + result);
        AbstractAdAdapter loadedAdapter = cachedAdapters.get(cacheKey);
        if (loadedAdapter != null) {
            loadedAdapter.setRewardEnabled(result);
        }
        if (!result) {
            loadingAdapters.remove(cacheKey);
        }
    }

    public void removeOutdatedAdapters() {
        // Drops adapters whose configs appear in the previous online config but not in the current
        // one.
        ArrayList<AdConfig2> previousList = OnlineConfig.getInstance().getPreviousAffInfos();
        AdLogger.info("LoadManager previousList.size is " + previousList.size());
        ArrayList<AdConfig2> currentList = OnlineConfig.getInstance().getCurrentAffInfos();
        AdLogger.info("LoadManager currentList.size is " + currentList.size());
        // removeAll compares with AdConfig2.equals. For example, previous [A, B, C] and current
        // [B, C, D] leave [A], and only A's key is removed. Removal touches the loading and loaded
        // maps only, so cachedAdapters, adInfos and callbacks keep their entries.
        previousList.removeAll(currentList);
        AdLogger.info("LoadManager affinfo remove count is " + previousList.size());
        for (AdConfig2 config : previousList) {
            if (loadingAdapters != null && !loadingAdapters.isEmpty()) {
                loadingAdapters.remove(config.buildKey());
            }
            if (loadedAdapters != null && !loadedAdapters.isEmpty()) {
                loadedAdapters.remove(config.buildKey());
            }
        }
    }

    /**
     * Builds the tracking key from a per-type prefix plus the event type. For example, REWARDVIDEO
     * with "LOAD" gives "_NEW_RDA_LOAD". Any other ad type, or an exception while reading the
     * type, yields an empty string.
     */
    private String getLogKey(AdPlacement adPlacement, String logType) {
        try {
            if (adPlacement.getAdType() == AdType.INTERSTITIAL)
                return "_NEW_IL_" + logType;
            else if (adPlacement.getAdType() == AdType.REWARDVIDEO)
                return "_NEW_RDA_" + logType;
            else if (adPlacement.getAdType() == AdType.EXIT)
                return "_NEW_ETA_" + logType;
        } catch (Throwable e) {
            TrackingHelper.build().error("LoadManager getLogKey: " + e.getMessage());
        }
        return "";
    }
}
