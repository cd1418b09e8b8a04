/** Stand-in for the AppLovin SDK: a loaded ad. Holds only the zone it was requested for. */

package com.applovin.sdk;

public final class AppLovinAd {

    private final String zoneId;

    AppLovinAd(String zoneId) {
        this.zoneId = zoneId;
    }

    /** The zone id given to the request, or null when none was given. */
    public String getZoneId() {
        return zoneId;
    }
}
