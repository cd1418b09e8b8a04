/** Stand-in for the ironSource SDK: the placement a rewarded-video event belongs to. Holds nothing. */

package com.ironsource.mediationsdk.model;

public class Placement {

    public Placement() {
    }
}
