/*
 * Covers the pager screen that a tap in the sticker grid opens. It checks paging with the previous
 * and next buttons, saving the current sticker as a PNG in the external Stickers folder, asking
 * for write permission first, sharing the saved file, and opening the editor. The tests wait for
 * the success toast before reading any file. Native graphics mode gives the saved and drawn
 * bitmaps real pixels to check.
 */
package com.mitanor.moanastickers.activities.categoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.Host;
import com.mitanor.moanastickers.activities.emojiListActivity.EmojiListActivity;
import com.mitanor.moanastickers.activities.setStickersActivity.SetStickersActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiCategoryActivityTest {
    /**
     * Requests and grants both use this one-element array, and its first entry is what the
     * permission request is compared against.
     */
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** The grid's own tap on sticker position, and the pager it starts. */
    private static EmojiCategoryActivity openPager(int position) {
        // Opening through the grid, rather than building the pager directly, hands the pager the
        // same extras the app sends.
        EmojiListActivity grid = Robolectric.buildActivity(EmojiListActivity.class, new Intent().putExtra("position", 7)).setup().get();
        GridView stickers = grid.findViewById(R.id.xGvEmojiGrid);
        stickers.performItemClick(stickers.getChildAt(position), position, 0);
        return Robolectric.buildActivity(EmojiCategoryActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    /** The one sticker saved; call it only once the app has said the save is done. */
    private static File savedSticker() {
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Stickers").listFiles();
        // Exactly one file is expected, so a test may save only once before calling this.
        assertEquals(1, saved.length);
        return saved[0];
    }

    private static void untilDownloadShown(EmojiCategoryActivity activity) throws Exception {
        // The wait compares against the latest toast text, so an earlier toast such as the
        // permission message does not end it.
        Host.until(() -> activity.getString(R.string.download_successfully).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pagerOpensOnTheTappedStickerAndPagesWithinTheFolder() throws Exception {
        EmojiCategoryActivity activity = openPager(2);
        ViewPager pager = activity.findViewById(R.id.vp_sms);
        assertEquals(2, pager.getCurrentItem());
        // On item 2 of five, the pager holds items 1, 2 and 3 as children, given ViewPager's
        // default offscreen limit of one. Waiting until all three have a drawable means their
        // images have loaded.
        Host.until(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((ImageView) pager.getChildAt(i).findViewById(R.id.tv_pager)).getDrawable() == null) {
                    return false;
                }
            }
            return pager.getChildCount() == 3;
        });

        View previous = activity.findViewById(R.id.xRelLayPrevious);
        View next = activity.findViewById(R.id.xRelLayNext);
        previous.performClick();
        assertEquals(1, pager.getCurrentItem());
        // From item 1, the first three taps reach item 4, the last of the five, and the fourth tap
        // leaves the pager there.
        next.performClick();
        next.performClick();
        next.performClick();
        next.performClick();
        assertEquals(4, pager.getCurrentItem());
        // Six taps back from item 4 would pass the start, but the position stops at 0.
        for (int i = 0; i < 6; i++) {
            previous.performClick();
        }
        assertEquals(0, pager.getCurrentItem());

        activity.findViewById(R.id.ic_back).performClick();
        // The back button finishes the pager screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadSavesTheCurrentStickerAsPng() throws Exception {
        // External storage is marked mounted so the save has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EmojiCategoryActivity activity = openPager(1);
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        activity.findViewById(R.id.btn_download).performClick();
        untilDownloadShown(activity);

        Bitmap saved;
        try (FileInputStream in = new FileInputStream(savedSticker())) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(256, saved.getWidth());
        assertEquals(256, saved.getHeight());
        // A completed download is also expected to show an interstitial.
        assertTrue(Host.interstitialShown());
    }

    @Test
    public void downloadAsksForStorageFirstAndSavesOnceGranted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EmojiCategoryActivity activity = openPager(0);
        activity.findViewById(R.id.btn_download).performClick();
        // Without the grant, the tap only requests the write permission.
        assertEquals(WRITE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The result is sent back with request code 1, as the app's own request. A denial gives
        // the permission toast and saves nothing, which savedSticker's count of one confirms
        // later.
        activity.onRequestPermissionsResult(1, WRITE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission), ShadowToast.getTextOfLatestToast());

        // The permission is granted in the shadow as well as in the result, so any check made
        // while saving also passes.
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(1, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
        untilDownloadShown(activity);
        savedSticker();
    }

    @Test
    public void shareSavesTheStickerAndSendsItWithTheAppsText() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EmojiCategoryActivity activity = openPager(3);
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // Earlier started intents are cleared, so the first one that appears after the tap is the
        // share chooser.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btn_share).performClick();
        Host.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        File saved = savedSticker();

        // The chooser wraps the send intent in EXTRA_INTENT. Its stream is the file URI of the
        // saved sticker, and its text holds the AppsLink string.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.AppsLink)));
    }

    @Test
    public void editOpensTheEditorWithTheStickerOnTheCanvas() {
        EmojiCategoryActivity activity = openPager(2);
        activity.findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetStickersActivity.class.getName(), edit.getComponent().getClassName());
        // The path extra is the folder plus the file name, so position 2 in Relationship gives
        // sticker_3.png.
        assertEquals("Relationship/sticker_3.png", edit.getStringExtra("path"));

        SetStickersActivity editor = Robolectric.buildActivity(SetStickersActivity.class, edit).setup().get();
        View canvas = editor.findViewById(R.id.sticker_view);
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shown));
        // sticker_3 is a purple square (#9C27B0), drawn centred
        int centre = shown.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2);
        // The colour test allows for scaling and blending: red and blue must be above half of 255
        // and green below a quarter.
        assertTrue(Color.red(centre) > 0x80 && Color.green(centre) < 0x40 && Color.blue(centre) > 0x80);
    }
}
