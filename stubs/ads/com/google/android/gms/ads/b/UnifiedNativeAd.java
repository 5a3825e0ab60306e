/*
 * Stand-in for the ad service's unified native ad (play-services-ads is not served here): it hands
 * out the wrapper of the ad it was made with.
 */
package com.google.android.gms.ads.b;

public class UnifiedNativeAd {
    private final com.google.android.gms.a.a wrapper;

    public UnifiedNativeAd(com.google.android.gms.a.a wrapper) {
        this.wrapper = wrapper;
    }

    public Object getWrapper() {
        return wrapper;
    }
}
