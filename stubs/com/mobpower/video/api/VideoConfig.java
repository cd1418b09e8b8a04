/** Stand-in for the MobPower SDK: how a video is shown. */
package com.mobpower.video.api;

public class VideoConfig {

    private int showMode;

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }
}
