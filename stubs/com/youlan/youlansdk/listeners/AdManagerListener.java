/** Stand-in for the Youlan SDK: init callbacks. */
package com.youlan.youlansdk.listeners;

public interface AdManagerListener {

    void initSuccess();

    void initFailed();
}
