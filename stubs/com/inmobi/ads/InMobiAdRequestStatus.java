/** Stand-in for the InMobi SDK: status of a failed request. The stand-in never fails a load, so it never makes one. */

package com.inmobi.ads;

public class InMobiAdRequestStatus {

    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
