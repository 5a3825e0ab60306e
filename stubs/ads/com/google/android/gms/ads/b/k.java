/*
 * Stand-in for the ad service's unified native ad (play-services-ads is not served here): it hands
 * out the wrapper of the ad it was made with.
 */
package com.google.android.gms.ads.b;

public class k {
    private final com.google.android.gms.a.a wrapper;

    public k(com.google.android.gms.a.a wrapper) {
        this.wrapper = wrapper;
    }

    public Object k() {
        return wrapper;
    }
}
