/** Stand-in for the Domob independent video SDK: shared manager whose init loads the video. Loads and shows nothing real. */

package com.pad.android_independent_video_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IndependentVideoManager {

    private static final IndependentVideoManager INSTANCE = new IndependentVideoManager();

    private final List<IndependentVideoListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean cached;
    private volatile boolean showAlertDisabled;

    private IndependentVideoManager() {
    }

    /** Despite its name this gives the one shared manager. */
    public static IndependentVideoManager newInstance() {
        return INSTANCE;
    }

    public void addIndependentVideoListener(IndependentVideoListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeIndependentVideoListener(IndependentVideoListener listener) {
        listeners.remove(listener);
    }

    public void disableShowAlert(Context context, boolean disable) {
        showAlertDisabled = disable;
    }

    /** Loads a video: answers start-load, finish-load and videoVailable(VideoStateFinishedCache) on the main looper. */
    public void init(Context context, String publisherId, boolean flag) {
        // Never answers videoDidLoadError here, unlike the real manager.
        post(() -> {
            cached = true;
            for (IndependentVideoListener l : listeners) {
                l.videoDidStartLoad();
                l.videoDidFinishLoad(true);
                l.videoVailable(IndependentVideoAvailableState.VideoStateFinishedCache);
            }
        });
    }

    /** Answers will-present, complete-play then closed on the main looper, or a play error when nothing is cached. */
    public void presentIndependentVideo(Context context) {
        final boolean wasCached = cached;
        cached = false;
        post(() -> {
            for (IndependentVideoListener l : listeners) {
                if (wasCached) {
                    l.videoWillPresent();
                    l.videoCompletePlay();
                    l.videoDidClosed();
                } else {
                    l.videoPlayError("no video cached");
                }
            }
        });
    }

    /** Runs the callback later on the main looper, never inside the caller's own call. */
    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
