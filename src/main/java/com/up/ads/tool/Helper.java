package com.up.ads.tool;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程与反射工具. The work thread is a HandlerThread, so delayed posts are removed by Runnable
 * identity; the pools are plain executors.
 */
public class Helper {

    private static Handler sWorkHandler;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sSingleThread = Executors.newSingleThreadExecutor();
    /**
     * Cached pool: one thread per concurrent task with no upper bound. Idle threads end after 60
     * s.
     */
    private static final ExecutorService sWorkPool = Executors.newCachedThreadPool();
    /**
     * Four threads each, so a fifth concurrent task waits in the queue.
     */
    private static final ExecutorService sLoadPool = Executors.newFixedThreadPool(4);
    private static final ExecutorService sHttpPool = Executors.newFixedThreadPool(4);

    /**
     * synchronized, so concurrent first calls start only one HandlerThread. The thread is never
     * quit.
     */
    private static synchronized Handler workHandler() {
        if (sWorkHandler == null) {
            HandlerThread thread = new HandlerThread("up_ads_work");
            thread.start();
            sWorkHandler = new Handler(thread.getLooper());
        }
        return sWorkHandler;
    }

    public static void runOnWorkThread(Runnable runnable) {
        workHandler().post(runnable);
    }

    public static void runOnWorkThread(Runnable runnable, long delayMillis) {
        workHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable instance. A new instance doing the same
     * work is not matched.
     */
    public static void removeOnWorkThread(Runnable runnable) {
        workHandler().removeCallbacks(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * One thread: tasks run one at a time in submission order, and a blocked task holds up all
     * later ones.
     */
    public static void addToSingleThread(Runnable runnable) {
        sSingleThread.execute(runnable);
    }

    public static void runInWorkThreadPool(Runnable runnable) {
        sWorkPool.execute(runnable);
    }

    public static void runInLoadThreadPool(Runnable runnable) {
        sLoadPool.execute(runnable);
    }

    public static void runInHttpThreadPool(Runnable runnable) {
        sHttpPool.execute(runnable);
    }

    /**
     * Resource id by type and name in the package of the given context, where a host app merges the
     * SDK's resources; 0 when there is none.
     */
    public static int getResId(Context context, String type, String name) {
        // The name comes without the "R.<type>." prefix, e.g. ("layout",
        // "up_activity_privacy_notify").
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean hasClass(String className) {
        try {
            // One-argument forName also runs the class's static initializers. Any Throwable, such
            // as NoClassDefFoundError or a failing initializer, counts as absent.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
