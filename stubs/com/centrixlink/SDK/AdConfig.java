/** Stand-in for the Centrixlink SDK: play options given to playAD. */

package com.centrixlink.SDK;

public class AdConfig {

    private String orientations;
    private boolean iecAutoClose;

    public AdConfig() {
    }

    public void setCentrixlinkOrientations(String orientations) {
        this.orientations = orientations;
    }

    public void setCentrixlinkIECAutoClose(boolean autoClose) {
        this.iecAutoClose = autoClose;
    }
}
