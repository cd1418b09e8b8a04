package com.up.ads.reporter;

import com.up.ads.UpBaseSdk;

/**
 * Debug reports are sent only while UpBaseSdk's reporting flag is on.
 */
public class ReportSwitch {

    /**
     * Read on each call, so switching the flag takes effect at once.
     */
    public static boolean isEnabled() {
        return UpBaseSdk.isOpenReporting();
    }
}
