/** Stand-in for the VK myTarget SDK: a banner view for one slot. Loads and draws nothing real. */
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MyTargetView extends View {

    private int slotId;
    private int format;
    private MyTargetViewListener listener;

    public MyTargetView(Context context) {
        super(context);
    }

    /** format is 0 for a banner, 1 for a rectangle. */
    public void init(int slotId, int format) {
        this.slotId = slotId;
        this.format = format;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    /**
     * Always answers onLoad here; the real view can answer onNoAd.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onLoad(this);
            }
        });
    }

    /** Nothing to start: the stand-in's banner does not rotate. */
    public void start() {
    }

    public void destroy() {
        listener = null;
    }

    public interface MyTargetViewListener {

        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onClick(MyTargetView view);
    }
}
