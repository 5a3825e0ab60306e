/*
 * Stand-in for the ad service's native app-install ad (play-services-ads is not served here): it
 * hands out the wrapper of the ad it was made with.
 */
package com.google.android.gms.ads.b;

public class NativeAppInstallAd {
    private final com.google.android.gms.a.a wrapper;

    public NativeAppInstallAd(com.google.android.gms.a.a wrapper) {
        this.wrapper = wrapper;
    }

    public Object getWrapper() {
        return wrapper;
    }
}
