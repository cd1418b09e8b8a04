/** Stand-in for the Youlan SDK: rewarded video callbacks. */
package com.youlan.youlansdk.listeners;

public interface RewardedVideoListener {

    void onAdReady();

    void failed(String message);

    void browserClosed();

    void closed();

    void wasSuccessfulView();

    void finished();

    void onPlayStarted(int index, boolean isMute);
}
