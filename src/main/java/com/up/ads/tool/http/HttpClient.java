package com.up.ads.tool.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Blocking HTTP calls. Each returns the body of a 200 answer, otherwise null.
 */
public class HttpClient {

    public static String get(String url, Map<String, String> headers) {
        return send(url, headers, null);
    }

    /**
     * POSTs a JSON body.
     */
    public static String post(String url, String body) {
        return send(url, null, body);
    }

    private static String send(String url, Map<String, String> headers, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 10 s. The read timeout applies to each blocking read, not to the
            // whole body.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // When there is a body, a header named Content-Type set here is overwritten
                    // below.
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // The request goes out here. Any status but 200, including 201 and 204, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Malformed URLs, timeouts and I/O errors all end as null, just like a non-200 answer,
            // so callers cannot tell them apart.
            return null;
        } finally {
            // Runs on every path, including the early null return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
