package com.up.ads.adapter.interstitial.inner;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up.ads.tool.Helper;
import com.up.ads.tool.http.HttpClient;
import com.up.channel.ChannelConfig;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 自有插屏广告: the ad for a unit id and auction key comes from the SDK's server and shows full
 * screen with a close button. Listener calls arrive on the main thread.
 */
public class InnerInterstitialAd {

    /**
     * These codes go to onError. 0 stands for a fill internally and never reaches onError.
     */
    public static final int ERROR_NO_FILL = 1;
    public static final int ERROR_NETWORK = 2;

    private final Context context;
    private String unitId;
    private String auctionKey;
    private InnerInterstitialListener listener;
    private JSONObject ad;

    public InnerInterstitialAd(Context context) {
        this.context = context;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAuctionKey(String auctionKey) {
        this.auctionKey = auctionKey;
    }

    public void setListener(InnerInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Helper.runInHttpThreadPool(new Runnable() {
            @Override
            public void run() {
                // A network error is assumed until a body arrives. A null body, a null unit id or
                // auction key, which makes the encoding throw, or unparsable JSON all end as
                // ERROR_NETWORK.
                int error = ERROR_NETWORK;
                try {
                    String body = HttpClient.get(ChannelConfig.serverUrl("/inner?unit=" + URLEncoder.encode(unitId, "UTF-8")
                            + "&key=" + URLEncoder.encode(auctionKey, "UTF-8")), null);
                    if (body != null) {
                        JSONObject answer = new JSONObject(body);
                        // A "fill" that is false or absent means no fill; only a filled answer is
                        // kept as the ad.
                        error = answer.optBoolean("fill") ? 0 : ERROR_NO_FILL;
                        ad = error == 0 ? answer : null;
                    }
                } catch (Exception e) {
                    // Any failure leaves no ad, so isAdReady is false afterwards.
                    ad = null;
                }
                final int result = error;
                Helper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read at delivery time, so one set after loadAd still
                        // gets the result.
                        if (listener != null) {
                            if (result == 0) {
                                listener.onLoaded();
                            } else {
                                listener.onError(result);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * This turns false as soon as showAd is called, not when the ad closes.
     */
    public boolean isAdReady() {
        return ad != null;
    }

    /**
     * Shows the loaded ad once, for the adapter's current request.
     */
    public void showAd(final String requestId) {
        // Precondition: isAdReady() is true. The ad is taken and cleared before posting, so each
        // loaded ad can be shown only once.
        final JSONObject shown = ad;
        ad = null;
        Helper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                TextView content = new TextView(context);
                content.setText(shown.optString("title"));
                content.setTextSize(24);
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }
                });
                Button close = new Button(context);
                close.setText("Close");
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }
                });
                // The close button is added first so it sits at the top. The content has height 0
                // and weight 1, so it fills the rest of the screen.
                layout.addView(close);
                layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                dialog.setContentView(layout);
                // The dialog cannot be cancelled, so the back key does not dismiss it; onAdClosed
                // comes only from the close button.
                dialog.setCancelable(false);
                dialog.show();
                // onAdOpened is called only after the dialog is on screen.
                if (listener != null) {
                    listener.onAdOpened();
                }
            }
        });
    }

    public void release() {
        // This only drops the loaded ad; the listener stays set.
        ad = null;
    }
}
