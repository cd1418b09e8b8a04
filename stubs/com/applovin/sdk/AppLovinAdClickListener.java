/** Stand-in for the AppLovin SDK: listener for clicks. The stand-in has no user, so it never clicks. */

package com.applovin.sdk;

public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
