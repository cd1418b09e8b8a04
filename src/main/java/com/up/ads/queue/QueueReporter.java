package com.up.ads.queue;

import com.up.ads.manager.load.LoadManager;
import com.up.ads.tool.Helper;
import com.up.ads.tool.TrackingHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports once a minute which networks the load pool holds ready.
 */
public class QueueReporter {

    private static final long INTERVAL = 60 * 1000L;
    private static boolean sStarted;

    private static final Runnable REPORT = new Runnable() {
        @Override
        public void run() {
            Map<String, String> params = new HashMap<>();
            params.put("__ready", String.valueOf(LoadManager.getInstance().getLoadedAdapters().keySet()));
            TrackingHelper.build().setKey("_QUEUE_REPORT").addParams(params).log();
            // Re-posts itself, so after start the report repeats every 60 s and never stops.
            Helper.runOnWorkThread(this, INTERVAL);
        }
    };

    /**
     * sStarted makes repeated calls start one loop only; the first report goes out at once.
     */
    public static synchronized void start() {
        if (!sStarted) {
            sStarted = true;
            Helper.runOnWorkThread(REPORT);
        }
    }
}
