/** Stand-in for the AppLovin SDK: banner / MREC view. Loads and shows nothing real. */

package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {

    private final AppLovinSdk sdk;
    private final AppLovinAdSize size;
    private volatile AppLovinAdLoadListener loadListener;
    private volatile AppLovinAdClickListener clickListener;
    private volatile boolean destroyed;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
        super(context);
        this.sdk = sdk;
        this.size = size;
    }

    public void setAdLoadListener(AppLovinAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setAdClickListener(AppLovinAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** Answers adReceived on the main looper, to the load listener set at that moment. */
    public void loadNextAd() {
        sdk.getAdService().loadNextAd(size, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                AppLovinAdLoadListener l = loadListener;
                if (!destroyed && l != null) {
                    l.adReceived(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                AppLovinAdLoadListener l = loadListener;
                if (!destroyed && l != null) {
                    l.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loadListener = null;
        clickListener = null;
    }
}
