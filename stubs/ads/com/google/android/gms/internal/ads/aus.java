/*
 * Stand-in for the ad service's native ad view delegate (play-services-ads is not served here).
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface aus {
    void setNativeAd(com.google.android.gms.a.a nativeAdWrapper) throws RemoteException;
}
