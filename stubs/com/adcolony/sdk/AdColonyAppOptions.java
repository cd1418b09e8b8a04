/** Stand-in for the AdColony SDK: app options given to configure. */

package com.adcolony.sdk;

public class AdColonyAppOptions {

    private String gdprConsentString;
    private boolean gdprRequired;

    public AdColonyAppOptions() {
    }

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        this.gdprConsentString = consentString;
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        this.gdprRequired = required;
        return this;
    }
}
