/** Stand-in for the AdColony SDK: a zone, as passed to onRequestNotFilled. */

package com.adcolony.sdk;

public class AdColonyZone {

    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
