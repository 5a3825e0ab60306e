/*
 * Stand-in for the ad service's request and its builder (play-services-ads is not served here);
 * field a holds the request's extras.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public final class c_2 {
    public final Bundle a;

    private c_2(a builder) {
        this.a = builder.extras;
    }

    public static final class a {
        private final Bundle extras = new Bundle();

        /** Builds the request. */
        public c_2 a() {
            return new c_2(this);
        }
    }
}
