/** Stand-in for the Centrixlink SDK: listener for playability and video events (maps as raw Map, as the project writes them). */

package com.centrixlink.SDK;

import java.util.Map;

@SuppressWarnings("rawtypes")
public interface CentrixlinkVideoADListener {

    void centrixLinkAdPlayability(boolean playable);

    void centrixLinkVideoADWillShow(Map info);

    void centrixLinkVideoADDidShow(Map info);

    void centrixLinkVideoADClose(Map info);

    void centrixLinkVideoADShowFail(Map info);

    void centrixLinkVideoADAction(Map info);
}
