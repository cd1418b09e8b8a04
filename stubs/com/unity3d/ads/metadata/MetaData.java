/** Stand-in for the Unity Ads SDK: key/value settings such as consent. Nothing reads them. */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {

    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    /** Nothing to send: the stand-in has no backend. */
    public void commit() {
    }
}
