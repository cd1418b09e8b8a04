/** Stand-in for the Domob independent video SDK: availability state of the video. */

package com.pad.android_independent_video_sdk;

public enum IndependentVideoAvailableState {
    VideoStateFinishedCache
}
