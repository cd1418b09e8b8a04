package com.up.ads.request;

import android.content.Context;

import com.up.ads.UPAdsSdk;
import com.up.ads.tool.Helper;
import com.up.ads.tool.SpHelper;
import com.up.ads.tool.http.HttpClient;
import com.up.channel.ChannelConfig;

import java.util.Locale;

/**
 * GDPR requests to the SDK's backend: the EU check and the report of the user's choice.
 */
public class PrivacyRequest {

    /**
     * The server answers "true" when the device's country is in the European Union. The callback
     * runs on the main thread; a failed request counts as not EU.
     */
    public static void checkEuropeanUnionUser(Context context, final UPAdsSdk.UPEuropeanUnionUserCheckCallBack callBack) {
        // The country follows the device's locale setting, not its location, so changing the
        // locale region changes the answer.
        final String url = ChannelConfig.serverUrl("/privacy/eu?country=" + Locale.getDefault().getCountry());
        Helper.runInHttpThreadPool(new Runnable() {
            @Override
            public void run() {
                // parseBoolean ignores case and gives false for null or any other body, so a
                // failed request, where HttpClient answers null, counts as not EU.
                final boolean isEuropeanUnion = Boolean.parseBoolean(HttpClient.get(url, null));
                Helper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.isEuropeanUnionUser(isEuropeanUnion);
                    }
                });
            }
        });
    }

    /**
     * 初始化隐私信息接入状态: stores whether GDPR applies to this user under "key_gdpr_check",
     * which the AdColony and Tapjoy adapters pass to their networks.
     */
    public static void initAccessPrivacyInfo(final Context context) {
        // The answer arrives later. Until it does, "key_gdpr_check" is absent and reads false.
        checkEuropeanUnionUser(context, new UPAdsSdk.UPEuropeanUnionUserCheckCallBack() {
            @Override
            public void isEuropeanUnionUser(boolean isEuropeanUnion) {
                // Each check overwrites the stored value, so a failed check replaces an earlier
                // true with false.
                SpHelper.putBoolean(context, "key_gdpr_check", isEuropeanUnion);
            }
        });
    }

    /**
     * Blocking; the caller runs it off the main thread. status is the enum ordinal.
     */
    public static void reportAccessPrivacyInfoStatus(Context context, int status) {
        // The server's answer is ignored.
        HttpClient.post(ChannelConfig.serverUrl("/privacy/status"), "{\"package\":\"" + context.getPackageName() + "\",\"status\":" + status + "}");
    }
}
