/*
 * A DrawableSticker that also records x and y, where StickerView last placed this handle's centre.
 */
package com.mitanor.moanastickers.sticker;

import android.graphics.drawable.Drawable;

public final class IconSticker extends DrawableSticker {
    public IconSticker(Drawable drawable) {
        super(drawable);
    }

    float x;
    float y;
}
