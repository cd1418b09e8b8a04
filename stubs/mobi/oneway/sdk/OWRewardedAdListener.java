/** Stand-in for the Oneway SDK: rewarded video callbacks. */
package mobi.oneway.sdk;

public interface OWRewardedAdListener {

    void onAdReady();

    void onAdShow(String tag);

    void onAdClick(String tag);

    void onAdClose(String tag, OnewayAdCloseType type);

    void onSdkError(OnewaySdkError error, String message);
}
