/*
 * Exercises the ad classes the app calls. An interstitial reports its load to a listener when the
 * main looper runs, VideoController hands back the controller it was given, and NativeAdViewHolder
 * keeps the first holder for each container view. Messages logged under the "Ads" tag and read
 * through ShadowLog are the only visible output of the show and set calls.
 */
package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.b.NativeAdViewHolder;
import com.google.android.gms.ads.b.NativeAppInstallAd;
import com.google.android.gms.ads.b.UnifiedNativeAd;
import com.google.android.gms.internal.ads.aqa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdPiecesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void interstitialIsShownOnceLoaded() {
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId("unit-1");
        interstitial.loadAd(new AdRequest.Builder().build());
        final List<Boolean> readyWhenLoaded = new ArrayList<>();
        // The listener is attached after loadAd, and the load is expected to still be pending
        // here, so the callback reaches this listener once the looper is idled below.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // isLoaded is recorded from inside the callback, so the assertion below proves the
                // ad already counts as loaded when onAdLoaded runs.
                readyWhenLoaded.add(interstitial.engine.isLoaded());
                interstitial.engine.show();
            }
        });
        assertFalse(interstitial.engine.isLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, readyWhenLoaded.size());
        assertTrue(readyWhenLoaded.get(0));
        // The logged message carries the ad unit id set on this instance, which ties the shown ad
        // to it.
        assertEquals("Interstitial shown: unit-1", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }

    @Test
    public void videoControllerIsKeptAndReturned() {
        VideoController holder = new VideoController();
        aqa controller = new aqa();
        holder.setVideoController(controller);
        assertSame(controller, holder.getVideoController());
    }

    @Test
    public void nativeAdViewHolderRegistersTheFirstHolderAndHandsTheAdOn() {
        View container = new View(context);
        com.google.android.gms.a.a wrapper = new com.google.android.gms.a.a("ad");
        NativeAdViewHolder first = new NativeAdViewHolder(container);
        first.setNativeAd(new NativeAppInstallAd(wrapper));
        // holders is keyed by container view, and the holder that set its ad first is the one
        // registered for that view.
        assertSame(first, NativeAdViewHolder.holders.get(container));
        assertEquals("Native ad set: ad on " + container, ShadowLog.getLogsForTag("Ads").get(0).msg);

        // A second holder on the same container leaves the registration alone, so the map still
        // points at the first holder.
        new NativeAdViewHolder(container).setNativeAd(new UnifiedNativeAd(wrapper));
        assertSame(first, NativeAdViewHolder.holders.get(container));

        // A holder with no container only logs and returns. Its message is read as entry 2, so
        // exactly two "Ads" entries are expected before it.
        new NativeAdViewHolder(null).setNativeAd(new UnifiedNativeAd(wrapper));
        assertEquals("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning",
                ShadowLog.getLogsForTag("Ads").get(2).msg);
    }
}
