/** Stand-in for the Chartboost SDK: holder of the impression error type. */

package com.chartboost.sdk.Model;

public final class CBError {

    private CBError() {
    }

    /** Why a cache request failed. The stand-in fails only a request made before the SDK has started. */
    public enum CBImpressionError {
        SESSION_NOT_STARTED
    }
}
