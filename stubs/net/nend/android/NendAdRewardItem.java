/** Stand-in for the nend SDK: the reward handed over when a rewarded video finishes. */
package net.nend.android;

public class NendAdRewardItem {

    NendAdRewardItem() {
    }
}
