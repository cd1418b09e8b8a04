/** Stand-in for the AdMob SDK (Google Mobile Ads): ad request. Carries nothing to any server. */

package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /** The stand-in asks no server, so the extras are accepted and not kept. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
