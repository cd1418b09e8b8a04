/** Stand-in for the Unity Ads SDK: the content ready in a placement. It holds nothing. */
package com.unity3d.services.monetization.placementcontent.core;

public class PlacementContent {
}
