/** Stand-in for the AdColony SDK: ad options given to requestInterstitial. */

package com.adcolony.sdk;

public class AdColonyAdOptions {

    private boolean confirmationDialog;
    private boolean resultsDialog;

    public AdColonyAdOptions() {
    }

    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        this.confirmationDialog = enable;
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        this.resultsDialog = enable;
        return this;
    }
}
