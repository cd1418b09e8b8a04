package com.up.ads.analysis.util;

import android.util.Log;

public class AnalysisLog {

    public static void log(String msg) {
        // This logs at debug level under the tag UpAnalysis, and SdkConfig.debug does not gate it.
        Log.d("UpAnalysis", msg);
    }
}
