package com.up.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.manager.config.OnlineConfig;
import com.up.ads.queue.QueueReporter;
import com.up.ads.reporter.ReportSwitch;
import com.up.ads.reporter.Reporter;
import com.up.ads.request.AbtConfigRequest;
import com.up.ads.request.HttpRequest;
import com.up.ads.request.PrivacyRequest;
import com.up.ads.request.callback.Callback;
import com.up.ads.sdkcheck.SdkCheck;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;
import com.up.ads.tool.SpHelper;
import com.up.ads.tool.TrackingHelper;
import com.up.ads.unity.BaseProxy;
import com.up.ads.wrapper.activity.UPAccessPrivacyInfoNotifyActivity;
import com.up.channel.UpAnalysis;
import com.up.channel.Util;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class UPAdsSdk {

    public static final String KEY_ADS_ABTEST_DISENALBE = "KEY_ADS_ABTEST_DISENALBE".toLowerCase();
    /**
     * The tag carries both version parts, for example "AdsSdk_3006.3".
     */
    private static String TAG = "AdsSdk_" + BuildConfig.VERSION_CODE + "." + BuildConfig.SUB_VERSION_CODE;
    private static boolean sIsDebuggable = false;
    // true表示国外, false表示国内
    public static boolean sIsIpForeign = true;
    public static boolean sInitWithActivity = false;
    private static Context sContext;
    private static String sManifestPackageName;
    private static WeakReference<Activity> mActivity;
    private static final String KEY_ADS_GLOBAL_ZONE_FOREIGN = "KEY_ADS_GLOBAL_ZONE_FOREIGN".toLowerCase();
    protected static long sInitTimestamp;
    private static BroadcastReceiver mReceiver = null;

    public static boolean isDebuggable() {
        return sIsDebuggable;
    }

    /**
     * Returns the tracked Activity while it is alive, otherwise the application context. This is
     * null before any init or setActivity call.
     */
    public static Context getContext() {
        if (mActivity != null && mActivity.get() != null) {
            return mActivity.get();
        }
        return sContext;
    }

    public static String getOpenId(Context context) {
        return UpAnalysis.getOpenId(context);
    }

    /**
     * A null activity is ignored, so the previous reference stays in place.
     */
    protected static void setActivity(Activity activity) {
        if (activity != null) {
            if (mActivity != null) {
                mActivity.clear();
            }
            mActivity = new WeakReference<Activity>(activity);
        }
    }

    /**
     * 初始化SDK
     * SDK建议在mainActivity中进行初始化
     */
    public static void init(Context context, UPAdsGlobalZone globalZone) {
        AdLogger.setTag(TAG);
        // Only an Activity context is kept, and only weakly. getContext() prefers it while it is
        // alive and otherwise falls back to the application context.
        if (context instanceof Activity) {
            mActivity = new WeakReference<Activity>((Activity) context);
            sInitWithActivity = true;
        } else {
            Log.w(TAG, "Please init with activity ", null);
        }
        sContext = context.getApplicationContext();
        if (globalZone == UPAdsGlobalZone.UPAdsGlobalZoneAuto) {
            // 自判断初始化，不给定值
            init(context);
        }
        if (globalZone == UPAdsGlobalZone.UPAdsGlobalZoneForeign) {
            // 国外
            // 存储国内外标记
            SpHelper.putBoolean(context, KEY_ADS_GLOBAL_ZONE_FOREIGN, true);
            // 继续初始化
            initSdk(context, true);
        }
        if (globalZone == UPAdsGlobalZone.UPAdsGlobalZoneDomestic) {
            // 国内
            // 存储国内外标记
            SpHelper.putBoolean(context, KEY_ADS_GLOBAL_ZONE_FOREIGN, false);
            // 继续初始化
            initSdk(context, false);
        }
    }

    /**
     * 初始化SDK
     * SDK使用context.getApplicationContext()
     * SDK建议在mainActivity中进行初始化
     */
    public static void init(Context context) {
        AdLogger.setTag(TAG);
        sContext = context.getApplicationContext();
        // A stored zone flag skips detection completely. Once a zone is saved, whether given
        // explicitly or detected, every later launch reuses it.
        if (SpHelper.contains(context, KEY_ADS_GLOBAL_ZONE_FOREIGN)) {
            initSdk(context, SpHelper.getBoolean(context, KEY_ADS_GLOBAL_ZONE_FOREIGN));
        } else {
            // With no network, detection is postponed until a connectivity broadcast shows the
            // network is up. The receiver is removed in checkIpLocation's callbacks.
            if (Util.isNetworkAvailable(context)) {
                checkIpLocation(context);
            } else {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                mReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context ctx, Intent intent) {
                        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                            if (Util.isNetworkAvailable(UPAdsSdk.getContext())) {
                                checkIpLocation(ctx);
                            }
                        }
                    }
                };
                // The receiver is registered on the application context. unregistReceiver must use
                // the same context to remove it.
                getContext().getApplicationContext().registerReceiver(mReceiver, filter);
            }
        }
    }

    /**
     * The call is a no-op when no receiver is registered. Failures from unregistering are ignored,
     * and the field is cleared either way, so a second call does nothing.
     */
    private static void unregistReceiver() {
        if (mReceiver != null) {
            try {
                // 与注册时使用同一个 application context
                getContext().getApplicationContext().unregisterReceiver(mReceiver);
            } catch (Throwable ignore) {
            }
            mReceiver = null;
        }
    }

    /**
     * The flag is checked again because a connectivity broadcast can arrive after an earlier
     * lookup has already stored a zone.
     */
    private static void checkIpLocation(final Context context) {
        if (SpHelper.contains(context, KEY_ADS_GLOBAL_ZONE_FOREIGN)) {
            unregistReceiver();
            initSdk(context, SpHelper.getBoolean(context, KEY_ADS_GLOBAL_ZONE_FOREIGN));
        } else {
            HttpRequest.requestIpLocation(new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean response) {
                    // 存储国内外标记
                    SpHelper.putBoolean(context, KEY_ADS_GLOBAL_ZONE_FOREIGN, response.booleanValue());
                    // 取消注册，继续初始化
                    unregistReceiver();
                    // 继续初始化
                    initSdk(context, response.booleanValue());
                }

                // A failed lookup is stored as foreign. It is persisted, so that launch and all
                // later ones treat the device as foreign until the flag is cleared.
                @Override
                public void onFailed(Exception e) {
                    // 存储国内外标记
                    SpHelper.putBoolean(context, KEY_ADS_GLOBAL_ZONE_FOREIGN, true);
                    // 取消注册，继续初始化
                    unregistReceiver();
                    // 继续初始化
                    initSdk(context, true);
                }
            });
        }
    }

    /**
     * Entry point shared by every init path. The zone flag is overwritten on each call, but the
     * one-time setup below runs only while sInitTimestamp is still 0. A second call updates
     * sIsIpForeign and nothing else.
     */
    private static void initSdk(Context context, boolean isForeign) {
        sIsIpForeign = isForeign;
        if (sInitTimestamp > 0) {
            AdLogger.debug("UPAdsSdk已经进行过初始化");
        } else {
            AdLogger.info("UPAdsSdk init is called");
            UpBaseSdk.init(context, isForeign);
            TrackingHelper.addToConfigMap("__sdk_ver", String.valueOf(BuildConfig.VERSION_CODE));
            TrackingHelper.addToConfigMap("__sub_ver", BuildConfig.VERSION_CODE + "." + BuildConfig.SUB_VERSION_CODE);
            TrackingHelper.addToExtraConfigMap("__env", "1");
            // The timestamp is set before the dex and config work starts, so isInited() reports
            // true from here on, even while the asynchronous steps below are still pending.
            sInitTimestamp = System.currentTimeMillis();
            boolean canLoadDex = OnlineConfig.getInstance().canLoadDexByConfigAffName();
            AdLogger.verbose("xxx ====> DEXLOADER : " + BuildConfig.DEXLOADER);
            AdLogger.verbose("xxx ====> canLoadDexByConfigAffName   : " + canLoadDex);
            // The two branches are exclusive. With dex loading, SDK checks, ABT init and the queue
            // reporter wait for the affiliate-name callback. Without it, they run at once on a
            // worker thread.
            if (canLoadDex) {
                OnlineConfig.ConfigAffListener configAffListener = new OnlineConfig.ConfigAffListener() {

                    @Override
                    public void onAffNameReady(List<String> affnames, int alltimesend) {
                        SdkCheck.init(sContext);
                        // When Gson 2.7 support is absent and any name contains "vungle" or
                        // "youappi", "support_gson27" is put first so it loads ahead of them. It
                        // is never added twice.
                        if (affnames != null && !SdkAvailability.isGsonAvailable()) {
                            boolean find = false;
                            Iterator<String> iterator = affnames.iterator();
                            while (iterator.hasNext()) {
                                String s = iterator.next();
                                if (s.contains("vungle") || s.contains("youappi")) {
                                    find = true;
                                    break;
                                }
                            }
                            if (find && (!affnames.contains("support_gson27"))) {
                                affnames.add(0, "support_gson27");
                            }
                        }
                        // Likewise, when ExoPlayer is absent and any name contains "facebook",
                        // "facebook_exo_player" is put first. The break stops the scan right after
                        // the insert, which also avoids iterating a list that was just modified.
                        if (affnames != null && !SdkAvailability.isExoPlayerAvailable()) {
                            Iterator<String> iterator = affnames.iterator();
                            while (iterator.hasNext()) {
                                String s = iterator.next();
                                if (s.contains("facebook") && !affnames.contains("facebook_exo_player")) {
                                    affnames.add(0, "facebook_exo_player");
                                    break;
                                }
                            }
                        }
                        SdkCheck.loadDex(sContext, affnames);
                        OnlineConfig.getInstance().setAffNames(affnames);
                        // ABT config and the queue reporter start only when alltimesend is 1. Any
                        // other value still loads dex and stores the names.
                        if (alltimesend == 1) {
                            // 初始化ABT配置
                            initAbtConfigJson(sContext, "", false, 0, "", "", -1, null);
                            if (OnlineConfig.getInstance().enableQueueReport) {
                                QueueReporter.start();
                            }
                        }
                    }
                };
                OnlineConfig.getInstance().setConfigAffListener(configAffListener);
            }
            // The local config is loaded before the network request, so a cached config is
            // available while the request is in flight.
            OnlineConfig.getInstance().loadConfig();
            OnlineConfig.getInstance().requestConfig();
            if (!canLoadDex) {
                Helper.runInWorkThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        SdkCheck.init(sContext);
                        SdkCheck.checkSdks(sContext);
                        // On this path only, a refresh runs after the SDK check when the config is
                        // flagged as stale or forced.
                        if (OnlineConfig.getInstance().needRefresh || OnlineConfig.getInstance().forceRefresh) {
                            OnlineConfig.getInstance().refreshConfig();
                        }
                        // 初始化ABT配置
                        initAbtConfigJson(sContext, "", false, 0, "", "", -1, null);
                        if (OnlineConfig.getInstance().enableQueueReport) {
                            QueueReporter.start();
                        }
                        AdLogger.info("====> user time: " + (System.currentTimeMillis() - sInitTimestamp));
                    }
                });
            }
        }
    }

    /**
     * Public ABT entry point. It needs init to have set sContext and a non-empty account id.
     * Either failure is logged and reported instead of thrown.
     */
    public static void initAbtConfigJson(String gameAccountId, boolean forced, int timeout, String channel, String source, int retryTimes, String[] tags) {
        if (sContext == null) {
            AdLogger.error("adsdk 还未初始化, 请先进行初始化");
            if (ReportSwitch.isEnabled()) {
                Reporter.reportInitAbt("AD SDK is not inited.");
            }
        } else if (TextUtils.isEmpty(gameAccountId)) {
            AdLogger.error("gameAccountId 请传入用户Id，不能为空");
            if (ReportSwitch.isEnabled()) {
                Reporter.reportInitAbt("gameAccountId is null or empty.");
            }
        } else {
            initAbtConfigJson(sContext, gameAccountId, forced, timeout, channel, source, retryTimes, tags);
        }
    }

    /**
     * ABT requests are skipped while the stored switch disables ABTest. A missing key reads as
     * enabled here.
     */
    private static void initAbtConfigJson(Context context, String gameAccountId, boolean forced, int timeout, String channel, String source, int retryTimes, String[] tags) {
        if (SpHelper.getBoolean(context, KEY_ADS_ABTEST_DISENALBE)) {
            AdLogger.info("abtest 功能已经被云控关闭");
            if (ReportSwitch.isEnabled()) {
                Reporter.reportInitAbt("ABTest is disable now.");
            }
        } else {
            AbtConfigRequest.getInstance(gameAccountId).requestConfig(context, gameAccountId, forced, timeout, channel, source, retryTimes, tags);
        }
    }

    /**
     * Returns null when the SDK is not initialized, when placementId is empty, or when ABTest is
     * disabled. Otherwise it returns whatever the cached "forcp" instance holds, which may also be
     * null.
     */
    public static JSONObject getAbtConfig(String placementId) {
        if (sContext == null) {
            AdLogger.error("adsdk 还未初始化, 请先进行初始化");
            if (ReportSwitch.isEnabled()) {
                Reporter.reportGetAbtFailed("AD SDK is not inited.", placementId);
            }
            return null;
        } else if (TextUtils.isEmpty(placementId)) {
            if (ReportSwitch.isEnabled()) {
                Reporter.reportGetAbtFailed("placementId is null or empty.", placementId);
            }
            AdLogger.error("getAbtConfig 请传入正确的广告位，不能为空");
            return null;
        } else if (SpHelper.getBoolean(getContext().getApplicationContext(), KEY_ADS_ABTEST_DISENALBE)) {
            AdLogger.info("abtest 功能已经被云控关闭");
            if (ReportSwitch.isEnabled()) {
                Reporter.reportGetAbtFailed("ABTest is disable now.", placementId);
            }
            return null;
        } else {
            JSONObject config = AbtConfigRequest.getInstance("forcp").getConfig(sContext, placementId);
            if (config != null) {
                AdLogger.debug("placementId: " + placementId + " and config: " + config.toString());
            }
            if (ReportSwitch.isEnabled()) {
                Reporter.reportGetAbtConfig("placementId:" + placementId + ", config:" + (config == null ? "" : config.toString()), placementId);
            }
            return config;
        }
    }

    /**
     * Null whenever getAbtConfig returns null.
     */
    public static String getAbtConfigString(String placementId) {
        JSONObject jsonObject = getAbtConfig(placementId);
        return jsonObject == null ? null : jsonObject.toString();
    }

    public static boolean isInited() {
        return sInitTimestamp > 0;
    }

    public static void setDebuggable(boolean debuggable) {
        sIsDebuggable = debuggable;
        UpBaseSdk.setDebuggable(debuggable);
    }

    public static String getManifestPackageName() {
        return sManifestPackageName;
    }

    public static void setManifestPackageName(String manifestPackageName) {
        sManifestPackageName = manifestPackageName;
    }

    public static long getInitTimestamp() {
        return sInitTimestamp;
    }

    /**
     * 设置用户ID
     */
    public static void setCustomerId(String cId) {
        // Empty or null ids are ignored, so a previously set id is kept.
        if (TextUtils.isEmpty(cId)) {
            return;
        }
        UpAnalysis.setCustomerId(cId);
    }

    // 只有初始化之后才会生效
    public static void onApplicationResume() {
        if (isInited()) {
            OnlineConfig.getInstance().onResume();
            if (BaseProxy.getGameEngineType() > 0) {
                BaseProxy.onApplicationFocus(true);
            }
        }
    }

    public static void onApplicationPause() {
        if (isInited() && BaseProxy.getGameEngineType() > 0) {
            BaseProxy.onApplicationFocus(false);
        }
    }

    public static void loadAvidlyAdsByManual() {
        OnlineConfig.getInstance().loadAdsByManual();
    }

    public static void isEuropeanUnionUser(Context context, UPEuropeanUnionUserCheckCallBack callBack) {
        PrivacyRequest.checkEuropeanUnionUser(context, callBack);
    }


    /**
     * 初始化隐私信息接入状态
     */
    public static void initAccessPrivacyInfoStatus(Context context) {
        PrivacyRequest.initAccessPrivacyInfo(context);
    }

    /**
     * 通知是否接受隐私信息接入
     * 默认是未知状态，
     * 未知状态时弹出界面提示用户选择接入或者不接入
     */
    public static void notifyAccessPrivacyInfoStatus(final Context context, final UPAccessPrivacyInfoStatusCallBack callback) {
        // The stored status is compared with enum ordinals, so reordering
        // UPAccessPrivacyInfoStatusEnum changes the meaning of saved values. Any value other than
        // the three known ordinals does nothing and invokes no callback.
        int gdprStatus = SpHelper.getInt(context, AccessPrivacyInfoManager.KEY_GDPR_STATUS);
        if (gdprStatus == AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted.ordinal()) {
            if (callback != null) {
                callback.onAccessPrivacyInfoAccepted();
            }
        } else if (gdprStatus == AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined.ordinal()) {
            if (callback != null) {
                callback.onAccessPrivacyInfoDefined();
            }
        } else if (gdprStatus == AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown.ordinal()) {
            // For the unknown status, the choice made in the activity is saved first and then
            // forwarded to the caller's callback, if one was given.
            UPAccessPrivacyInfoNotifyActivity.setStatusCallBack(new UPAccessPrivacyInfoStatusCallBack() {
                @Override
                public void onAccessPrivacyInfoAccepted() {
                    updateAccessPrivacyInfoStatus(context, AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted);
                    if (callback != null) {
                        callback.onAccessPrivacyInfoAccepted();
                    }
                }

                @Override
                public void onAccessPrivacyInfoDefined() {
                    updateAccessPrivacyInfoStatus(context, AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined);
                    if (callback != null) {
                        callback.onAccessPrivacyInfoDefined();
                    }
                }
            });
            Intent intent = new Intent(context, UPAccessPrivacyInfoNotifyActivity.class);
            // NEW_TASK allows the activity to be started from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 更新隐私信息接入状态
     */
    public static void updateAccessPrivacyInfoStatus(final Context context, final AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum gdprStatus) {
        // The previous value is read before overwriting, so the change check below can detect a
        // real transition.
        int currentStatus = SpHelper.getInt(context, AccessPrivacyInfoManager.KEY_GDPR_STATUS);
        SpHelper.putInt(context, AccessPrivacyInfoManager.KEY_GDPR_STATUS, gdprStatus.ordinal());
        Log.i("==> xxx", "updateAccessPrivacyInfoStatus: " + gdprStatus.ordinal());
        // The Defined status always strips privacy-related device info, even when it was already
        // stored.
        if (gdprStatus == AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined) {
            // 移除隐私相关的设备信息
            TrackingHelper.removePrivacyInfoConfigDefined();
            UpAnalysis.disableAccessPrivacyInformation();
        }
        // The status is reported only when the value actually changed and the SDK has already
        // been inited.
        if (currentStatus != gdprStatus.ordinal()) {
            // 重新请求
            if (sInitTimestamp > 0) {
                AccessPrivacyInfoManager.init(context);
                Helper.runInWorkThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        PrivacyRequest.reportAccessPrivacyInfoStatus(context, gdprStatus.ordinal());
                    }
                });
            }
        }
    }

    /**
     * 获取用户是否接入隐私信息的状态
     */
    public static AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum getAccessPrivacyInfoStatus(Context context) {
        // Maps the stored int back to the enum through valueOf(int) on
        // UPAccessPrivacyInfoStatusEnum.
        return AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.valueOf(SpHelper.getInt(context, AccessPrivacyInfoManager.KEY_GDPR_STATUS));
    }

    public enum UPAdsGlobalZone {
        UPAdsGlobalZoneForeign,
        UPAdsGlobalZoneDomestic,
        UPAdsGlobalZoneAuto
    }

    public interface UPEuropeanUnionUserCheckCallBack {
        void isEuropeanUnionUser(boolean isEuropeanUnion);
    }

    public interface UPAccessPrivacyInfoStatusCallBack {
        void onAccessPrivacyInfoAccepted();

        void onAccessPrivacyInfoDefined();
    }
}
