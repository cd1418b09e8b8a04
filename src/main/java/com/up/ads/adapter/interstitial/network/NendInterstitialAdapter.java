/*
 * Adapts a Nend full-board ad to BaseInterstitialAdapter. load checks affInfo and builds a loader
 * on the application context from affInfo.slotIndex and affInfo.apiKey. On success it keeps the
 * board, attaches boardListener and reports affInfo.buildKey() to loadCallback. boardListener
 * turns click, show and dismiss into adListener calls. show presents the board on the Activity
 * given to create, and destroy detaches the listener and drops the board.
 */
package com.up.ads.adapter.interstitial.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;

import net.nend.android.NendAdFullBoard;
import net.nend.android.NendAdFullBoardLoader;

public class NendInterstitialAdapter extends BaseInterstitialAdapter {

    private Activity activity;
    private NendAdFullBoardLoader loader;
    private NendAdFullBoard board;

    /**
     * Returns null for a non-Activity context, because show needs an Activity to present the
     * board.
     */
    public static NendInterstitialAdapter create(Context context) {
        if (!(context instanceof Activity)) {
            AdLogger.error("NendInterstitialAdapter newInstance: context is not activity", null);
            return null;
        }
        return new NendInterstitialAdapter(context);
    }

    private NendInterstitialAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.NEND.getPlatformName();
    }

    @Override
    public void load(final LoadCallback loadCallback) {
        if(affInfo == null) {
            AdLogger.warn("NendInterstitialAdapter mAffInfo == null");
            return;
        }
        // A slotIndex of 0 counts as unset; like a missing config, this returns without calling
        // loadCallback.
        if (TextUtils.isEmpty(affInfo.apiKey) || affInfo.slotIndex == 0) {
            AdLogger.warn("NendInterstitialAdapter 配置有错，请检查配置参数");
            return;
        }

        String spotKey = affInfo.apiKey;
        int spotId = affInfo.slotIndex;

        // A new loader is built on each call and replaces the previous one; any earlier board
        // stays until a new one loads.
        loader = new NendAdFullBoardLoader(UPAdsSdk.getContext(), spotId, spotKey);
        loader.loadAd(new NendAdFullBoardLoader.Callback() {
            @Override
            public void onSuccess(NendAdFullBoard nendAdFullBoard) {
                NendInterstitialAdapter.this.board = nendAdFullBoard;
                NendInterstitialAdapter.this.board.setAdListener(boardListener);
                if (loadCallback != null) {
                    loadCallback.onLoaded(affInfo.buildKey());
                }
            }

            @Override
            public void onFailure(NendAdFullBoardLoader.FullBoardAdError fullBoardAdError) {
                if (loadCallback != null) {
                    loadCallback.onError(affInfo.buildKey(), "NendInterstitialAdapter failed with code: " + fullBoardAdError.toString());
                }
            }
        });
    }

    /**
     * Reads adListener at event time, so a listener set after load still receives the events.
     */
    NendAdFullBoard.FullBoardAdListener boardListener = new NendAdFullBoard.FullBoardAdListener() {
        @Override
        public void onClickAd(NendAdFullBoard nendAdFullBoard) {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onShowAd(NendAdFullBoard nendAdFullBoard) {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void onDismissAd(NendAdFullBoard nendAdFullBoard) {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }
    };

    @Override
    public boolean isReady() {
        // True once a board has loaded; the board is cleared when it is shown.
        return board != null && SdkAvailability.isNendAvailable();
    }

    @Override
    public void show() {
        if (isReady()) {
            board.show(activity);
            // Each board is shown at most once; another load is needed to show again.
            board = null;
        }
    }

    @Override
    public void recycleForPreload() {
    }

    @Override
    public void restoreForPreload() {
    }

    @Override
    public void destroy() {
        // The listener is detached first, so events from a dropped board no longer reach
        // adListener.
        if (board != null) {
            board.setAdListener(null);
            board = null;
        }
    }
}
