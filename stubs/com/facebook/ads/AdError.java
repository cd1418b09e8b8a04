/** Stand-in for the Facebook Audience Network SDK: load error. The stand-in never fails a load, so it never makes one. */

package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
