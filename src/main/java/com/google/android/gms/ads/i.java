package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.aqa;
import com.google.android.gms.internal.ads.arc;
import com.google.android.gms.internal.ads.cj;
import com.google.android.gms.internal.ads.ml;

import javax.annotation.concurrent.GuardedBy;

@cj
public final class i {
    @GuardedBy("mLock")
    private aqa b;
    @GuardedBy("mLock")
    private VideoLifecycleCallbacks c;
    private final Object a = new Object();

    /**
     * Stores the new controller under the lock; callbacks registered earlier are wrapped in arc
     * and registered on it.
     */
    public final void a(aqa videoController) {
        synchronized (this.a) {
            this.b = videoController;
            if (this.c != null) {
                // hand the already registered callbacks to the new controller
                VideoLifecycleCallbacks lifecycleCallbacks = this.c;
                com.google.android.gms.common.internal.i.a(lifecycleCallbacks, "VideoLifecycleCallbacks may not be null.");
                // Same monitor as the outer block; Java monitors are reentrant, so this nested
                // lock cannot deadlock.
                synchronized (this.a) {
                    this.c = lifecycleCallbacks;
                    if (this.b != null) {
                        try {
                            this.b.a(new arc(lifecycleCallbacks));
                        } catch (RemoteException e) {
                            ml.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                        }
                    }
                }
            }
        }
    }

    public final aqa a() {
        aqa videoController;
        // Read under the lock so a controller set on another thread is seen.
        synchronized (this.a) {
            videoController = this.b;
        }
        return videoController;
    }

    public static final class VideoLifecycleCallbacks {
    }
}
