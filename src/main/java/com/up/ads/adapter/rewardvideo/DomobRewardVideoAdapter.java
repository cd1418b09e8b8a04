/*
 * Adapts the Domob IndependentVideoManager SDK to RewardVideoAdapter. load checks publisherId and
 * registers the listener on its first call. It then queues a task on Helper's single thread that
 * starts load timing and calls init, the only SDK call load makes. The loading and videoReady
 * flags track that request. A VideoStateFinishedCache availability callback completes a pending
 * load, any other state clears readiness, and presentation clears it too. The single instance
 * keeps these flags and the newest Activity for all callers.
 */
package com.up.ads.adapter.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pad.android_independent_video_sdk.IndependentVideoAvailableState;
import com.pad.android_independent_video_sdk.IndependentVideoListener;
import com.pad.android_independent_video_sdk.IndependentVideoManager;
import com.up.ads.adapter.common.AdPlatform;
import com.up.ads.manager.load.LoadCallback;
import com.up.ads.sdkcheck.SdkAvailability;
import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

/**
 * Domob 视频广告
 */
public class DomobRewardVideoAdapter extends RewardVideoAdapter {
    /**
     * One adapter per process, bound to the newest Activity passed in.
     */
    private static DomobRewardVideoAdapter instance;
    /**
     * Passed to init, disableShowAlert and presentIndependentVideo; getInstance replaces it on
     * every call.
     */
    private Activity activity;
    private LoadCallback loadCallback;
    /**
     * True from a finished cache until the video is presented or another availability state
     * arrives; isReady combines it with SdkAvailability.
     */
    private boolean videoReady;
    /**
     * True while a load waits for its cache result; a FinishedCache arriving without a pending
     * load does not call onLoaded, and a second one is not reported twice.
     */
    private boolean loading;

    /**
     * Keeps registration to once per instance; removing before adding prevents a duplicate copy of
     * the listener on the SDK manager.
     */
    private boolean listenersRegistered = false;

    /**
     * Returns null unless context is an Activity; otherwise it creates the instance once under
     * double-checked locking and binds it to this Activity.
     */
    public static DomobRewardVideoAdapter getInstance(Context context) {
        if (!(context instanceof Activity)) {
            AdLogger.logError("DomobRewardVideoAdapter newInstance: context is not activity", null);
            return null;
        }

        if (instance == null) {
            synchronized (DomobRewardVideoAdapter.class) {
                if (instance == null) {
                    instance = new DomobRewardVideoAdapter(context);
                }
            }
        }
        instance.activity = (Activity) context;
        return instance;
    }

    private DomobRewardVideoAdapter(Context context) {
        activity = (Activity) context;
    }

    @Override
    public String getType() {
        return AdPlatform.DOMOB.getPlatformName();
    }

    @Override
    public void load(LoadCallback loadCallback) {

        if (affInfo == null) {
            AdLogger.log("DomobRewardVideoAdapter mAffInfo == null");
            return;
        }

        // These early returns never call loadCallback, so the caller gets neither onLoaded nor
        // onError.
        if (TextUtils.isEmpty(affInfo.publisherId)) {
            AdLogger.log("DomobRewardVideoAdapter 配置有错，请检查配置参数");
            return;
        }

        this.loadCallback = loadCallback;

        if (!listenersRegistered) {
            //添加listener，监听视频广告事件
            listenersRegistered = true;
            IndependentVideoManager.newInstance().removeIndependentVideoListener(listener);
            IndependentVideoManager.newInstance().addIndependentVideoListener(listener);
            IndependentVideoManager.newInstance().disableShowAlert(activity, false);
        }

        Helper.addToSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set before init so that the cache callback that follows is accepted as this
                    // load's result.
                    loading = true;
                    DomobRewardVideoAdapter.super.markLoadStart();
                    //独立视频SDK 初始化
                    IndependentVideoManager.newInstance().init(activity, affInfo.publisherId, false);
                } catch (final Throwable throwable) {
                    // Clearing the flag on a throw means a later FinishedCache is not reported as
                    // this load's success.
                    loading = false;
                    if (DomobRewardVideoAdapter.this.loadCallback != null) {
                        DomobRewardVideoAdapter.this.loadCallback.onError(affInfo.buildKey(), "DomobRewardVideoAdapter failed with throwable: " + throwable.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void recycleForPreload() {

    }

    @Override
    public void restoreForPreload() {

    }

    @Override
    public boolean isReady() {
        return videoReady && SdkAvailability.isDomobAvailable();
    }

    @Override
    public void show() {
        if (!isReady()) {
            return;
        }
        // Presents with the current activity, which may differ from the one passed to init.
        IndependentVideoManager.newInstance().presentIndependentVideo(activity);
    }

    @Override
    public void destroy() {

    }

    IndependentVideoListener listener = new IndependentVideoListener() {
        @Override
        public void videoDidStartLoad() {

        }

        @Override
        public void videoDidFinishLoad(boolean isSuccess) {

        }

        @Override
        public void videoDidLoadError(String errorMessage) {
            // Ends the pending load with an error; markLoadEnd is not called, and later cache
            // events no longer report onLoaded.
            loading = false;
            if (loadCallback != null) {
                loadCallback.onError(affInfo.buildKey(), "DomobRewardVideoAdapter failed with message: " + errorMessage);
            }
        }

        @Override
        public void videoDidClosed() {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void videoCompletePlay() {

        }

        @Override
        public void videoPlayError(String errorMessage) {

        }

        @Override
        public void videoWillPresent() {
            // Clearing readiness at presentation makes isReady false until the next finished
            // cache, so the same video is not shown twice.
            videoReady = false;
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        @Override
        public void videoVailable(final IndependentVideoAvailableState state) {
            // Example: FinishedCache while loading gives loading=false, videoReady=true and one
            // onLoaded; FinishedCache while not loading changes nothing; any other state sets
            // videoReady=false.
            if (state == IndependentVideoAvailableState.VideoStateFinishedCache) {
                if (loading) {
                    loading = false;
                    videoReady = true;
                    DomobRewardVideoAdapter.super.markLoadEnd();
                    if (loadCallback != null) {
                        loadCallback.onLoaded(affInfo.buildKey());
                    }
                }
            } else {
                videoReady = false;
            }
        }
    };
}
