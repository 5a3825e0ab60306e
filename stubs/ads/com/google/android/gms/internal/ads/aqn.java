/*
 * Stand-in for the ad service's interstitial engine (play-services-ads is not served here). Nothing
 * is fetched: a load completes on the main looper, marks the ad loaded and calls the listener's
 * onAdLoaded(); show() shows a loaded ad once, which is logged under the tag "Ads".
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public final class aqn {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private anp clickListener;
    private boolean immersiveMode;
    private boolean loaded;

    public aqn(Context context) {
        this.context = context;
    }

    public final void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public final void setAdClickListener(anp clickListener) {
        this.clickListener = clickListener;
    }

    public final void setImmersiveMode(boolean immersiveModeEnabled) {
        this.immersiveMode = immersiveModeEnabled;
    }

    /** Loads an interstitial with the request's extras. */
    public final void loadAd(Bundle requestExtras) {
        com.google.android.gms.common.internal.i.a(adUnitId, "The ad unit ID must be set before loadAd is called.");
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /** Whether an ad is loaded and not yet shown. */
    public final boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public final void show() {
        if (!loaded) {
            ml.e("The interstitial has not loaded.");
            return;
        }
        loaded = false;
        Log.i("Ads", "Interstitial shown: " + adUnitId + (immersiveMode ? " (immersive)" : ""));
    }
}
