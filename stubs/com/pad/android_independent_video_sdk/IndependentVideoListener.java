/** Stand-in for the Domob independent video SDK: listener for load and play events (names as the project calls them). */

package com.pad.android_independent_video_sdk;

public interface IndependentVideoListener {

    void videoDidStartLoad();

    void videoDidFinishLoad(boolean success);

    void videoDidLoadError(String errorMessage);

    void videoDidClosed();

    void videoCompletePlay();

    void videoPlayError(String errorMessage);

    void videoWillPresent();

    void videoVailable(IndependentVideoAvailableState state);
}
