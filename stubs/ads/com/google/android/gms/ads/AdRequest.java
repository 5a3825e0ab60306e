/*
 * Stand-in for the ad service's request and its builder (play-services-ads is not served here);
 * extras holds the request's extras.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {
    public final Bundle extras;

    private AdRequest(Builder builder) {
        this.extras = builder.extras;
    }

    public static final class Builder {
        private final Bundle extras = new Bundle();

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
