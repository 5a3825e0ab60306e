/*
 * Stand-in for the delegate the ad service hands a native ad view holder (play-services-ads is not
 * served here). It keeps the native ad it is handed for its view and logs it under the tag "Ads".
 */
package com.google.android.gms.internal.ads;

import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

public final class NativeAdViewDelegate implements aus {
    private final WeakReference<View> view;
    private com.google.android.gms.a.a nativeAd;

    public NativeAdViewDelegate(View view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void setNativeAd(com.google.android.gms.a.a nativeAdWrapper) {
        this.nativeAd = nativeAdWrapper;
        Log.i("Ads", "Native ad set: " + nativeAd.wrapped + " on " + view.get());
    }
}
