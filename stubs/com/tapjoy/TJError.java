/** Stand-in for the Tapjoy SDK: a request error. The stand-in never fails, so none is made. */
package com.tapjoy;

public final class TJError {

    public final String message;

    private TJError(String message) {
        this.message = message;
    }
}
