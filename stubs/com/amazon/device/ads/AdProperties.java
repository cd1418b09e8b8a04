/** Stand-in for the Amazon Mobile Ads SDK: properties of a loaded ad. Holds nothing. */

package com.amazon.device.ads;

public class AdProperties {

    AdProperties() {
    }
}
