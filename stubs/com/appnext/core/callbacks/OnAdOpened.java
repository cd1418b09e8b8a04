/** Stand-in for the Appnext SDK: callback telling that the ad opened. */

package com.appnext.core.callbacks;

public interface OnAdOpened {

    void adOpened();
}
