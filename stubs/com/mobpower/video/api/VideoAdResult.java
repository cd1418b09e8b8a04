/** Stand-in for the MobPower SDK: the result handed over when a video closes. */
package com.mobpower.video.api;

public class VideoAdResult {

    VideoAdResult() {
    }
}
