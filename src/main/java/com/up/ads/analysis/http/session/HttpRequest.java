package com.up.ads.analysis.http.session;

import com.up.ads.analysis.event.EventLevel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of events (JSONObject, each with its row "id") for one upload. tryTimes counts the
 * failed posts; status turns non-zero at the first post and stays so, so no fresh items are
 * merged into a payload already sent.
 */
public class HttpRequest {

    /**
     * isRetryable is true for tryTimes 0, 1 and 2, so three failed posts end the retries.
     */
    private static final int MAX_TRIES = 3;

    public int requestId;
    public List<JSONObject> items;
    private int status;
    private int tryTimes;
    private String data;

    public HttpRequest(List<JSONObject> items) {
        // The list is copied, so the caller's list may change afterwards.
        this.items = new ArrayList<JSONObject>(items);
    }

    public int getStatus() {
        return status;
    }

    public int getTryTimes() {
        return tryTimes;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public String getData() {
        // The payload is built from the current items and kept for retries. No items gives null.
        data = isEmpty() ? null : new JSONArray(items).toString();
        return data;
    }

    /** The payload of the first post, sent again unchanged. */
    public String getRetryData() {
        return data;
    }

    /** Every event the SDK logs is high priority. */
    public EventLevel getPriority() {
        return EventLevel.ALYEventLevel_High_Prority;
    }

    public int getItemCount() {
        return items.size();
    }

    public List<Long> getItemIds() {
        List<Long> ids = new ArrayList<Long>();
        for (JSONObject item : items) {
            // An item without "id" gives 0.
            ids.add(item.optLong("id"));
        }
        return ids;
    }

    public void markSending() {
        // status is set only here and never reset.
        status = 1;
    }

    public boolean isRetryable() {
        return tryTimes < MAX_TRIES;
    }

    public boolean isDropped() {
        // A request is dropped once it is empty, which onSuccess causes.
        return isEmpty();
    }

    public void rollback() {
        tryTimes++;
    }

    public void onSuccess() {
        items.clear();
    }
}
