/** Stand-in for the VK myTarget SDK: its version, read by name. */
package com.my.target.nativeads;

public class BuildConfig {

    /** The version field; SdkAvailability reads it under this one-letter name. */
    public static final String e = "1.0.0-standin";
}
