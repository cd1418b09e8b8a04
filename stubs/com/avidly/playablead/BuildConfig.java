/** Stand-in for the Avidly Playable SDK: its version, read by name. */
package com.avidly.playablead;

public class BuildConfig {

    public static final String VERSION_NAME = "1.0.0-standin";
}
