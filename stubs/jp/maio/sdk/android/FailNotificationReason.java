/** Stand-in for the maio SDK: why a zone failed. The stand-in never fails, so none is made. */
package jp.maio.sdk.android;

public final class FailNotificationReason {

    private FailNotificationReason() {
    }
}
