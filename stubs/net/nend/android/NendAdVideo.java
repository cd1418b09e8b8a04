/** Stand-in for the nend SDK: the video ad handed to rewarded callbacks. */
package net.nend.android;

public abstract class NendAdVideo {

    NendAdVideo() {
    }
}
