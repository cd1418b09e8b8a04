/** Stand-in for the YouAPPi SDK: an error code. The stand-in never fails, so none is made. */
package com.youappi.sdk;

public final class YAErrorCode {

    private YAErrorCode() {
    }
}
