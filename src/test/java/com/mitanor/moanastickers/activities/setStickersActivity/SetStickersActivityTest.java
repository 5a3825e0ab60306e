/*
 * Drives the sticker editor activity under Robolectric by clicking its buttons and list rows, then
 * checks the resulting views, stored preferences, started intents and toasts. Each test starts
 * from a fresh, fully set-up activity. The helpers drain the main looper after each click, so
 * anything a listener posts has run before the asserts. The tests cover the story text panel,
 * alignment, text size, font and colour lists, the album picker and camera, the background tools,
 * the sticker panel, save and share, and the up button.
 */
package com.mitanor.moanastickers.activities.setStickersActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mitanor.moanastickers.Host;
import com.mitanor.moanastickers.PrefKeys;
import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.sticker.StickerView;
import com.mitanor.moanastickers.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Native graphics mode gives bitmaps real pixel data, so PNG encoding, JPEG decoding and view
 * capture behave as on a device; the album and save tests depend on this.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetStickersActivityTest {
    /**
     * Rebuilt before every test, so no view or state carries over from one test to the next.
     */
    private SetStickersActivity editor;

    @Before
    public void openEditorFromTheGridsButton() {
        // setup() takes the activity through create, start, resume and visible, so views exist and
        // are attached before any click.
        editor = Robolectric.buildActivity(SetStickersActivity.class).setup().get();
    }

    /**
     * performClick runs the listener synchronously; idling the main looper then runs whatever that
     * listener posted, so asserts see its finished effect.
     */
    private void click(int id) {
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so a position
     * off screen makes this throw a NullPointerException rather than fail an assert.
     */
    private View row(int listId, int position) {
        RecyclerView list = editor.findViewById(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int color(int id) {
        return editor.getResources().getColor(id);
    }

    /**
     * Passes only when the button's drawable carries a filter equal to a SRC_IN filter of the
     * given colour; a button with no filter yields null and fails.
     */
    private void assertTinted(int id, int colorId) {
        assertEquals(new PorterDuffColorFilter(color(colorId), PorterDuff.Mode.SRC_IN),
                ((ImageButton) editor.findViewById(id)).getDrawable().getColorFilter());
    }

    @Test
    public void storyPanelPutsTheTypedQuoteOnTheCanvasWhereItCanBeDragged() {
        // Opening the story panel shows the quote entry overlay and the story sub-options, and
        // highlights the tab by colouring its text with the default background colour.
        click(R.id.btn_story);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rtl_edt_quote_view).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.view_sub_option_story).getVisibility());
        assertEquals(color(R.color.color_default_bg), ((TextView) editor.findViewById(R.id.btn_story)).getCurrentTextColor());

        EditText input = editor.findViewById(R.id.edt_quote_view);
        input.setText("Love you");
        // Gives the activity a focused view, as typing into the input would, before done copies
        // the text to the canvas quote and hides the overlay.
        shadowOf(editor).setCurrentFocus(input);
        click(R.id.btn_done);
        EditText quote = editor.findViewById(R.id.edt_quote);
        assertEquals("Love you", quote.getText().toString());
        assertEquals(View.GONE, editor.findViewById(R.id.rtl_edt_quote_view).getVisibility());

        // Worked drag: down at (100, 100), move to (60, 130) is a shift of −40 in x, so the
        // quote's x must drop by 40; the y shift of +30 is not checked.
        float x = quote.getX();
        quote.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        quote.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 130, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(x - 40, quote.getX(), 0.5);
    }

    @Test
    public void alignmentToolsSetGravityFontAndTint() {
        EditText quote = editor.findViewById(R.id.edt_quote);
        // Gravity is masked to its horizontal bits, so any vertical gravity the layout sets does
        // not affect the check. Choosing an alignment tints its own button with the default
        // background colour and greys out the others.
        click(R.id.btn_right);
        assertEquals(Gravity.RIGHT, quote.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertTinted(R.id.btn_right, R.color.color_default_bg);
        assertTinted(R.id.btn_justify, R.color.color_gray);
        click(R.id.btn_left);
        assertEquals(Gravity.LEFT, quote.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        click(R.id.btn_center);
        assertEquals(Gravity.CENTER_HORIZONTAL, quote.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        // The language and font preferences are stored before justify is pressed; the test only
        // checks that the quote ends up with a typeface, and that the tints swap from right to
        // justify.
        PrefsHelper.putStringPref(editor, PrefKeys.languageKey, PrefKeys.hindiValue);
        PrefsHelper.putStringPref(editor, PrefKeys.fontNameKey, "Lohit-Devanagari.ttf");
        click(R.id.btn_justify);
        assertNotNull(quote.getTypeface());
        assertTinted(R.id.btn_justify, R.color.color_default_bg);
        assertTinted(R.id.btn_right, R.color.color_gray);
    }

    @Test
    public void sizeBarSetsTenToEightySp() {
        EditText quote = editor.findViewById(R.id.edt_quote);
        click(R.id.btn_story);
        click(R.id.btn_size);
        SeekBar bar = editor.findViewById(R.id.seekbar_textsize);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // One sp converted to pixels with the display's metrics, so progress values can be
        // compared with getTextSize, which reports pixels.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, editor.getResources().getDisplayMetrics());
        // Worked values: progress 5 gives 10 sp, because 10 is the floor, while 33 and 80 map one
        // to one.
        bar.setProgress(5);
        assertEquals(10 * sp, quote.getTextSize(), 0.01);
        bar.setProgress(33);
        assertEquals(33 * sp, quote.getTextSize(), 0.01);
        bar.setProgress(80);
        assertEquals(80 * sp, quote.getTextSize(), 0.01);
    }

    @Test
    public void fontListAppliesSavesAndHighlightsAFont() {
        click(R.id.btn_story);
        click(R.id.btn_text);
        RecyclerView fonts = editor.findViewById(R.id.recycler_view_text_font);
        // The font list holds exactly three entries; row 2 is the last one.
        assertEquals(3, fonts.getAdapter().getItemCount());
        EditText quote = editor.findViewById(R.id.edt_quote);

        // Tapping row 2 stores both the language and the font file, gives the quote the very same
        // Typeface object as the row's preview, and marks that row white while other rows stay
        // gray.
        row(R.id.recycler_view_text_font, 2).findViewById(R.id.txtFontStyle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PrefKeys.gujaratiValue, PrefsHelper.getStringPref(editor, PrefKeys.languageKey));
        assertEquals("Lohit-Gujarati.ttf", PrefsHelper.getStringPref(editor, PrefKeys.fontNameKey));
        assertSame(((TextView) row(R.id.recycler_view_text_font, 2).findViewById(R.id.txtFontStyle)).getTypeface(), quote.getTypeface());
        assertEquals(color(R.color.color_white), ((TextView) row(R.id.recycler_view_text_font, 2).findViewById(R.id.txtFontStyle)).getCurrentTextColor());
        assertEquals(color(R.color.Gray), ((TextView) row(R.id.recycler_view_text_font, 0).findViewById(R.id.txtFontStyle)).getCurrentTextColor());
    }

    @Test
    public void textColourListAppliesSavesAndHighlightsAColour() {
        click(R.id.btn_story);
        click(R.id.btn_text_color);
        int[] colors = editor.getResources().getIntArray(R.array.colors);
        // Row 3 maps to entry 3 of the colours array; the preference stores the index 3, not the
        // colour value.
        row(R.id.recycler_view_text_color, 3).findViewById(R.id.image1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(colors[3], ((EditText) editor.findViewById(R.id.edt_quote)).getCurrentTextColor());
        assertEquals(3, PrefsHelper.getIntPref(editor, PrefKeys.selectedTextColorKey));
        // The selected row swaps image1 for image2, while an unselected row such as 4 keeps image2
        // hidden.
        assertEquals(View.VISIBLE, row(R.id.recycler_view_text_color, 3).findViewById(R.id.image2).getVisibility());
        assertEquals(View.GONE, row(R.id.recycler_view_text_color, 3).findViewById(R.id.image1).getVisibility());
        assertEquals(View.GONE, row(R.id.recycler_view_text_color, 4).findViewById(R.id.image2).getVisibility());
    }

    /**
     * The option is an index into the list of the dialog that the album button opened; idling
     * afterwards lets the chosen action run.
     */
    private void chooseFromAlbum(int option) {
        click(R.id.btn_album);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumAsksForStorageThenOpensThePickerWhoseImageBecomesTheCanvas() throws Exception {
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Option 1, without the permission, asks for read storage. Robolectric does not answer
        // such requests, so the test grants the permission and calls onRequestPermissionsResult
        // itself with request code 123, after which a chooser wrapping an image GET_CONTENT intent
        // is started.
        chooseFromAlbum(1);
        assertEquals(read[0], shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(editor.getApplication()).grantPermissions(read);
        editor.onRequestPermissionsResult(123, read, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // A 4 by 3 PNG is served by the shadow content resolver for the picked URI, so the
        // activity can decode it when the result with request code 0 arrives.
        Bitmap picked = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picked.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/picked/1");
        shadowOf(editor.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(png.toByteArray()));
        editor.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(uri));
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        assertNotNull(((BitmapDrawable) canvas.getDrawable()).getBitmap());
    }

    @Test
    public void albumTakePhotoOpensTheCameraWhosePhotoBecomesTheCanvas() {
        // The permission is granted first, so option 0 goes straight to the camera intent without
        // a request.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chooseFromAlbum(0);
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        assertEquals(editor.cameraRequestCode, camera.requestCode);

        Bitmap photo = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888);
        // The camera returns its picture in the "data" extra; assertSame requires that exact
        // Bitmap object, not a copy, to end up in the canvas drawable.
        editor.onActivityResult(camera.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        assertSame(photo, ((BitmapDrawable) canvas.getDrawable()).getBitmap());
    }

    @Test
    public void backgroundColourScaleDeleteAndStickerPanel() {
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        // A result carrying a "data" bitmap gives the canvas an image, so the colour filter, scale
        // and delete steps have something to act on.
        editor.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888)));
        click(R.id.btn_bg_color);
        assertEquals(color(R.color.color_default_bg), ((TextView) editor.findViewById(R.id.btn_bg_color)).getCurrentTextColor());
        int[] colors = editor.getResources().getIntArray(R.array.colors);
        row(R.id.recycler_view_bg_color, 2).findViewById(R.id.image1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Background colour 2 becomes a ColorDrawable behind the canvas, its index is stored, and
        // the image itself gets a colour filter.
        assertEquals(colors[2], ((ColorDrawable) canvas.getBackground()).getColor());
        assertEquals(2, PrefsHelper.getIntPref(editor, PrefKeys.selectedBgColorKey));
        assertEquals(View.VISIBLE, row(R.id.recycler_view_bg_color, 2).findViewById(R.id.image2).getVisibility());
        assertNotNull(canvas.getDrawable().getColorFilter());

        // The scale button toggles: the first press gives CENTER_CROP, the second returns to
        // FIT_CENTER.
        click(R.id.btn_set_scale);
        assertEquals(ImageView.ScaleType.CENTER_CROP, canvas.getScaleType());
        click(R.id.btn_set_scale);
        assertEquals(ImageView.ScaleType.FIT_CENTER, canvas.getScaleType());

        click(R.id.btn_delete);
        // Delete keeps a BitmapDrawable on the canvas but with a null bitmap; a different drawable
        // type would make this cast throw.
        assertNull(((BitmapDrawable) canvas.getDrawable()).getBitmap());

        // Opening the sticker panel resets the background colour tab to gray; cancel hides the
        // panel again.
        click(R.id.btn_add_sticker);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rtl_sticker_view).getVisibility());
        assertEquals(color(R.color.color_gray), ((TextView) editor.findViewById(R.id.btn_bg_color)).getCurrentTextColor());
        click(R.id.btn_cancel);
        assertEquals(View.GONE, editor.findViewById(R.id.rtl_sticker_view).getVisibility());
    }

    @Test
    public void saveAndShareRenderTheCanvasToAJpeg() throws Exception {
        // Saves go to a "Stickers" folder under external storage, which must be reported as
        // mounted for them to succeed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View capture = editor.findViewById(R.id.viewSub);
        File folder = new File(Environment.getExternalStorageDirectory(), "Stickers");

        // Download shows a success toast and an interstitial, and writes a file whose decoded size
        // equals the viewSub view, so that view is what gets rendered; the quote stays visible
        // after the capture.
        click(R.id.btn_download);
        assertEquals("Save successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.interstitialShown());
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(folder.listFiles()[0])) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(capture.getWidth(), saved.getWidth());
        assertEquals(capture.getHeight(), saved.getHeight());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.edt_quote).getVisibility());

        Thread.sleep(2);
        // After this short pause, share must leave a second file in the folder, so it writes its
        // own image instead of reusing the saved one. It then sends that image through a content
        // URI with the app's provider authority and adds the apps link to the text.
        click(R.id.btn_share);
        Intent send = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mitanor.moanastickers.provider", image.getAuthority());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(editor.getString(R.string.AppsLink)));
        assertEquals(2, folder.listFiles().length);
    }

    @Test
    public void saveWithoutExternalStorageSaysItFailed() {
        // With storage unmounted, the download path shows the failure toast instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(R.id.btn_download);
        assertEquals("Failed to save, Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upHidesTheKeyboardAndFinishes() {
        InputMethodManager imm = editor.getSystemService(InputMethodManager.class);
        EditText quote = editor.findViewById(R.id.edt_quote);
        shadowOf(editor).setCurrentFocus(quote);
        imm.showSoftInput(quote, 0);
        // clickMenuItem returns true only if the home item was handled; the keyboard must then be
        // hidden and the activity finishing.
        assertTrue(shadowOf(editor).clickMenuItem(android.R.id.home));
        assertTrue(!shadowOf(imm).isSoftInputVisible() && editor.isFinishing());
    }
}
