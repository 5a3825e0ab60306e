/*
 * Stand-in for the ad service's video controller (play-services-ads is not served here): it keeps
 * the lifecycle callbacks handed to it.
 */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class aqa {
    private arc callbacks;

    public void setVideoLifecycleCallbacks(arc callbacks) throws RemoteException {
        this.callbacks = callbacks;
    }
}
