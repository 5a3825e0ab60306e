/*
 * Decodes an asset file into a Drawable, returning null when the asset cannot be opened, and
 * closes the stream whenever it was opened.
 */
package com.mitanor.moanastickers.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public final class DrawableLoader {

    public static Drawable loadDrawable(final Context context, final String path) {
        InputStream stream = null;
        try {
            stream = context.getAssets().open(path);
            // The finally block closes the stream after createFromStream has read it but before
            // this value reaches the caller.
            return Drawable.createFromStream(stream, null);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
