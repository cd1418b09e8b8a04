/*
 * Runs database work on one background thread: callers queue DbOrder objects with enqueue, and a
 * single delayed task drains the shared queue in order. Runs of insert orders at the head of the
 * queue execute together in one transaction, after which callbacks registered by key are told once
 * per distinct key. Query, void-call, update, reset and delete orders run one at a time and report
 * through the order's own callback. initialize must run before enqueue, since it creates the lock,
 * the queue and the handler thread, and the database itself is opened by the first task run.
 */
package com.up.ads.analysis.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.up.ads.analysis.database.helper.DbCallback;
import com.up.ads.analysis.database.helper.SqliteHelper;
import com.up.ads.analysis.database.order.DbOrder;
import com.up.ads.analysis.database.order.DbOrderType;
import com.up.ads.analysis.sdk.api.SdkConfig;
import com.up.ads.analysis.util.AnalysisLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 数据库操作类
 */
public class DatabaseWriter implements DatabaseApi {

    // 数据库 读写 锁
    private ReadWriteLock rwLock;
    private Lock readLock;
    private Lock writeLock;
    /**
     * Orders waiting to run, oldest first; an order equal to one already queued is not added
     * again, and the worker removes each order from here before running it.
     */
    private List<DbOrder> pendingOrders;
    private SqliteHelper dbHelper;
    /**
     * Opened by the worker on its first run; opened stays false if getWritableDatabase throws or
     * returns a closed database, so the next run tries again.
     */
    private SQLiteDatabase database;
    private boolean opened;
    private Handler handler;
    // 是否有线程正在执行 或者 即将执行
    private boolean running, scheduled;
    /**
     * Stays null until registerCallback gets a non-null key and callback, and insert batches skip
     * key collection while it is null.
     */
    private Map<String, DbCallback> callbacks;

    @Override
    public void initialize(Context context, String dbName, int dbVer) {
        this.dbHelper = new SqliteHelper(context, dbName, null, dbVer);
        // Fair mode hands the lock to waiting threads roughly in the order they asked for it.
        this.rwLock = new ReentrantReadWriteLock(true);
        this.readLock = this.rwLock.readLock();
        this.writeLock = this.rwLock.writeLock();
        this.pendingOrders = new ArrayList<DbOrder>();

        // Every writeTask run happens on this one looper thread, so runs never overlap each other.
        HandlerThread thread = new HandlerThread("channelSDK");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    @Override
    public void enqueue(DbOrder order) {
        writeLock.lock();
        if (!this.pendingOrders.contains(order)) {
            this.pendingOrders.add(order);
        }
        // running and scheduled are copied while the lock is held, so the decision below uses
        // values read together with the add.
        boolean running = this.running;
        boolean scheduled = this.scheduled;
        writeLock.unlock();

        // A run is posted only when none is active or already queued; an active run picks up the
        // new order because it loops until the queue is empty, and the 50 ms delay lets orders
        // enqueued close together share one run.
        if (!running && !scheduled) {
            this.scheduled = true;
            handler.postDelayed(this.writeTask, 50);
        }
    }

    @Override
    public void registerCallback(String key, DbCallback callback) {
        if (null != key && null != callback) {
            if (null == this.callbacks) {
                this.callbacks = new ConcurrentHashMap<String, DbCallback>();
            }
            // A second registration under the same key replaces the first.
            this.callbacks.put(key, callback);
        }
    }

    private Runnable writeTask = new Runnable() {
        public void run() {
            // Cleared at the start, so from here on only running keeps enqueue from posting
            // another run.
            scheduled = false;
            if (!opened) {
                try {
                    database = dbHelper.getWritableDatabase();
                    opened = (null != database && database.isOpen());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Without an open database the task returns with all orders still queued; the next
            // enqueue posts another attempt.
            if (!opened) {
                return;
            }
            ArrayList<DbOrder> batchOrders = new ArrayList<DbOrder>();
            running = true;
            DbOrder order = null;
            boolean doing = true;
            while (doing) {
                batchOrders.clear();
                order = null;
                readLock.lock();
                int size = pendingOrders.size();
                if (size > 0) {
                    // For a queue of insert, insert, update, insert, the first pass takes both
                    // inserts as one batch and leaves the update at the head, the second pass
                    // takes the update alone, and the third takes the last insert.
                    order = pendingOrders.get(0);
                    // 连续的插入指令合并到同一个事务中执行
                    while (null != order) {
                        if (order.type == DbOrderType.ALYDBOrderTypeInsertData) {
                            batchOrders.add(order);
                            pendingOrders.remove(order);
                            order = null;
                            size = pendingOrders.size();
                            if (size > 0) {
                                order = pendingOrders.get(0);
                            }

                        } else {
                            // A non-insert order is removed only when it will run alone on this
                            // pass; after a batch it stays at the head for the next pass.
                            if (batchOrders.size() == 0) {
                                pendingOrders.remove(order);
                            }
                            break;
                        }
                    }
                } else {
                    // Cleared while the lock is still held, so an enqueue that runs after this
                    // point sees running false and schedules a new run.
                    doing = false;
                    running = false;
                }
                readLock.unlock();
                if (!doing) {
                    break;
                }
                try {
                    if (batchOrders.size() > 0) {
                        // Collects each distinct non-empty key of the batch, so every callback
                        // fires once per batch rather than once per row.
                        ArrayList<String> keys = null;
                        if (null != callbacks) {
                            keys = new ArrayList<String>();
                        }
                        boolean commited = false;
                        database.beginTransaction();
                        try {
                            if (SdkConfig.debug) {
                                AnalysisLog.log("开始插入数据："+ batchOrders.size());
                            }
                            for (DbOrder batchOrder : batchOrders) {
                                // Orders with empty SQL still count toward the callback keys.
                                if (!TextUtils.isEmpty(batchOrder.sql)) {
                                    database.execSQL(batchOrder.sql);
                                }
                                if (null != callbacks && !TextUtils.isEmpty(batchOrder.key) && null != keys && !keys.contains(batchOrder.key)) {
                                    keys.add(batchOrder.key);
                                }
                            }
                            database.setTransactionSuccessful();
                            // endTransaction commits here because setTransactionSuccessful was
                            // called; commited then stops the catch block from ending the
                            // transaction a second time.
                            database.endTransaction();
                            commited = true;
                            if (SdkConfig.debug) {
                                AnalysisLog.log("完成插入数据："+ batchOrders.size());
                            }
                            // Callbacks run only after the commit, so listeners see the committed
                            // rows; a callback that throws skips the remaining keys and goes to
                            // the catch, which leaves the committed data as it is.
                            if (null != callbacks && keys.size() > 0) {
                                DbCallback cb = null;
                                for (String key : keys) {
                                    cb = callbacks.get(key);
                                    if (null != cb) {
                                        cb.onDataChanged(key);
                                    }
                                }
                            }
                            if (SdkConfig.debug) {
                                AnalysisLog.log( "====数据插入运行完成===");
                            }
                        } catch (Throwable throwable) {
                            // If a statement throws before the commit, endTransaction without the
                            // success mark rolls back the whole batch, and since those orders are
                            // already off the queue they are not run again.
                            if (!commited) {
                                try {
                                    database.endTransaction();
                                } catch (Throwable ignored) {
                                }
                            }
                            throwable.printStackTrace();
                        } finally {
                            batchOrders.clear();
                        }
                    } else if (null != order) {
                        if (!TextUtils.isEmpty(order.sql) && order.type == DbOrderType.ALYDBOrderTypeQueryData) {
                            // execueQuery
                            Cursor cursor = null;
                            try {
                                cursor = database.rawQuery(order.sql, null);
                                QueryResult result = new QueryResult();
                                result.load(cursor);
                                // When the order has a callback it receives the loaded result and
                                // the cursor is not closed here; without a callback the cursor is
                                // closed right away.
                                if (null != order.callback) {
                                    order.callback.onQueryResult(order, result);
                                } else if (null != cursor) {
                                    cursor.close();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                if (null != cursor) {
                                    cursor.close();
                                }
                            }
                        } else if (order.type == DbOrderType.ALYDBOrderTypeExeVoidCall) {
                            if (null != order.callback) {
                                // Void-call orders hand the open database to their callback, which
                                // does its own work on this thread.
                                order.callback.onExecute(order, database);
                            }
                        } else if (!TextUtils.isEmpty(order.sql)) {
                            // Only update, reset-send-state and delete orders execute here; other
                            // types that reach this branch are removed without running.
                            if (order.type == DbOrderType.ALYDBOrderTypeUpdateData ||
                                    order.type == DbOrderType.ALYDBOrderTypeResetSendState ||
                                    order.type == DbOrderType.ALYDBOrderTypeDeleteData) {
                                Boolean result = false;
                                try {
                                    database.execSQL(order.sql);
                                    // result stays false when execSQL throws, so the callback
                                    // hears of the failure instead of the exception.
                                    result = true;
                                } catch (Exception ignored) {
                                }
                                if (null != order.callback) {
                                    order.callback.onResult(order, result);
                                }
                            }
                        }
                    }
                } catch (Throwable ignored) {
                    // Catches anything thrown while handling one pass, so the loop moves on to the
                    // next orders in the queue.
                    ignored.printStackTrace();
                }
            }
            // Also cleared under the lock when the queue is seen empty, so an order enqueued after
            // that schedules a new run.
            running = false;
        }
    };
}
