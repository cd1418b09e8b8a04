/** Stand-in for the Appnext SDK: callback telling that the ad has loaded. */

package com.appnext.core.callbacks;

public interface OnAdLoaded {

    void adLoaded(String bannerId);
}
