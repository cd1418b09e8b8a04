/*
 * Base class for HTTP requests run on a shared cached thread pool. execute() marks the request
 * running and queues a RequestTask. The task asks the subclass for the URL, params and user agent,
 * and sends either a GET with the params in the query string or a POST with them as a form body.
 * It reads the body only on a 200 and hands it to the callback. The running flag blocks
 * overlapping executions, and the task clears it when it finishes. An empty result either still
 * reaches the callback, when acceptsEmptyResponse() allows it, or leads to another execute() when
 * shouldRetry() returns true.
 */
package com.up.ads.analysis.request;

import android.text.TextUtils;

import com.up.ads.analysis.util.AnalysisLog;
import com.up.ads.analysis.sdk.api.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseHttpRequest {

    /**
     * Invoked on the pool thread that ran the request, not on the thread that called execute().
     */
    private ResponseCallback callback;
    /**
     * Written by execute() on the caller's thread and by markFinished() on the pool thread.
     */
    private boolean running;
    /**
     * Increased once for each retry in RequestTask and never reset in this class.
     */
    private int retryCount;

    public abstract String getUrl();

    public abstract Map getParams();

    public abstract String getUserAgent();

    /**
     * Consulted only after an empty result that was not accepted; each true answer queues one more
     * execution, and getRetryCount() tells how many have already happened.
     */
    public abstract boolean shouldRetry();

    /**
     * When false, a null or throwing getParams() ends the task without sending anything.
     */
    public abstract boolean isParamsOptional();

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    public boolean isPost() {
        return false;
    }

    public void incrementRetryCount() {
        retryCount++;
    }

    public int getRetryCount() {
        return retryCount;
    }

    private void markFinished() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * When true, an HTTP 200 with an empty body still reaches the callback instead of counting as
     * a failure.
     */
    public boolean acceptsEmptyResponse() {
        return false;
    }

    /**
     * Shared by all subclasses; created lazily under the class lock on the first execute().
     */
    private static ExecutorService executor;

    public void execute() {
        // A second execute() while a task is pending or running is a no-op; the retry path clears
        // running before calling execute() so that it gets past this check.
        if (isRunning()) return;
        running = true;
        if (executor == null) {
            synchronized (BaseHttpRequest.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        executor.execute(new RequestTask());
        if (SdkConfig.debug) AnalysisLog.log("startRequest...");
    }

    /**
     * Skips a null map, an empty key or a null value, so optional values can be passed without
     * checks; an empty-string value is still stored.
     */
    public void putParam(Map<String, String> params, String key, String value) {
        if (params != null && !TextUtils.isEmpty(key) && value != null) {
            params.put(key, value);
        }
    }

    /**
     * 请在子线程调用该方法
     */
    private class RequestTask implements Runnable {
        @Override
        public void run() {
            String urlStr = getUrl();
            if (TextUtils.isEmpty(urlStr)) {
                markFinished();
                return;
            }
            Map params = null;
            try {
                params = getParams();
            } catch (Throwable ignored) {

            }
            if (params == null && !isParamsOptional()) {
                markFinished();
                if (SdkConfig.debug)
                    AnalysisLog.log("GetterTask fail: map is null");
                return;
            }

            // GET appends the encoded params to the URL; POST keeps the URL as given and writes
            // the same encoded string as the body below.
            String url = isPost() ? urlStr : buildUrl(params, urlStr);
            URL aURL = null;
            try {
                aURL = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (aURL == null) {
                markFinished();
                if (SdkConfig.debug)
                    AnalysisLog.log("GetterTask fail: url is null");
                return;
            }

            int httpCode = 0;
            String result = "";
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) aURL.openConnection();
                // Connect timeout is 25 s and read timeout 15 s; redirects are not followed, so a
                // 3xx gives a non-200 code and an empty result.
                urlConnection.setConnectTimeout(25 * 1000);
                urlConnection.setReadTimeout(15 * 1000);
                urlConnection.setUseCaches(false);
                urlConnection.setRequestMethod(isPost() ? "POST" : "GET");
                urlConnection.setInstanceFollowRedirects(false);
                if (isPost()) {
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded;text/plain;application/json;charset=UTF-8");
                } else {
                    urlConnection.setDoOutput(false);
                    urlConnection.setRequestProperty("Content-type", "text/plain;application/json;charset=UTF-8");
                }
                urlConnection.setRequestProperty("Accept", "*/*");
                urlConnection.setRequestProperty("Content-Encoding", "gzip");

                if (!TextUtils.isEmpty(getUserAgent())) {
                    urlConnection.setRequestProperty("User-Agent", getUserAgent());
                }
                if (isPost()) {
                    OutputStream out = urlConnection.getOutputStream();
                    // With an empty base, buildUrl returns only the query; for example, a map
                    // holding a=1 and b="x y" gives a body like a=1&b=x+y.
                    out.write(buildUrl(params, "").getBytes("UTF-8"));
                    out.close();
                }

                //读取服务器返回的数据
                httpCode = urlConnection.getResponseCode();
                if (SdkConfig.logHttpDetails) {
                    AnalysisLog.log("GetterTask http url: " + aURL);
                    AnalysisLog.log("GetterTask http method: " + (isPost() ? "POST" : "GET"));
                    if (isPost()) {
                        String postContent = buildUrl(params, "");
                        AnalysisLog.log("GetterTask http body: " + postContent);
                    }
                    AnalysisLog.log("GetterTask http code: " + httpCode);
                }

                // Only a 200 body is read; any other code leaves result empty and goes through the
                // retry or finish path below.
                if (httpCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = urlConnection.getInputStream();
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024 * 4];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    // ByteArrayOutputStream.toString() decodes with the platform default charset.
                    result = outStream.toString();
                    inputStream.close();
                    outStream.close();
                }
            } catch (Exception e) {
                // An exception leaves result empty while httpCode keeps any value already read, so
                // a failure after receiving 200 can still count as an accepted empty response.
                AnalysisLog.log("GetterTask exception: " + e);
                e.printStackTrace();
            } finally {
                try {
                    // urlConnection is null if openConnection threw; the resulting exception is
                    // caught here.
                    urlConnection.disconnect();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Outcomes are checked in order: a non-empty body first, then an accepted empty 200,
            // then a retry; otherwise the request ends with no callback.
            if (!TextUtils.isEmpty(result)) {
                if (callback != null) callback.onResponse(result, httpCode);
                markFinished();
            } else if (httpCode == HttpURLConnection.HTTP_OK && acceptsEmptyResponse()) {
                if (callback != null) callback.onResponse(result, httpCode);
                markFinished();
            } else if (shouldRetry()) {
                incrementRetryCount();
                markFinished();
                // markFinished() has to run before execute(), or its isRunning() check would
                // return at once; the retry then runs as a new task on the pool.
                execute();
            } else {
                markFinished();
            }
        }
    }

    private String buildUrl(Map params, String url) {
        // With a null map the URL is returned unchanged, so a GET sends no query and a POST sends
        // an empty body.
        if (params == null) return url;
        if (params != null) {
            StringBuilder query = new StringBuilder();
            for (Object key : params.keySet()) {
                String param = (String) key;
                String value = (String) params.get(key);
                if (query.length() > 0) {
                    query.append('&');
                }
                try {
                    // A null value is sent as an empty one, for example "key=".
                    if (value == null) {
                        value = "";
                    }
                    query.append(URLEncoder.encode(param, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException unsupportedEncodingException) {
                }
            }
            // An empty base means only the query is wanted, as for a POST body; otherwise the
            // query is joined with & if the URL already has a ?, and with ? if it does not.
            if (url.isEmpty()) return query.toString();
            if (url.contains("?")) {
                return url + "&" + query.toString();
            } else {
                return url + "?" + query.toString();
            }
        } else {
            return url;
        }
    }
}
