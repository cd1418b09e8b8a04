/** Stand-in for the Vungle SDK: play callbacks. */
package com.vungle.warren;

public interface PlayAdCallback {

    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean clicked);

    void onError(String placementId, Throwable throwable);
}
