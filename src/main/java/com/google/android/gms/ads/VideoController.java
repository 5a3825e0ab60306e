/*
 * Holds the ad video controller under a private lock. When a controller is set, any stored
 * lifecycle callbacks are registered on it again, wrapped in arc. A RemoteException from that
 * registration is logged through ml.b and swallowed, and the new controller stays in place.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.aqa;
import com.google.android.gms.internal.ads.arc;
import com.google.android.gms.internal.ads.cj;
import com.google.android.gms.internal.ads.ml;

import javax.annotation.concurrent.GuardedBy;

@cj
public final class VideoController {
    @GuardedBy("mLock")
    private aqa mVideoController;
    @GuardedBy("mLock")
    private VideoLifecycleCallbacks mVideoLifecycleCallbacks;
    private final Object mLock = new Object();

    public final void setVideoController(aqa videoController) {
        // Assignment and re-registration run under one hold of the lock, so getVideoController
        // cannot return the new controller before the callbacks have been passed to it.
        synchronized (this.mLock) {
            this.mVideoController = videoController;
            if (this.mVideoLifecycleCallbacks != null) {
                // hand the already registered callbacks to the new controller
                VideoLifecycleCallbacks lifecycleCallbacks = this.mVideoLifecycleCallbacks;
                com.google.android.gms.common.internal.i.a(lifecycleCallbacks, "VideoLifecycleCallbacks may not be null.");
                // Java monitors are reentrant, so taking mLock again here does not block.
                synchronized (this.mLock) {
                    this.mVideoLifecycleCallbacks = lifecycleCallbacks;
                    if (this.mVideoController != null) {
                        try {
                            this.mVideoController.setVideoLifecycleCallbacks(new arc(lifecycleCallbacks));
                        } catch (RemoteException e) {
                            ml.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                        }
                    }
                }
            }
        }
    }

    public final aqa getVideoController() {
        aqa videoController;
        // Reading under the same lock gives callers the latest controller set from any thread.
        synchronized (this.mLock) {
            videoController = this.mVideoController;
        }
        return videoController;
    }

    public static final class VideoLifecycleCallbacks {
    }
}
