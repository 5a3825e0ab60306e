/*
 * Attaches native ad wrappers to a container view through a delegate built from that view, and
 * records the holder for each view in a static registry. The view is held weakly, so a holder
 * whose view has been collected logs a message and ignores further ads. Remote failures from the
 * delegate are logged and swallowed.
 */
package com.google.android.gms.ads.b;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.ads.NativeAdViewDelegate;
import com.google.android.gms.internal.ads.aus;
import com.google.android.gms.internal.ads.ml;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class NativeAdViewHolder {
    /**
     * WeakHashMap keys are held weakly, so an entry can go away once its view is garbage
     * collected.
     */
    public static WeakHashMap<View, NativeAdViewHolder> holders;
    private WeakReference<View> containerViewRef;
    private aus delegate;

    static {
        holders = new WeakHashMap<>();
    }

    public NativeAdViewHolder(View containerView) {
        this.containerViewRef = new WeakReference<>(containerView);
        this.delegate = new NativeAdViewDelegate(containerView);
    }

    private final void setNativeAd(com.google.android.gms.a.a wrapper) {
        View containerView = this.containerViewRef != null ? this.containerViewRef.get() : null;
        if (containerView == null) {
            ml.e("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
            return;
        }
        // The first holder registered for a view stays; later holders for the same view do not
        // replace it.
        if (!holders.containsKey(containerView)) {
            holders.put(containerView, this);
        }
        if (this.delegate != null) {
            try {
                this.delegate.setNativeAd(wrapper);
            } catch (RemoteException e) {
                ml.b("Unable to call setNativeAd on delegate", e);
            }
        }
    }

    public final void setNativeAd(NativeAppInstallAd nativeAd) {
        setNativeAd((com.google.android.gms.a.a) nativeAd.getWrapper());
    }

    public final void setNativeAd(UnifiedNativeAd nativeAd) {
        setNativeAd((com.google.android.gms.a.a) nativeAd.getWrapper());
    }
}
