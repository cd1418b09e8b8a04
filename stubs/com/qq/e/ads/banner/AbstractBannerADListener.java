/** Stand-in for the GDT (Tencent) ads SDK: listener for banner events (names as the project calls them). Every method is a no-op to override. */

package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {

    public void onNoAD(AdError error) {
    }

    public void onADReceiv() {
    }

    public void onADClicked() {
    }
}
