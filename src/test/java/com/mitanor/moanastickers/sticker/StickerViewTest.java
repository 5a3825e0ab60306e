/*
 * Checks the editor's sticker canvas by adding stickers through the panel's strip, then sending it
 * synthetic one- and two-finger MotionEvents and asserting on sticker geometry and rendered
 * pixels. The selected sticker and the sticker list are private, so they are read by reflection.
 * Tests cover placing a sticker, drag, pinch zoom and rotate, the scale, flip and delete handles,
 * topmost selection, and when handles are drawn.
 */
package com.mitanor.moanastickers.sticker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.activities.setStickersActivity.SetStickersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The editor's canvas as the editor joins it: stickers come from the strip, gestures from touches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    /**
     * Recreated with the canvas before each test; the sticker panel is already open, so the strip
     * rows exist.
     */
    private SetStickersActivity editor;
    private StickerView canvas;

    @Before
    public void openEditor() {
        editor = Robolectric.buildActivity(SetStickersActivity.class).setup().get();
        canvas = editor.findViewById(R.id.sticker_view);
        editor.findViewById(R.id.btn_add_sticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a strip row and returns the canvas's current sticker, relying on a newly added
     * sticker becoming the selected one.
     */
    private Sticker addFromStrip(int position) {
        RecyclerView strip = editor.findViewById(R.id.recycler_view_stickers);
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_sticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return selected();
    }

    /**
     * A missing or inaccessible field becomes an AssertionError, so the test fails rather than
     * errors.
     */
    private Sticker selected() {
        try {
            Field field = StickerView.class.getDeclaredField("currentSticker");
            field.setAccessible(true);
            return (Sticker) field.get(canvas);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the canvas shows; drawing also places the handles where the hit tests look for them. */
    private Bitmap draw() {
        // Bitmap.createBitmap throws for a zero width or height, so the canvas must already be
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Takes x, y pairs, one per pointer, with pointer i getting id i; an odd trailing value is
     * dropped by the integer division.
     */
    private void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Besides the pointers, only the x and y precision are set, to 1; meta state, button
        // state, device, edge flags, source and flags are all 0.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void panel(int button) {
        editor.findViewById(button).performClick();
        // Advances the main looper's clock by 100 ms, so work delayed up to then runs before the
        // next assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Angle in degrees from the point to (x, y); screen y grows downward, so points above the
     * centre give negative angles.
     */
    private static float angle(PointF from, float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - from.y, x - from.x));
    }

    @Test
    public void stripAddsACentredStickerThatDragAndTwoFingersMoveZoomAndRotate() {
        // A new sticker is centred on the canvas, with a bound width of half the canvas's smaller
        // side.
        Sticker sticker = addFromStrip(0);
        PointF centre = sticker.getMappedCenterPoint();
        assertEquals(canvas.getWidth() / 2f, centre.x, 1);
        assertEquals(canvas.getHeight() / 2f, centre.y, 1);
        float side = Math.min(canvas.getWidth(), canvas.getHeight()) / 2f;
        assertEquals(side, sticker.getBoundRect().width(), 1);

        // A one-finger drag of (+30, +20) must move the centre by exactly that.
        touch(MotionEvent.ACTION_DOWN, centre.x, centre.y);
        touch(MotionEvent.ACTION_MOVE, centre.x + 30, centre.y + 20);
        touch(MotionEvent.ACTION_UP, centre.x + 30, centre.y + 20);
        PointF moved = sticker.getMappedCenterPoint();
        assertEquals(centre.x + 30, moved.x, 0.5);
        assertEquals(centre.y + 20, moved.y, 0.5);

        // fingers 40 px apart on a line, then 80 px apart across it: twice the size, a quarter turn
        touch(MotionEvent.ACTION_DOWN, moved.x - 20, moved.y);
        // Pointer index 1 is shifted into the action so the event reports the second finger going
        // down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), moved.x - 20, moved.y, moved.x + 20, moved.y);
        touch(MotionEvent.ACTION_MOVE, moved.x, moved.y - 40, moved.x, moved.y + 40);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), moved.x, moved.y - 40, moved.x, moved.y + 40);
        float[] corners = sticker.getMappedPoints();
        assertEquals(2 * side, sticker.getBoundRect().width(), 1);
        // Worked rotation: corner 0 of a square sticker starts at −135° from the centre, and the
        // quarter turn of +90° brings it to −45°.
        assertEquals(-45, angle(sticker.getMappedCenterPoint(), corners[0], corners[1]), 0.5);

        // closing and opening a panel leaves the canvas's size and the sticker where they were
        panel(R.id.btn_cancel);
        panel(R.id.btn_story);
        assertArrayEquals(corners, sticker.getMappedPoints(), 0.5f);
    }

    @Test
    public void aSecondFingerZoomsFromWhereTheDragLeftTheSticker() {
        // Both fingers hold still with a fixed gap of 40 px and a fixed angle, so the scale factor
        // stays 1, the turn stays 0, and the centre keeps the drag's +30, +20.
        Sticker sticker = addFromStrip(0);
        PointF centre = sticker.getMappedCenterPoint();
        touch(MotionEvent.ACTION_DOWN, centre.x, centre.y);
        touch(MotionEvent.ACTION_MOVE, centre.x + 30, centre.y + 20);
        // a second finger lands on the sticker and both hold still: no zoom, no turn, the drag stays
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), centre.x + 30, centre.y + 20, centre.x + 70, centre.y + 20);
        touch(MotionEvent.ACTION_MOVE, centre.x + 30, centre.y + 20, centre.x + 70, centre.y + 20);
        assertEquals(centre.x + 30, sticker.getMappedCenterPoint().x, 0.5);
        assertEquals(centre.y + 20, sticker.getMappedCenterPoint().y, 0.5);
    }

    @Test
    public void handlesScaleFlipAndDeleteTheSelectedSticker() {
        // draw() runs before the corners are read; the array holds four x, y pairs, so indices 6
        // and 7 are corner 4.
        Sticker sticker = addFromStrip(1);
        PointF centre = sticker.getMappedCenterPoint();
        draw();
        float[] corners = sticker.getMappedPoints();

        // scale handle (corner 4) dragged to twice its distance from the centre
        touch(MotionEvent.ACTION_DOWN, corners[6], corners[7]);
        // Worked target: 2·corner − centre lies twice as far from the centre along the same line,
        // so the sticker doubles while its centre stays put.
        touch(MotionEvent.ACTION_MOVE, 2 * corners[6] - centre.x, 2 * corners[7] - centre.y);
        touch(MotionEvent.ACTION_UP, 2 * corners[6] - centre.x, 2 * corners[7] - centre.y);
        assertEquals(2 * corners[6] - centre.x, sticker.getMappedPoints()[6], 0.5);
        assertEquals(centre.x, sticker.getMappedCenterPoint().x, 0.5);

        // flip handle (corner 2) mirrors: corners 1 and 2 trade places
        draw();
        corners = sticker.getMappedPoints();
        tap(corners[2], corners[3]);
        assertTrue(sticker.isFlippedHorizontally());
        assertEquals(corners[2], sticker.getMappedPoints()[0], 0.5);
        assertEquals(corners[0], sticker.getMappedPoints()[2], 0.5);

        // delete handle (corner 1) removes it
        draw();
        corners = sticker.getMappedPoints();
        tap(corners[0], corners[1]);
        assertNull(selected());
        // After the delete, the centre pixel must match the blank pixel at (1, 1), so nothing is
        // drawn where the sticker was.
        assertEquals(draw().getPixel(1, 1), draw().getPixel((int) centre.x, (int) centre.y));
    }

    @Test
    public void tapsSelectTheTopmostStickerOrNone() throws Exception {
        Sticker below = addFromStrip(0);
        // The sticker added second is drawn above the first and shares its centre, so a tap there
        // must pick it.
        Sticker above = addFromStrip(2);
        assertNotSame(below, above);
        PointF centre = above.getMappedCenterPoint();

        // A tap near the bottom-right edge hits no sticker and clears the selection; selecting
        // never adds or removes stickers, so two remain.
        tap(canvas.getWidth() - 2, canvas.getHeight() - 2);
        assertNull(selected());
        tap(centre.x, centre.y);
        assertSame(above, selected());
        Field stickers = StickerView.class.getDeclaredField("stickers");
        stickers.setAccessible(true);
        assertEquals(2, ((List<?>) stickers.get(canvas)).size());
    }

    @Test
    public void handlesShowOnlyForASelectedStickerAndNeverWhileLocked() {
        Sticker sticker = addFromStrip(3);
        // The pixel at (1, 1) serves as the blank reference, and the point 12 px past corner 4
        // lies inside that handle's drawing.
        int blank = draw().getPixel(1, 1);
        float[] corners = sticker.getMappedPoints();
        // a bit outside corner 4, inside its handle
        int x = (int) corners[6] + 12;
        int y = (int) corners[7] + 12;
        assertNotEquals(blank, draw().getPixel(x, y));

        // Locking hides the handles even though the sticker is still selected.
        canvas.setLocked(true);
        assertEquals(blank, draw().getPixel(x, y));
        canvas.setLocked(false);
        // Tapping empty canvas deselects, so the handles disappear; because the tap missed the
        // flip handle, the sticker stays unflipped.
        tap(canvas.getWidth() - 2, canvas.getHeight() - 2);
        assertEquals(blank, draw().getPixel(x, y));
        assertFalse(sticker.isFlippedHorizontally());
    }
}
