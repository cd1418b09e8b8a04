/** Stand-in for the AppLovin SDK: SDK settings. Holds nothing. */

package com.applovin.sdk;

public class AppLovinSdkSettings {

    public AppLovinSdkSettings() {
    }
}
