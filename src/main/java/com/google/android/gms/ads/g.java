package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.anp;
import com.google.android.gms.internal.ads.aqn;

public final class g {
    public final aqn a;

    public g(Context context) {
        this.a = new aqn(context);
        com.google.android.gms.common.internal.i.a(context, "Context cannot be null");
    }

    /**
     * Only the request's field a is passed on to aqn.
     */
    public final void a(c_2 adRequest) {
        this.a.a(adRequest.a);
    }

    public final void a(String adUnitId) {
        this.a.a(adUnitId);
    }

    public final void a(a_2 adListener) {
        this.a.a(adListener);
        // A listener that also implements anp is handed to aqn a second time through that
        // interface.
        if (adListener instanceof anp) {
            a.a((anp) adListener);
        }
    }

    public final void a(boolean immersiveModeEnabled) {
        a.a(immersiveModeEnabled);
    }
}
