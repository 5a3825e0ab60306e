package com.mitanor.moanastickers.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A drawable item on the StickerView; matrix places it on the view, in view pixels.
 */
public abstract class Sticker {
    protected Matrix matrix;
    private boolean flippedHorizontally;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    public Matrix getMatrix() {
        return this.matrix;
    }

    public void release() {
        this.matrix.reset();
    }

    /**
     * The sticker's own bounds mapped through matrix, as the touch hit tests use them.
     */
    public RectF getBoundRect() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        this.matrix.mapRect(rect);
        return rect;
    }

    /**
     * The four corners mapped through matrix as x, y pairs: (0,0), (w,0), (0,h), (w,h).
     */
    public float[] getMappedPoints() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        this.matrix.mapPoints(points);
        return points;
    }

    public PointF getCenterPoint() {
        return new PointF(getWidth() / 2.0f, getHeight() / 2.0f);
    }

    public PointF getMappedCenterPoint() {
        PointF center = getCenterPoint();
        float[] point = {center.x, center.y};
        this.matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public boolean isFlippedHorizontally() {
        return this.flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
    }
}
