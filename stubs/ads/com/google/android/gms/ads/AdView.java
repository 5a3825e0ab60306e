/*
 * Stand-in for the ad service's banner view (play-services-ads is not served here). Nothing is
 * fetched: a load completes on the main looper, the banner draws a plain "Ad" strip and the
 * listener's onAdLoaded() is called. Pause holds a load back until resume; destroy drops the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdListener adListener;
    private boolean paused;
    private boolean destroyed;
    private boolean loadWaiting;
    private boolean loaded;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads a banner for the request. */
    public void loadAd(AdRequest adRequest) {
        com.google.android.gms.common.internal.i.a(adRequest, "Ad request cannot be null");
        handler.post(new Runnable() {
            @Override
            public void run() {
                completeLoad();
            }
        });
    }

    private void completeLoad() {
        if (destroyed) {
            return;
        }
        if (paused) {
            loadWaiting = true;
            return;
        }
        loaded = true;
        invalidate();
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void resume() {
        Log.i("AdView", "resume");
        paused = false;
        if (loadWaiting) {
            loadWaiting = false;
            completeLoad();
        }
    }

    public void pause() {
        Log.i("AdView", "pause");
        paused = true;
    }

    public void destroy() {
        Log.i("AdView", "destroy");
        destroyed = true;
        adListener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loaded) {
            return;
        }
        canvas.drawColor(Color.LTGRAY);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(getHeight() / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.68f, paint);
    }
}
