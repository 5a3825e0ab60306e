/*
 * Draws a Drawable at its intrinsic size through the sticker's matrix, so moving, scaling,
 * rotating or flipping changes only the matrix, never the drawable. Width and height come from the
 * drawable, and release drops it.
 */
package com.mitanor.moanastickers.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private Rect bounds;
    Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        this.matrix = new Matrix();
        // Bounds are fixed at construction from the intrinsic size, so a 64×48 drawable always
        // draws into (0,0)-(64,48) before the matrix is applied.
        this.bounds = new Rect(0, 0, this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
    }

    @Override
    public final int getHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    @Override
    public final int getWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    @Override
    public final void draw(Canvas canvas) {
        // save and restore keep this sticker's matrix from carrying over into whatever is drawn
        // next on the canvas.
        canvas.save();
        canvas.concat(this.matrix);
        this.drawable.setBounds(this.bounds);
        this.drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public final void release() {
        super.release();
        // After release the drawable is null, so the sticker must not be measured or drawn again.
        if (this.drawable != null) {
            this.drawable = null;
        }
    }
}
