/** Stand-in for the Appnext SDK: callback telling that the ad was clicked (the stand-in never clicks). */

package com.appnext.core.callbacks;

public interface OnAdClicked {

    void adClicked();
}
