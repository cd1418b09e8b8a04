/** Stand-in for the ironSource SDK: error given to the load-failed and show-failed callbacks. */

package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    private final String errorMessage;

    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
