/*
 * Stand-in for the ad service's wrapper of video lifecycle callbacks (play-services-ads is not
 * served here).
 */
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.VideoController;

public final class arc {
    private final VideoController.VideoLifecycleCallbacks callbacks;

    public arc(VideoController.VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
