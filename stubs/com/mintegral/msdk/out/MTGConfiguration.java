/** Stand-in for the Mintegral SDK: its version, read by name. */
package com.mintegral.msdk.out;

public class MTGConfiguration {

    public static final String SDK_VERSION = "1.0.0-standin";
}
