/** Stand-in for the ironSource SDK: listener for demand-only rewarded-video events, by instance id. */

package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;

public interface ISDemandOnlyRewardedVideoListener {

    void onRewardedVideoAdOpened(String instanceId);

    void onRewardedVideoAdClosed(String instanceId);

    void onRewardedVideoAvailabilityChanged(String instanceId, boolean available);

    void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error);

    void onRewardedVideoAdClicked(String instanceId, Placement placement);

    void onRewardedVideoAdRewarded(String instanceId, Placement placement);
}
