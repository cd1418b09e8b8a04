package com.up.ads.analysis.http.session;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Queue of requests sent on the session's own thread. One lock guards both the queue and the
 * running/delayPending flags.
 */
public abstract class BaseHttpSession<T> {

    protected final List<T> requests = new ArrayList<T>();
    protected boolean running;
    protected boolean delayPending;
    protected final Handler handler;
    private final Lock lock = new ReentrantLock();

    public BaseHttpSession() {
        // Every session owns one looper thread, and posts to handler run on it in order.
        HandlerThread thread = new HandlerThread("analysisHttp");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * The lock is reentrant. Each lockRequests needs a matching unlockRequests, best in a finally
     * block.
     */
    protected void lockRequests() {
        lock.lock();
    }

    protected void unlockRequests() {
        lock.unlock();
    }
}
