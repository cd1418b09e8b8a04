/** Stand-in for the Appnext SDK: callback telling that the ad closed. */

package com.appnext.core.callbacks;

public interface OnAdClosed {

    void onAdClosed();
}
