/** Stand-in for the Oneway SDK: how a video ended. The stand-in's videos always complete. */
package mobi.oneway.sdk;

public enum OnewayAdCloseType {
    COMPLETED
}
