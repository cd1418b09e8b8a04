/** Stand-in for the Youlan SDK: a banner view for one ad space. Loads and draws nothing real. */
package com.youlan.youlansdk.views.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.youlan.youlansdk.listeners.AdBannerListener;

public class AdBanner extends View {

    private int refreshTime;
    private String adSpaceId;
    private AdBannerListener listener;

    public AdBanner(Context context) {
        super(context);
    }

    public void setSize(int width, int height) {
        setMinimumWidth(width);
        setMinimumHeight(height);
    }

    public void setRefreshTime(int seconds) {
        refreshTime = seconds;
    }

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public void setListener(AdBannerListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdReady();
            }
        });
    }
}
