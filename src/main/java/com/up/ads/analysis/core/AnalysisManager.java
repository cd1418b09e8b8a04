package com.up.ads.analysis.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.up.ads.analysis.database.DatabaseApi;
import com.up.ads.analysis.database.DatabaseWriter;
import com.up.ads.analysis.database.QueryResult;
import com.up.ads.analysis.database.order.DbOrder;
import com.up.ads.analysis.database.order.DbOrderType;
import com.up.ads.analysis.event.AnalyticsEvent;
import com.up.ads.analysis.http.session.HttpRequest;
import com.up.ads.analysis.http.session.HttpSession;
import com.up.ads.analysis.http.session.RequestCallback;
import com.up.ads.analysis.network.state.NetworkMonitor;
import com.up.ads.analysis.request.AnalysisRequests;
import com.up.ads.analysis.sdk.api.SdkConfig;
import com.up.ads.analysis.util.AnalysisLog;
import com.up.ads.analysis.util.storage.DeviceStorage;
import com.up.channel.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores events in SQLite and uploads them through the HttpSession, one batch at a time: the rows
 * of the batch in flight have state 1 and are deleted when it is delivered, or set back to 0 when
 * it fails (they then go with the next event).
 */
public class AnalysisManager implements DbOrder.Callback, RequestCallback {

    /**
     * This is an eager singleton. init must run before addEvent or flush, because the database and
     * session are null until then.
     */
    private static final AnalysisManager instance = new AnalysisManager();

    private final SdkConfig config = new SdkConfig();
    private Context context;
    private DatabaseApi database;
    private HttpSession session;
    // null until the config arrives; until then every key is allowed.
    private volatile Set<String> allowedKeys;
    /**
     * This is volatile because check-in is read and set from threads other than the one running
     * init.
     */
    private volatile boolean checkedIn;
    private String sessionId;
    private volatile String userId;
    private volatile String customerId;
    // A batch is with the session; read and written on the database thread only.
    private boolean sending;

    public static AnalysisManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appKey, boolean isDebug, String customerId) {
        this.context = context;
        config.appId = appId;
        config.appKey = appKey;
        SdkConfig.debug = isDebug;
        this.customerId = customerId;
        // Storage is initialised before the stored user id is read from it.
        DeviceStorage.init(context);
        // This is the id saved by an earlier updateUserId. It can be absent until the server
        // answers.
        userId = DeviceStorage.get("user_id");
        NetworkMonitor.getInstance().start(context);
        database = new DatabaseWriter();
        database.initialize(context, "up_analysis.db", 1);
        session = new HttpSession();
        session.setListener(this);
        AnalysisRequests requests = new AnalysisRequests();
        // Both requests start last, once the database and session exist.
        requests.requestConfig();
        requests.requestUserId();
    }

    public Context getContext() {
        return context;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public boolean shouldCheckIn() {
        return !checkedIn;
    }

    public void onCheckedIn() {
        // The session id is the check-in time in milliseconds. It is written before the volatile
        // checkedIn, so a thread that sees shouldCheckIn() false also sees the id.
        sessionId = String.valueOf(System.currentTimeMillis());
        checkedIn = true;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isEventAllowed(String key) {
        // The volatile field is read once. No config yet means every key is allowed.
        Set<String> keys = allowedKeys;
        return null == keys || keys.contains(key);
    }

    /** The config is {"events": [allowed keys]}. */
    public void handleConfigResponse(String response) {
        try {
            // A missing or malformed "events" keeps the previous set, or null, which allows all.
            // An empty array blocks every event.
            JSONArray events = new JSONObject(response).getJSONArray("events");
            Set<String> keys = new HashSet<String>();
            for (int i = 0; i < events.length(); i++) {
                keys.add(events.getString(i));
            }
            // The set is published only once it is full, so readers never see a partial set.
            allowedKeys = keys;
        } catch (JSONException e) {
            AnalysisLog.log("bad analytics config: " + e);
        }
    }

    /** The app's own id for its user, sent with each event. */
    public void setUserId(String customerId) {
        // This sets cid, the app's id; updateUserId sets uid.
        this.customerId = customerId;
    }

    /** The id the server gave this device. */
    public void updateUserId(String userId) {
        this.userId = userId;
        DeviceStorage.put("user_id", userId);
    }

    public void addEvent(AnalyticsEvent event) {
        JSONObject json = new JSONObject();
        try {
            // uid and cid are taken when the event is added. A null uid, cid, value or device info
            // leaves that key out of the JSON.
            json.put("key", event.key).put("type", event.type).put("level", event.level.name())
                    .put("value", event.value).put("time", event.time).put("device", event.deviceInfo)
                    .put("uid", userId).put("cid", customerId);
        } catch (JSONException ignored) {
        }
        // The insert runs through onExecute, which also starts a batch if none is in flight, so
        // each event can trigger an upload.
        database.enqueue(new DbOrder(DbOrderType.ALYDBOrderTypeExeVoidCall,
                "INSERT INTO events (data) VALUES (?)", new Object[]{json.toString()}, this));
    }

    /** Uploads the stored events unless a batch is already with the session. */
    public void flush() {
        // An order with null sql only runs the batch check in onExecute.
        database.enqueue(new DbOrder(DbOrderType.ALYDBOrderTypeExeVoidCall, null, null, this));
    }

    @Override
    public void onExecute(DbOrder order, SQLiteDatabase db) {
        if (null != order.sql) {
            db.execSQL(order.sql, order.args);
        }
        // sending keeps a second batch from marking rows while one is with the session. Rows
        // inserted after this UPDATE stay at state 0 for the next batch.
        if (!sending) {
            sending = true;
            db.execSQL("UPDATE events SET state = 1 WHERE state = 0");
            // The query runs as its own order after this one, and ORDER BY id keeps the log order.
            database.enqueue(new DbOrder(DbOrderType.ALYDBOrderTypeQueryData,
                    "SELECT id, data FROM events WHERE state = 1 ORDER BY id", null, this));
        }
    }

    @Override
    public void onQueryResult(DbOrder order, QueryResult result) {
        List<JSONObject> items = new ArrayList<JSONObject>();
        Cursor cursor = result.cursor;
        try {
            while (cursor.moveToNext()) {
                // The row id goes into each item, so HttpRequest.getItemIds can list the rows of
                // the batch. The first bad row ends reading, and the rows read so far still go.
                items.add(new JSONObject(cursor.getString(1)).put("id", cursor.getLong(0)));
            }
        } catch (JSONException e) {
            AnalysisLog.log("bad stored event: " + e);
        } finally {
            cursor.close();
        }
        // An empty result clears sending, so the next event or flush tries again. With items,
        // sending stays set until the delete or reset finishes.
        sending = !items.isEmpty();
        session.addRequests(items);
    }

    @Override
    public void onResult(DbOrder order, Boolean ok) {
        // After a reset the rows are at state 0 again and go with the next event or flush.
        sending = false;
        // Events logged while a delivered batch was in flight go now; after a failure they wait.
        if (order.type == DbOrderType.ALYDBOrderTypeDeleteData) {
            flush();
        }
    }

    @Override
    public boolean isConnected() {
        return Util.isNetworkAvailable(context);
    }

    @Override
    public void onRequestFinished(HttpRequest request, boolean success) {
        // Only the batch in flight has state 1, because sending blocks any new marking. So on
        // success the delete removes exactly that batch, and on failure the reset frees it for the
        // next one.
        database.enqueue(success
                ? new DbOrder(DbOrderType.ALYDBOrderTypeDeleteData, "DELETE FROM events WHERE state = 1", null, this)
                : new DbOrder(DbOrderType.ALYDBOrderTypeResetSendState, "UPDATE events SET state = 0 WHERE state = 1", null, this));
    }
}
