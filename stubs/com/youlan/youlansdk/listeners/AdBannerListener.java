/** Stand-in for the Youlan SDK: banner callbacks. */
package com.youlan.youlansdk.listeners;

public interface AdBannerListener {

    void onAdReady();

    void failed(String message);

    void closed();

    void browserClosed();

    void onClick();

    void onRefresh();
}
