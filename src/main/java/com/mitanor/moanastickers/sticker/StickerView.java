/*
 * Draws a stack of stickers over the ImageView's own content and lets the user drag, scale and
 * rotate, flip or delete the selected one by touch. The stickers list is the stacking order:
 * onDraw paints it first to last, and hit tests scan it last to first so the topmost sticker wins.
 * onDraw also draws a frame and three handle icons around currentSticker and stores each handle's
 * position, which onTouchEvent then hit-tests. A gesture snapshots the sticker's matrix on touch
 * down, rebuilds it from that snapshot on every move, and carries out a delete or a flip when the
 * finger lifts. onSizeChanged re-centres and rescales every sticker.
 */
package com.mitanor.moanastickers.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.mitanor.moanastickers.R;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends ImageView {
    /**
     * Int constants for the gesture in progress; NONE means no gesture, and values() returns a
     * copy so callers cannot change the shared array.
     */
    static final class ActionMode {
        public static final int NONE = 1;
        public static final int DRAG = 2;
        public static final int ZOOM = 3;
        public static final int ROTATE = 4;
        public static final int DELETE = 5;
        public static final int FLIP = 6;
        private static final int[] VALUES = {NONE, DRAG, ZOOM, ROTATE, DELETE, FLIP};

        public static int[] values() {
            return VALUES.clone();
        }

        protected ActionMode() {
        }
    }

    /**
     * Pivot for ZOOM and ROTATE: the selected sticker's mapped centre for the scale handle, or the
     * midpoint of two fingers for a pinch.
     */
    private PointF centerPoint;
    /**
     * Position of the first finger on ACTION_DOWN; it is the drag origin and the point every
     * handle and sticker hit test uses.
     */
    private float downX;
    private float downY;
    /**
     * Slack added to iconRadius in hit tests: with 30 and 10, a touch within 40 of a handle's
     * centre counts.
     */
    private float iconExtraRadius = 10.0f;
    private float iconRadius = 30.0f;
    private boolean locked;
    /**
     * Baseline distance and angle at the start of a ZOOM or ROTATE; each move scales by new/old
     * distance and rotates by the angle change.
     */
    private float oldDistance = 1.0f;
    private float oldRotation = 0.0f;
    private int mode = ActionMode.NONE;
    private List<Sticker> stickers = new ArrayList<>();
    private Paint paint;
    /**
     * Scratch matrix, used only in onSizeChanged and reset for each sticker.
     */
    private Matrix baseMatrix;
    private Sticker currentSticker;
    /**
     * savedMatrix is the sticker's matrix at the gesture's start; touchMatrix is rebuilt from it
     * on every move, so the steps of a gesture never compound.
     */
    private Matrix savedMatrix;
    private Matrix touchMatrix;
    /**
     * The view's edges in its parent's coordinates, copied in onLayout.
     */
    private RectF bounds;
    /**
     * Handle icons at three frame corners: delete, scale and rotate, and flip.
     */
    private IconSticker deleteIcon;
    private IconSticker scaleIcon;
    private IconSticker flipIcon;

    /**
     * Angle of the vector from the event point to the centre, in degrees in (-180, 180]. For a
     * centre at (0,0), an event at (10,0) gives 180 and one at (0,10) gives -90. Callers use
     * differences of these angles, except onDraw, which turns the icons by one of them.
     */
    private static float angleBetween(float centerX, float centerY, float eventX, float eventY) {

        return (float) Math.toDegrees(Math.atan2(centerY - eventY, centerX - eventX));
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Angle of the line from pointer 1 to pointer 0, measured as angleBetween does; 0 when fewer
     * than two pointers are down.
     */
    private static float multiTouchAngle(MotionEvent event) {
        float result = 0.0f;
        if (event != null && event.getPointerCount() >= 2) {
            result = ((float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1))));
        }

        return result;
    }

    /**
     * Scans from the end so the topmost sticker under downX and downY wins; it returns null on a
     * miss, which clears the selection. Must run after downX and downY are set.
     */
    private Sticker findStickerAt() {
        int i;
        for (i = this.stickers.size() - 1; i >= 0; --i) {
            if (isStickerAt(this.stickers.get(i), this.downX, this.downY)) {
                return this.stickers.get(i);
            }
        }

        return null;
    }

    /**
     * Compares squared distances so no square root is needed: a touch 30 across and 30 down from
     * the icon gives 1800, over the 1600 allowed for radius 30 plus slack 10, so it misses.
     */
    private boolean isNearDeleteIcon(float extraRadius) {

        float offsetX = this.deleteIcon.x - this.downX;
        float offsetY = this.deleteIcon.y - this.downY;
        if (offsetX * offsetX + offsetY * offsetY <= (this.iconRadius + extraRadius) * (this.iconRadius + extraRadius)) {
            return true;
        }

        return false;
    }

    /**
     * Tests the touch against the RectF the sticker reports, not its pixels; RectF.contains
     * includes the left and top edges but not the right and bottom.
     */
    private static boolean isStickerAt(Sticker sticker, float touchX, float touchY) {

        RectF rect = sticker.getBoundRect();
        if (rect.contains(touchX, touchY)) {
            return true;
        }

        return false;
    }

    /**
     * Straight-line distance between two points, worked out in double and then narrowed.
     */
    private static float distanceBetween(float touchX, float touchY, float eventX, float eventY) {

        double x = touchX - eventX;
        double y = touchY - eventY;
        return ((float) Math.sqrt(x * x + y * y));
    }

    /**
     * Distance between pointers 0 and 1; 0 when fewer than two pointers are down.
     */
    private static float multiTouchDistance(MotionEvent event) {
        float f = 0.0f;
        if (event != null && event.getPointerCount() >= 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            f = (float) Math.sqrt(x * x + y * y);
        }

        return f;
    }

    /**
     * Centres the drawable, then scales it about the view's centre so its width becomes half the
     * view's shorter side. For a 1080×1920 view and a 512-wide drawable, the offset is 284 and the
     * scale is 1080/512/2 ≈ 1.055. Both axes use the width ratio, so the aspect is kept. The new
     * sticker becomes selected and topmost. Before layout the view's size is 0, which gives a
     * scale of 0.
     */
    public final void addSticker(Drawable drawable) {
        Sticker sticker = new DrawableSticker(drawable);
        float offsetX = ((float) ((this.getWidth() - sticker.getWidth()) / 2));
        float offsetY = ((float) ((this.getHeight() - sticker.getHeight()) / 2));
        sticker.getMatrix().postTranslate(offsetX, offsetY);
        float minScale = ((float) (this.getWidth() < this.getHeight() ? this.getWidth() : this.getHeight()));
        sticker.getMatrix().postScale(minScale / drawable.getIntrinsicWidth() / 2.0f, minScale / drawable.getIntrinsicWidth() / 2.0f, this.getWidth() / 2, this.getHeight() / 2);
        this.currentSticker = sticker;
        this.stickers.add(sticker);
        this.invalidate();
    }

    public float getIconExtraRadius() {
        return this.iconExtraRadius;
    }

    public float getIconRadius() {
        return this.iconRadius;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < this.stickers.size(); i++) {
            Sticker sticker = this.stickers.get(i);
            if (sticker != null) {
                sticker.draw(canvas);
            }
        }

        // The frame and handles are drawn only for the current sticker, and never while locked is
        // true.
        if (this.currentSticker != null && !this.locked) {
            float[] points1;
            if (this.currentSticker == null) {
                points1 = new float[8];
            } else {
                // The eight values are read as four x,y corner pairs.
                points1 = this.currentSticker.getMappedPoints();
            }
            float x1 = points1[0];
            float y1 = points1[1];
            float x2 = points1[2];
            float y2 = points1[3];
            float x3 = points1[4];
            float y3 = points1[5];
            float x4 = points1[6];
            float y4 = points1[7];
            // The four lines join corners 1-2, 1-3, 2-4 and 4-3, so corners 1 and 4 are diagonally
            // opposite.
            canvas.drawLine(x1, y1, x2, y2, this.paint);
            canvas.drawLine(x1, y1, x3, y3, this.paint);
            canvas.drawLine(x2, y2, x4, y4, this.paint);
            canvas.drawLine(x4, y4, x3, y3, this.paint);
            // The icons follow the angle of edge 3→4 as angleBetween gives it; if corner 4 lies
            // right of corner 3 at the same height, that angle is 180.
            float rotation = angleBetween(x3, y3, x4, y4);
            canvas.drawCircle(x1, y1, this.iconRadius, this.paint);
            // These stored positions are what onTouchEvent hit-tests. Each icon's matrix is reset,
            // rotated about the icon's own centre, then moved so that centre lands on the corner;
            // doing the translation before the rotation would swing the icon about the canvas
            // origin instead.
            this.deleteIcon.x = x1;
            this.deleteIcon.y = y1;
            this.deleteIcon.getMatrix().reset();
            this.deleteIcon.getMatrix().postRotate(rotation, (float) (this.deleteIcon.drawable.getIntrinsicWidth() / 2), (float) (this.deleteIcon.drawable.getIntrinsicHeight() / 2));
            this.deleteIcon.getMatrix().postTranslate(x1 - (float) (this.deleteIcon.drawable.getIntrinsicWidth() / 2), y1 - (float) (this.deleteIcon.drawable.getIntrinsicHeight() / 2));
            this.deleteIcon.draw(canvas);

            canvas.drawCircle(x4, y4, this.iconRadius, this.paint);
            this.scaleIcon.x = x4;
            this.scaleIcon.y = y4;
            this.scaleIcon.getMatrix().reset();
            // The scale icon gets a further 45 degrees on top of the frame's angle.
            this.scaleIcon.getMatrix().postRotate(45.0f + rotation, (float) (this.scaleIcon.drawable.getIntrinsicWidth() / 2), (float) (this.scaleIcon.drawable.getIntrinsicHeight() / 2));
            this.scaleIcon.getMatrix().postTranslate(x4 - (float) (this.scaleIcon.drawable.getIntrinsicWidth() / 2), y4 - (float) (this.scaleIcon.drawable.getIntrinsicHeight() / 2));
            this.scaleIcon.draw(canvas);

            canvas.drawCircle(x2, y2, this.iconRadius, this.paint);
            this.flipIcon.x = x2;
            this.flipIcon.y = y2;
            this.flipIcon.getMatrix().reset();
            this.flipIcon.getMatrix().postRotate(rotation, (float) (this.deleteIcon.drawable.getIntrinsicWidth() / 2), (float) (this.deleteIcon.drawable.getIntrinsicHeight() / 2));
            this.flipIcon.getMatrix().postTranslate(x2 - (float) (this.flipIcon.drawable.getIntrinsicWidth() / 2), y2 - (float) (this.flipIcon.drawable.getIntrinsicHeight() / 2));
            this.flipIcon.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // bounds is only updated when the layout actually changed.
        if (changed) {
            this.bounds.left = (float) left;
            this.bounds.top = (float) top;
            this.bounds.right = (float) right;
            this.bounds.bottom = (float) bottom;
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        for (int i = 0; i < this.stickers.size(); i++) {
            Sticker sticker = this.stickers.get(i);
            if (sticker != null) {

                if (sticker == null) {
                    Log.e("StickerView", "transformSticker: the bitmapSticker is null or the bitmapSticker bitmap is null");
                } else {
                    if (this.baseMatrix != null) {
                        this.baseMatrix.reset();
                    }

                    float offsetX = ((float) ((this.getWidth() - sticker.getWidth()) / 2));
                    float offsetY = ((float) ((this.getHeight() - sticker.getHeight()) / 2));
                    // baseMatrix is created in the constructor, so it is never null here.
                    this.baseMatrix.postTranslate(offsetX, offsetY);

                    float bitmapScale = this.getWidth() < this.getHeight() ? ((float) this.getWidth()) / ((float) sticker.getWidth()) : ((float) this.getHeight()) / ((float) sticker.getHeight());
                    this.baseMatrix.postScale(bitmapScale / 2.0f, bitmapScale / 2.0f, (float) (this.getWidth() / 2), (float) (this.getHeight() / 2));
                    sticker.getMatrix().reset();
                    sticker.getMatrix().set(this.baseMatrix);

                    this.invalidate();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked is true, touches go to ImageView and stickers can't be edited.
        if (this.locked) {
            return super.onTouchEvent(event);
        } else {
            // The handles are tested in a fixed order (delete, then flip, then scale) and the
            // first match wins. Only a miss on all three re-picks the selected sticker.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    this.mode = ActionMode.DRAG;
                    this.downX = event.getX();
                    this.downY = event.getY();

                    // Handle positions come from the last frame drawn; a DELETE or FLIP only acts
                    // on ACTION_UP if a sticker is still selected then.
                    if (this.isNearDeleteIcon(this.iconExtraRadius)) {
                        this.mode = ActionMode.DELETE;
                    } else {

                        float offsetX = this.flipIcon.x - this.downX;
                        float offsetY = this.flipIcon.y - this.downY;
                        if (offsetX * offsetX + offsetY * offsetY <= (this.iconRadius + this.iconExtraRadius) * (this.iconRadius + this.iconExtraRadius)) {
                            this.mode = ActionMode.FLIP;
                        } else {
                            float offsetX2 = this.scaleIcon.x - this.downX;
                            float offsetY2 = this.scaleIcon.y - this.downY;
                            // The scale handle only counts while a sticker is selected; otherwise
                            // the touch falls through to re-picking a sticker.
                            if (offsetX2 * offsetX2 + offsetY2 * offsetY2 <= (this.iconRadius + this.iconExtraRadius) * (this.iconRadius + this.iconExtraRadius) && this.currentSticker != null) {
                                this.mode = ActionMode.ROTATE;
                                this.centerPoint = this.currentSticker == null ? new PointF() : this.currentSticker.getMappedCenterPoint();
                                // The baseline is taken from the sticker's centre to the finger,
                                // so moving the finger from 100 to 200 away doubles the sticker's
                                // size.
                                this.oldDistance = distanceBetween(this.centerPoint.x, this.centerPoint.y, this.downX, this.downY);
                                this.oldRotation = angleBetween(this.centerPoint.x, this.centerPoint.y, this.downX, this.downY);
                            } else {
                                this.currentSticker = this.findStickerAt();
                            }
                        }
                    }
                    if (this.currentSticker != null) {
                        // The snapshot every later move starts from.
                        this.savedMatrix.set(this.currentSticker.getMatrix());
                        break;
                    }

                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (this.mode == ActionMode.DELETE && this.currentSticker != null) {
                        // The sticker is removed from the list before release, so onDraw never
                        // reaches a sticker whose drawable is gone.
                        this.stickers.remove(this.currentSticker);
                        this.currentSticker.release();
                        this.currentSticker = null;
                        this.invalidate();
                    }

                    if (this.mode == ActionMode.FLIP && this.currentSticker != null) {
                        // preScale works in the sticker's own coordinates, mirroring it about its
                        // own centre before its rotation and translation: with a centre x of 256,
                        // a local x maps to 512 - x.
                        this.currentSticker.getMatrix().preScale(-1.0f, 1.0f, this.currentSticker.getCenterPoint().x, this.currentSticker.getCenterPoint().y);
                        this.currentSticker.setFlippedHorizontally(!this.currentSticker.isFlippedHorizontally());
                        this.invalidate();
                    }
                }
                // falls through: lifting the last finger also ends the current action
                case MotionEvent.ACTION_POINTER_UP: {
                    // Any pointer going up ends the gesture, so after a pinch a remaining finger
                    // moves nothing until the next ACTION_DOWN. Returning here skips the
                    // invalidate at the end.
                    this.mode = ActionMode.NONE;
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Each case rebuilds touchMatrix from savedMatrix. DRAG moves by the total
                    // offset from downX and downY. ZOOM scales by the change in finger spacing, so
                    // 100 apart growing to 150 gives 1.5, and rotates by the angle change, 10 to
                    // 40 giving 30. ROTATE does the same with one finger around the sticker's
                    // centre. In DELETE, FLIP and NONE, moves change nothing.
                    switch (this.mode) {
                        case ActionMode.DRAG: {
                            if (this.currentSticker != null) {
                                this.touchMatrix.set(this.savedMatrix);
                                this.touchMatrix.postTranslate(event.getX() - this.downX, event.getY() - this.downY);
                            }
                            break;
                        }
                        case ActionMode.ZOOM: {
                            if (this.currentSticker != null) {
                                float newDistance = multiTouchDistance(event);
                                float newRotation = multiTouchAngle(event);
                                this.touchMatrix.set(this.savedMatrix);
                                this.touchMatrix.postScale(newDistance / this.oldDistance, newDistance / this.oldDistance, this.centerPoint.x, this.centerPoint.y);
                                this.touchMatrix.postRotate(newRotation - this.oldRotation, this.centerPoint.x, this.centerPoint.y);
                            }
                            break;
                        }
                        case ActionMode.ROTATE: {
                            if (this.currentSticker != null) {
                                float newDistance = distanceBetween(this.centerPoint.x, this.centerPoint.y, event.getX(), event.getY());
                                float newRotation = angleBetween(this.centerPoint.x, this.centerPoint.y, event.getX(), event.getY());
                                this.touchMatrix.set(this.savedMatrix);
                                this.touchMatrix.postScale(newDistance / this.oldDistance, newDistance / this.oldDistance, this.centerPoint.x, this.centerPoint.y);
                                this.touchMatrix.postRotate(newRotation - this.oldRotation, this.centerPoint.x, this.centerPoint.y);
                            }
                            break;
                        }
                    }

                    if ((this.mode == ActionMode.DRAG ||
                            this.mode == ActionMode.ZOOM ||
                            this.mode == ActionMode.ROTATE) && this.currentSticker != null) {
                        // Only now does the gesture reach the sticker that onDraw paints.
                        currentSticker.getMatrix().set(this.touchMatrix);
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // The baseline and midpoint are recorded for every second finger, but ZOOM
                    // starts only when that finger lands inside the selected sticker and the first
                    // finger did not start on the delete handle.
                    this.oldDistance = multiTouchDistance(event);
                    this.oldRotation = multiTouchAngle(event);
                    PointF midPoint;
                    if (event != null && event.getPointerCount() >= 2) {
                        float x = (event.getX(0) + event.getX(1)) / 2.0f;
                        float y = (event.getY(0) + event.getY(1)) / 2.0f;
                        midPoint = new PointF(x, y);
                    } else {
                        midPoint = new PointF();
                    }
                    this.centerPoint = midPoint;
                    if (this.currentSticker != null
                            && isStickerAt(this.currentSticker, event.getX(1), event.getY(1))
                            && !this.isNearDeleteIcon(this.iconExtraRadius)) {
                        this.mode = ActionMode.ZOOM;
                        // The zoom builds on where a one-finger drag has left the sticker.
                        this.savedMatrix.set(this.currentSticker.getMatrix());
                    }
                    // Nothing visible changes yet, so no invalidate is needed.
                    return true;
                }
                default:
                    return true;
            }

            // Reached only after ACTION_DOWN and ACTION_MOVE, whose new selection or matrix must
            // be redrawn.
            this.invalidate();
            return true;
        }
    }

    public StickerView(Context context) {
        this(context, null);
    }

    /**
     * Allocates the paint and matrices once so drawing and touch handling reuse them. The paint is
     * anti-aliased black at alpha 160 of 255, used for the frame lines and handle circles, and the
     * three handle icons are loaded from resources.
     */
    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.BLACK);
        this.paint.setAlpha(160);
        this.baseMatrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.touchMatrix = new Matrix();
        this.bounds = new RectF();


        this.deleteIcon = new IconSticker(ContextCompat.getDrawable(getContext(), R.drawable.ic_close_white_18dp));


        this.scaleIcon = new IconSticker(ContextCompat.getDrawable(getContext(), R.drawable.ic_scale_white_18dp));


        this.flipIcon = new IconSticker(ContextCompat.getDrawable(getContext(), R.drawable.ic_flip_white_18dp));
    }

    /**
     * The slack only affects hit tests, so no redraw is needed.
     */
    public void setIconExtraRadius(float extraRadius) {
        this.iconExtraRadius = extraRadius;
    }

    /**
     * The handle circles are drawn with this radius, so the view is redrawn.
     */
    public void setIconRadius(float radius) {
        this.iconRadius = radius;
        this.invalidate();
    }

    /**
     * Touch handling switches at once, but the frame only appears or disappears on the next
     * redraw, since this does not invalidate.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
