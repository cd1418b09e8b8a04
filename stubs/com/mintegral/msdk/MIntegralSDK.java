/** Stand-in for the Mintegral SDK: the SDK object. Initialises nothing real. */
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {

    /** Nothing in the stand-in depends on the privacy setting. */
    public void setUserPrivateInfoType(Context context, String key, int value) {
    }

    /** Returns the app id and app key it is given, as a config map for init. */
    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    /** Nothing to start: the stand-in's handlers work without it. */
    public void init(Map<String, String> config, Context context) {
    }
}
