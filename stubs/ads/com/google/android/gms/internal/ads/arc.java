/*
 * Stand-in for the ad service's wrapper of video lifecycle callbacks (play-services-ads is not
 * served here).
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.i;

public final class arc {
    private final i.VideoLifecycleCallbacks callbacks;

    public arc(i.VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
