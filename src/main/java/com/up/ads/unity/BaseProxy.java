package com.up.ads.unity;

import com.up.ads.tool.AdLogger;
import com.up.ads.tool.Helper;

/**
 * 游戏引擎桥接. Type 1 when the Unity player is present, 0 when no engine is.
 */
public class BaseProxy {

    public static int getGameEngineType() {
        // Loads and initializes UnityPlayer when it is present. Any other engine reads as 0.
        return Helper.hasClass("com.unity3d.player.UnityPlayer") ? 1 : 0;
    }

    public static void onApplicationFocus(boolean hasFocus) {
        // Only logs.
        AdLogger.info("BaseProxy onApplicationFocus: " + hasFocus);
    }
}
