/** Stand-in for the MobPower SDK: init callbacks. */
package com.mrad.api;

public interface SDKInitListener {

    void initSuccess();

    void initFail(String message);
}
