/*
 * Stand-in for the ad service's logger (play-services-ads is not served here).
 */
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class ml {
    public static void b(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void e(String message) {
        Log.e("Ads", message);
    }
}
