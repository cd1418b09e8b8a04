/** Stand-in for the Vungle SDK: its version, read by name. */
package com.vungle.warren;

public class BuildConfig {

    public static final String VERSION_NAME = "1.0.0-standin";
}
