/*
 * Exposes static wrappers around the AnalysisManager singleton for setup, event logging, session
 * check-in, flushing and device and app identifiers. Each logging method follows the same steps.
 * It first queues a check-in event when the manager's shouldCheckIn says so, then drops keys the
 * manager does not allow. Next it encodes the value through EventBuilder, builds a high-priority
 * event carrying a per-shape number (4, 5 or 6), and hands it to addEvent. Debug logging depends
 * on the static SdkConfig.debug flag, which setDebugMode writes directly.
 */
package com.up.ads.analysis.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.up.ads.analysis.core.AnalysisManager;
import com.up.ads.analysis.event.AnalyticsEvent;
import com.up.ads.analysis.event.EventBuilder;
import com.up.ads.analysis.event.EventLevel;
import com.up.ads.analysis.util.AnalysisLog;
import com.up.ads.analysis.util.DeviceUtils;
import com.up.ads.analysis.util.storage.DeviceStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyticsApi {
    /**
     * The fifth argument to init is always null from this entry point.
     */
    public static void initSdk(Context appContext, String appId, String appKey, boolean isDebug){
        AnalysisManager.getInstance().init(appContext,appId,appKey,isDebug,null);
    }
    public static void setDebugMode(boolean isDebug){
        SdkConfig.debug = isDebug;
    }

    /**
     * The check-in step runs before the key filter, so a check-in event can be queued even when
     * this key is then rejected.
     */
    public static void logEvent(String key, String value){
        if(AnalysisManager.getInstance().shouldCheckIn()){
            logSessionCheckIn();
        }
        if(!AnalysisManager.getInstance().isEventAllowed(key)){
            return;
        }
        String v = null;
        // A null or empty value is logged as "" without encoding; a non-empty value whose encoding
        // comes back empty drops the whole event silently.
        if(TextUtils.isEmpty(value)){
            v = "";
        }else{
            v = EventBuilder.encodeValue(value);
            if(TextUtils.isEmpty(v))
            {
                return;
            }
        }
        if(SdkConfig.debug){
            // The raw, unencoded value is printed here, not the encoded string that is sent.
            AnalysisLog.log("logEvent key: "+key+", value: "+value);
        }
        AnalyticsEvent event = EventBuilder.createEvent(key,4, EventLevel.ALYEventLevel_High_Prority,v);
        AnalysisManager.getInstance().addEvent(event);
    }
    /**
     * Wraps the map in a one-element list so it follows the list path and is stored with the list
     * event number; a null map becomes a list holding one null.
     */
    public static void logMapEvent(String key, Map<String,String> value){
        List<Map<String,String>>  val = new ArrayList<Map<String,String>>();
        val.add(value);
        logListEvent(key,val);
    }
    public static void logListEvent(String key, List<Map<String,String>> value){
        if(AnalysisManager.getInstance().shouldCheckIn()){
            logSessionCheckIn();
        }
        if(!AnalysisManager.getInstance().isEventAllowed(key)){
            return;
        }
        String v = EventBuilder.encodeValues(value);
        // A non-null list whose encoding is empty is dropped, but a null list still produces an
        // event carrying whatever encodeValues returned.
        if(value != null&&TextUtils.isEmpty(v)){
            return;
        }
        if(SdkConfig.debug){
            AnalysisLog.log("logEvent key: "+key+", value: "+value);
        }
        AnalyticsEvent event = EventBuilder.createEvent(key,5, EventLevel.ALYEventLevel_High_Prority,v);
        AnalysisManager.getInstance().addEvent(event);
    }
    public static void logSimpleEvent(String key){
        if(AnalysisManager.getInstance().shouldCheckIn()){
            logSessionCheckIn();
        }
        if(!AnalysisManager.getInstance().isEventAllowed(key)){
            return;
        }
        // The value is always the constant "1", and the event is dropped only when encoding
        // returns null.
        String v = EventBuilder.encodeValue("1");
        if(v == null){
            return;
        }
        AnalyticsEvent event = EventBuilder.createEvent(key,6, EventLevel.ALYEventLevel_High_Prority,v);
        // Only this shape attaches device info to the event before queuing.
        event.deviceInfo = DeviceUtils.getDeviceInfo();
        AnalysisManager.getInstance().addEvent(event);
    }
    /**
     * Not filtered by isEventAllowed; the session value is the current epoch milliseconds as a
     * decimal string, e.g. 1700000000000 becomes "1700000000000", logged under key "_CI".
     */
    public static void logSessionCheckIn(){
        String sessionid = ""+System.currentTimeMillis();
        String v = EventBuilder.encodeValue(sessionid);
        AnalyticsEvent event = EventBuilder.createEvent("_CI",4,EventLevel.ALYEventLevel_High_Prority,v);
        AnalysisManager.getInstance().addEvent(event);
        // onCheckedIn is called only after the check-in event has been queued.
        AnalysisManager.getInstance().onCheckedIn();
    }
    public static void flush(){
        AnalysisManager.getInstance().flush();
    }
    public static void setUserId(String userId){
        AnalysisManager.getInstance().setUserId(userId);
    }
    public static String getSessionId(){
        return AnalysisManager.getInstance().getSessionId();
    }
    public static String getDeviceId(Context context){
        String ret = "";
        try {
            // Any Throwable from the lookup is swallowed and "" is returned.
            ret =  DeviceUtils.getDeviceId(context);
        } catch (Throwable e) {
        }
        return ret;
    }
    public static String getDeviceModel(Context context){
        String ret = "";
        try {
            ret = DeviceUtils.getDeviceModel(context);
        } catch (Throwable e) {
        }
        return ret;
    }
    public static String getUniqueId(Context context){
        // DeviceStorage is initialized lazily from the given context; with no prior init and a
        // null context the result is "".
        if(DeviceStorage.isInitialized()){
            return DeviceUtils.getUniqueId();
        }

        if(context != null){
            DeviceStorage.init(context);
            return DeviceUtils.getUniqueId();
        }
        return "";
    }
    public static String getAppId(){

         // Both getters read the manager's current config on every call rather than caching the
         // values.
         return  AnalysisManager.getInstance().getConfig().appId;
    }
    public static String getAppKey(){
        return AnalysisManager.getInstance().getConfig().appKey;
    }
}
