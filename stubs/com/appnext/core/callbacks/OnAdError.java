/** Stand-in for the Appnext SDK: callback telling that an error occurred. */

package com.appnext.core.callbacks;

public interface OnAdError {

    void adError(String error);
}
