/** Stand-in for the Appnext SDK: full-screen video; here it only holds the SDK version, read by name. */

package com.appnext.ads.fullscreen;

public class Video {

    /** Read by name (reflection) for the SDK version. */
    public static final String VID = "1.0.0-standin";

    private Video() {
    }
}
