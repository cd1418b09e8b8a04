/** Stand-in for the Facebook Audience Network SDK: build constants; holds the SDK version, read by name. */

package com.facebook.ads;

public final class BuildConfig {

    /** Read by name (reflection) for the SDK version. */
    public static final String VERSION_NAME = "1.0.0-standin";

    private BuildConfig() {
    }
}
