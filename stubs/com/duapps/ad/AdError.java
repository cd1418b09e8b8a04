/** Stand-in for the DU Ad Platform (DAP) SDK: video ad error. The stand-in never fails, so it never makes one. */

package com.duapps.ad;

public class AdError {

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
