/** Stand-in for the Tapjoy SDK: one named placement. Requests and shows nothing real. */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TJPlacement {

    private final String name;
    private final TJPlacementListener listener;
    private Object videoListener;
    private boolean contentReady;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public void requestContent() {
        // Always succeeds with content here; the real placement can answer onRequestFailure or
        // find no content.
        new Handler(Looper.getMainLooper()).post(() -> {
            contentReady = true;
            listener.onRequestSuccess(this);
            listener.onContentReady(this);
        });
    }

    public boolean isContentReady() {
        return contentReady;
    }

    /** Whether a request found content; the stand-in's requests always do, and ready it at once. */
    public boolean isContentAvailable() {
        return contentReady;
    }

    /** Shows the ready content once. */
    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onContentShow(this);
            listener.onContentDismiss(this);
        });
    }

    /** The stand-in plays no video events, so this listener is kept but never called. */
    public void setVideoListener(Object videoListener) {
        this.videoListener = videoListener;
    }
}
