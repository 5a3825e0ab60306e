package com.mitanor.moanastickers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/** What the tests need of the host: waiting for other threads, and what the ad stand-in logged. */
public final class Host {
    /** Runs the main looper until work done on other threads (Volley, Glide, AsyncTask) has come back. */
    public static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    public static boolean interstitialShown() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            if (item.msg.startsWith("Interstitial shown")) {
                return true;
            }
        }
        return false;
    }
}
