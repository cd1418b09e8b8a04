/** Stand-in for the VK myTarget SDK: the user's consent. */
package com.my.target.common;

public class MyTargetPrivacy {

    private static boolean userConsent;

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }
}
