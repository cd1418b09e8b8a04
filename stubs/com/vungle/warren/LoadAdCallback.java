/** Stand-in for the Vungle SDK: load callbacks. */
package com.vungle.warren;

public interface LoadAdCallback {

    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
