/** Stand-in for the DU Ad Platform (DAP) SDK: rewarded video ad. Loads and shows nothing real. */

package com.duapps.ad.video;

import android.content.Context;

import com.duapps.ad.StandIn;

public class DuVideoAd {

    private final int pid;
    private volatile DuVideoAdListener listener;
    private volatile boolean playable;

    DuVideoAd(int pid) {
        this.pid = pid;
    }

    public void setListener(DuVideoAdListener listener) {
        this.listener = listener;
    }

    /** Answers onAdPlayable on the main looper; isAdPlayable() turns true then. */
    public void load() {
        playable = false;
        StandIn.post(() -> {
            playable = true;
            DuVideoAdListener l = listener;
            if (l != null) {
                l.onAdPlayable();
            }
        });
    }

    public boolean isAdPlayable() {
        return playable;
    }

    /** Answers onAdStart then onAdEnd with a fully watched (rewarded), unclicked view. Does nothing unless playable. */
    public void playAd(Context context) {
        if (!playable) {
            return;
        }
        playable = false;
        StandIn.post(() -> {
            DuVideoAdListener l = listener;
            if (l != null) {
                l.onAdStart();
                l.onAdEnd(new AdResult(true, false));
            }
        });
    }
}
