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
import com.google.android.gms.ads.b.c;
import com.google.android.gms.ads.b.k;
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
        final g interstitial = new g(context);
        interstitial.a("unit-1");
        interstitial.a(new c_2.a().a());
        final List<Boolean> readyWhenLoaded = new ArrayList<>();
        interstitial.a(new a_2() {
            @Override
            public void a() {
                readyWhenLoaded.add(interstitial.a.a());
                interstitial.a.c();
            }
        });
        assertFalse(interstitial.a.a());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, readyWhenLoaded.size());
        assertTrue(readyWhenLoaded.get(0));
        assertEquals("Interstitial shown: unit-1", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }

    @Test
    public void videoControllerIsKeptAndReturned() {
        i holder = new i();
        aqa controller = new aqa();
        holder.a(controller);
        assertSame(controller, holder.a());
    }

    @Test
    public void nativeAdViewHolderRegistersTheFirstHolderAndHandsTheAdOn() {
        View container = new View(context);
        com.google.android.gms.a.a wrapper = new com.google.android.gms.a.a("ad");
        NativeAdViewHolder first = new NativeAdViewHolder(container);
        first.a(new c(wrapper));
        assertSame(first, NativeAdViewHolder.a.get(container));
        assertEquals("Native ad set: ad on " + container, ShadowLog.getLogsForTag("Ads").get(0).msg);

        new NativeAdViewHolder(container).a(new k(wrapper));
        assertSame(first, NativeAdViewHolder.a.get(container));

        new NativeAdViewHolder(null).a(new k(wrapper));
        assertEquals("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning",
                ShadowLog.getLogsForTag("Ads").get(2).msg);
    }
}
