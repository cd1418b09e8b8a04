/** Stand-in for the Tapjoy SDK: its version, read by name. */
package com.tapjoy;

public class BuildConfig {

    public static final String VERSION_NAME = "1.0.0-standin";
}
