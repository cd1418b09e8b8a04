/*
 * Runs the config and user-id requests and runs them again when the network becomes available.
 * While a request is outstanding, its object is kept in a field; its callback sets the field to
 * null, so the next requestConfig() or requestUserId() builds a fresh request. onNetworkChanged
 * re-executes only requests that are still held and not running, which are those whose callback
 * never fired. On a successful user-id response, the id is broadcast within the app's own package
 * and stored through AnalysisManager, and its statusCode sets the is_new_user flag.
 */
package com.up.ads.analysis.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.up.ads.analysis.core.AnalysisManager;
import com.up.ads.analysis.network.state.NetworkChangeListener;
import com.up.ads.analysis.network.state.NetworkMonitor;
import com.up.ads.analysis.util.AnalysisLog;
import com.up.ads.analysis.util.storage.DeviceStorage;
import com.up.ads.analysis.request.config.ConfigRequest;
import com.up.ads.analysis.request.userid.UserIdRequest;
import com.up.ads.analysis.sdk.api.AnalyticsApi;
import com.up.ads.analysis.sdk.api.SdkConfig;

import org.json.JSONObject;

public class AnalysisRequests implements NetworkChangeListener {

    UserIdRequest userIdRequest;
    ConfigRequest configRequest;

    public void requestConfig() {
        // A request in flight is left alone; an idle one that is still held because no response
        // reached its callback is reused with a fresh callback.
        if (configRequest != null && configRequest.isRunning()) {
            return;
        }
        if (configRequest == null) configRequest = new ConfigRequest();
        configRequest.setCallback(new ResponseCallback() {
            @Override
            public void onResponse(String response, int httpCode) {
                // Clearing the field first means onNetworkChanged will not run again a request
                // that already answered.
                configRequest = null;
                AnalysisManager.getInstance().handleConfigResponse(response);
            }
        });
        // Registers this object for network changes, so a request that ended without a response is
        // executed again once connectivity returns.
        NetworkMonitor.getInstance().addListener(this);
        configRequest.execute();
    }

    public void requestUserId() {
        try {
            if (userIdRequest != null && userIdRequest.isRunning()) {
                return;
            }
            if (userIdRequest == null) userIdRequest = new UserIdRequest();
            userIdRequest.setCallback(new ResponseCallback() {
                @Override
                public void onResponse(String response, int httpCode) {
                    userIdRequest = null;
                    if (SdkConfig.debug)
                        AnalysisLog.log("UserId onHttpRequestCompleted: " + response);
                    // An empty body is ignored; malformed JSON or a missing field throws and is
                    // only printed, so no _UR event is logged in that case.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject result = new JSONObject(response);
                            boolean success = result.getBoolean("success");
                            if (success) {
                                String userId = result.getString("userId");
                                Context context = AnalysisManager.getInstance().getContext();
                                // setPackage limits the broadcast to receivers in this app's
                                // package.
                                context.sendBroadcast(new Intent("com.hola.analysis.action.DEVICE_ID_CHANGE")
                                        .setPackage(context.getPackageName())
                                        .putExtra("com.hola.analysis.extra.DEVICE_ID", userId));

                                // DeviceStorage is initialized on demand here because the put
                                // below needs it.
                                if (!DeviceStorage.isInitialized()) {
                                    DeviceStorage.init(context);
                                }
                                AnalysisManager.getInstance().updateUserId(userId);
                                // statusCode 200 stores "1" under is_new_user; any other value
                                // stores "0".
                                DeviceStorage.put("is_new_user", result.getInt("statusCode") == 200 ? "1" : "0");
                                AnalyticsApi.logEvent("_UR", "success");
                            } else {
                                AnalyticsApi.logEvent("_UR", "fail");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            NetworkMonitor.getInstance().addListener(this);
            userIdRequest.execute();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onNetworkChanged(boolean available, boolean mobile) {
        // Only an available network triggers work: a held userIdRequest or configRequest that is
        // not running is executed again, while one whose callback already ran is null and skipped.
        if (available) {
            if (userIdRequest != null && !userIdRequest.isRunning()) {
                userIdRequest.execute();
            }
            if (configRequest != null && !configRequest.isRunning()) {
                configRequest.execute();
            }
        }
    }
}
