/** Stand-in for the GDT (Tencent) ads SDK: SDK status (version). */

package com.qq.e.comm.managers.status;

import com.qq.e.comm.StandIn;

public final class SDKStatus {

    private SDKStatus() {
    }

    public static String getSDKVersion() {
        return StandIn.VERSION;
    }
}
