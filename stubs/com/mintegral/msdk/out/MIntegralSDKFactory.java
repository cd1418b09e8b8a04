/** Stand-in for the Mintegral SDK: hands out the one SDK object. */
package com.mintegral.msdk.out;

import com.mintegral.msdk.MIntegralSDK;

public class MIntegralSDKFactory {

    private static MIntegralSDK sdk;

    public static synchronized MIntegralSDK getMIntegralSDK() {
        if (sdk == null) {
            sdk = new MIntegralSDK();
        }
        return sdk;
    }
}
