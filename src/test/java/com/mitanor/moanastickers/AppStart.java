/*
 * Produces an image of the first screen and does not check its content. The activity is set up,
 * the main looper is drained, and the decor view is drawn into a bitmap of its own laid-out size,
 * which is then written losslessly. The one assertion only proves that some PNG bytes reached
 * disk.
 */
package com.mitanor.moanastickers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mitanor.moanastickers.activities.startedActivity.GetStartedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here: launches the launcher screen under Robolectric, as a phone would show it,
 * and writes what it draws to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        GetStartedActivity activity = Robolectric.setupActivity(GetStartedActivity.class);
        // Idling runs the work posted during setup, such as layout passes, so the decor view has
        // its final size before it is measured and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // At xhdpi one dp is two pixels, so the configured 360 by 640 dp screen maps to 720 by
        // 1280 pixels; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }
}
