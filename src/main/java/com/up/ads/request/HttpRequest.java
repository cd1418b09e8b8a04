package com.up.ads.request;

import android.content.Context;

import com.up.ads.request.callback.Callback;
import com.up.ads.tool.Helper;
import com.up.ads.tool.http.HttpClient;
import com.up.channel.ChannelConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 服务器请求: each runs on the HTTP pool and answers its callback there.
 */
public class HttpRequest {

    /**
     * true表示国外.
     */
    public static void requestIpLocation(final Callback<Boolean> callback) {
        send("/ip", null, new Callback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    // An answer without a boolean "foreign" fails the callback instead of
                    // answering false.
                    callback.onSuccess(new JSONObject(response).getBoolean("foreign"));
                } catch (Exception e) {
                    callback.onFailed(e);
                }
            }

            @Override
            public void onFailed(Exception e) {
                callback.onFailed(e);
            }
        });
    }

    /**
     * Posts the bids of a placement; the answer is the ad tokens ranked by the server.
     */
    public static void newBiddingFromServer(String adType, String biddingJsonArray, Callback callback) {
        // biddingJsonArray is the POST body; a null one turns the request into a GET.
        send("/bidding?type=" + adType, biddingJsonArray, callback);
    }

    /**
     * Asks the server to rank ready request ids; the answer is {"d":[requestId...]}.
     */
    public static void callAuction(Context context, ArrayList<String> requestIds, Callback callback) {
        // E.g. ids a and b give {"d":["a","b"]}.
        send("/auction", "{\"d\":" + new JSONArray(requestIds) + "}", callback);
    }

    /**
     * Posts one network's bid ({"d":[{req_id, price}]}) under its auction key; the answer is "win"
     * when the bid won.
     */
    public static void callAuction(Context context, String body, String type, String auctionKey, Callback callback) {
        // type and auctionKey go into the query as given, not URL-encoded.
        send("/auction?type=" + type + "&key=" + auctionKey, body, callback);
    }

    /**
     * GET without a body, POST with one. A request without an answer fails.
     */
    private static void send(final String path, final String body, final Callback callback) {
        Helper.runInHttpThreadPool(new Runnable() {
            @Override
            public void run() {
                String url = ChannelConfig.serverUrl(path);
                // A null body means GET, so a POST without content needs "" passed.
                String response = body == null ? HttpClient.get(url, null) : HttpClient.post(url, body);
                // Only a null answer fails; an empty string still counts as success.
                if (response == null) {
                    callback.onFailed(new Exception("no answer from " + path));
                } else {
                    callback.onSuccess(response);
                }
            }
        });
    }
}
