/** Stand-in for the GDT (Tencent) ads SDK: banner view. Loads and shows nothing real. */

package com.qq.e.ads.banner;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.StandIn;

public class BannerView extends View {

    private final ADSize size;
    private final String appId;
    private final String posId;
    private int refreshSeconds;
    private volatile AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.size = size;
        this.appId = appId;
        this.posId = posId;
    }

    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    /** Answers onADReceiv on the main looper. */
    public void loadAD() {
        // Never answers onNoAD here, unlike the real view.
        StandIn.post(() -> {
            AbstractBannerADListener l = listener;
            if (l != null) {
                l.onADReceiv();
            }
        });
    }

    /** A destroyed view answers nothing more. */
    public void destroy() {
        listener = null;
    }
}
