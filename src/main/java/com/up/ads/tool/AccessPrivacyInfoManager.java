package com.up.ads.tool;

import android.content.Context;

/**
 * 隐私信息接入状态 (GDPR). UPAdsSdk stores the status as the enum ordinal under "key_gdpr_status";
 * a missing key reads as 0, which is Unkown.
 */
public class AccessPrivacyInfoManager {

    public static final String KEY_GDPR_STATUS = "key_gdpr_status";

    /**
     * Nothing is cached: isPrivacyInfoAccepted reads the stored status on every call, so a change
     * is seen at once. init only logs the status.
     */
    public static void init(Context context) {
        // A stored value outside 0..2 throws ArrayIndexOutOfBoundsException here.
        AdLogger.info("privacy info status: " + UPAccessPrivacyInfoStatusEnum.valueOf(SpHelper.getInt(context, KEY_GDPR_STATUS)));
    }

    /**
     * Only the Accepted status counts as consent; Unkown and Defined do not.
     */
    public static boolean isPrivacyInfoAccepted(Context context) {
        // Accepted has ordinal 1. Any other stored value, a missing key included, means no
        // consent.
        return SpHelper.getInt(context, KEY_GDPR_STATUS) == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted.ordinal();
    }

    /**
     * The declaration order gives the stored ordinals; Unkown comes first so that a missing key
     * (0) reads as unknown. Defined means declined.
     */
    public enum UPAccessPrivacyInfoStatusEnum {
        /**
         * Reordering or inserting constants changes the meaning of values already stored on
         * devices.
         */
        UPAccessPrivacyInfoStatusUnkown,
        UPAccessPrivacyInfoStatusAccepted,
        UPAccessPrivacyInfoStatusDefined;

        /**
         * Looks up by index, unlike Enum.valueOf(String). values() builds a new array on each
         * call.
         */
        public static UPAccessPrivacyInfoStatusEnum valueOf(int ordinal) {
            return values()[ordinal];
        }
    }
}
