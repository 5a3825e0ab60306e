/*
 * Forwards ad unit, listener, immersive mode and loads to the one aqn engine the constructor
 * makes, so settings made here shape the engine's next load.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.anp;
import com.google.android.gms.internal.ads.aqn;

public final class InterstitialAd {
    public final aqn engine;

    public InterstitialAd(Context context) {
        this.engine = new aqn(context);
        com.google.android.gms.common.internal.i.a(context, "Context cannot be null");
    }

    /**
     * Only the request's extras are passed on to aqn.
     */
    public final void loadAd(AdRequest adRequest) {
        this.engine.loadAd(adRequest.extras);
    }

    public final void setAdUnitId(String adUnitId) {
        this.engine.setAdUnitId(adUnitId);
    }

    public final void setAdListener(AdListener adListener) {
        this.engine.setAdListener(adListener);
        // A listener that also implements anp is set as the engine's click listener too; otherwise
        // any earlier click listener stays.
        if (adListener instanceof anp) {
            engine.setAdClickListener((anp) adListener);
        }
    }

    public final void setImmersiveMode(boolean immersiveModeEnabled) {
        engine.setImmersiveMode(immersiveModeEnabled);
    }
}
