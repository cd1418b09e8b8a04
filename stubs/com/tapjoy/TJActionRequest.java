/** Stand-in for the Tapjoy SDK: a purchase or reward request. The stand-in makes none. */
package com.tapjoy;

public final class TJActionRequest {

    private TJActionRequest() {
    }
}
