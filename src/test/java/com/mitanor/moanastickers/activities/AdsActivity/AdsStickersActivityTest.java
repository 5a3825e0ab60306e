/*
 * Drives the apps screen end to end. The list screen's more-stickers button starts it, a local
 * AppServer serves the app list and icons, and each grid cell is checked for its icons and for the
 * intents its buttons fire. The list and icons arrive from other threads, so every check on the
 * grid first waits through Host.until. After each test Glide is torn down and the server stopped,
 * so the next test starts with a fresh Glide and the default port free.
 */
package com.mitanor.moanastickers.activities.AdsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import appserver.AppServer;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.Host;
import com.mitanor.moanastickers.activities.emojiListActivity.EmojiListActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AdsStickersActivityTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private AppServer server;

    @After
    public void tearDown() {
        Glide.tearDown();
        // server stays null in the test that runs with no server at all.
        if (server != null) {
            server.stop();
        }
    }

    /** The grid's more-stickers button, and the screen it starts. */
    private static AdsStickersActivity openFromGrid() {
        // The screen is reached the way a user reaches it: a tap on the list screen's button, then
        // the started intent taken from the shadow is used to build AdsStickersActivity.
        EmojiListActivity grid = Robolectric.buildActivity(EmojiListActivity.class, new Intent().putExtra("position", 7)).setup().get();
        grid.findViewById(R.id.xRelLayMoreStickers).performClick();
        return Robolectric.buildActivity(AdsStickersActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    private static View cell(AdsStickersActivity activity, int position) throws Exception {
        GridView grid = activity.findViewById(R.id.grid_apps);
        // Cell views exist only after the grid has laid out one child per adapter item, and
        // waiting for that keeps getChildAt from returning null.
        Host.until(() -> grid.getChildCount() == grid.getAdapter().getCount());
        return grid.getChildAt(position);
    }

    private static int iconResource(View cell, int id) {
        // Reads the resource id the drawable was created from, which tells built-in icons apart
        // from downloaded images.
        return shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheServersAppsWithTheirIconsAndActions() throws Exception {
        server = AppServer.start(AppServer.DEFAULT_PORT, Paths.get("stubs/server/data"));
        AdsStickersActivity activity = openFromGrid();
        // The loader's progress dialog is expected on screen while the request is in flight, and
        // to be closed by the time the answer has filled the grid.
        assertSame(activity.apiClient.progressDialog, ShadowDialog.getLatestDialog());
        GridView grid = activity.findViewById(R.id.grid_apps);
        Host.until(() -> grid.getAdapter() != null);
        assertFalse(activity.apiClient.progressDialog.isShowing());
        assertEquals(3, grid.getAdapter().getCount());

        // Cell 0 is expected to be this app, with a review icon that opens its store page. Cell 1
        // is another app, with a download icon and a cell tap that starts its SplashActivity.
        View own = cell(activity, 0);
        View other = cell(activity, 1);
        Host.until(() -> ((ImageView) other.findViewById(R.id.img_sticker_icon)).getDrawable() != null);
        assertEquals(R.drawable.baseline_rate_review_white_24, iconResource(own, R.id.img_speech));
        assertEquals(R.drawable.ic_file_download_white_24dp, iconResource(other, R.id.img_speech));

        own.findViewById(R.id.img_speech).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.mitanor.moanastickers",
                shadowOf(activity).getNextStartedActivity().getDataString());
        other.findViewById(R.id.click).performClick();
        assertEquals("com.example.stickers.love.SplashActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        other.findViewById(R.id.img_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share text names the other app, while the subject is always the fixed "Stickers".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Love Stickers"));
        assertEquals("Stickers", share.getStringExtra(Intent.EXTRA_SUBJECT));
        other.findViewById(R.id.img_whatsapp).performClick();
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("Stickers", whatsApp.getStringExtra(Intent.EXTRA_SUBJECT));
        // checkActivities(true) makes startActivity fail when no activity resolves the intent. The
        // next tap on the messaging button therefore ends in the not_whatsapp toast instead of an
        // intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        other.findViewById(R.id.img_whatsapp).performClick();
        assertEquals(activity.getString(R.string.not_whatsapp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingIconShowsTheLauncherIconAndAMissingPackageDoesNothing() throws Exception {
        // This test serves its own apps.json from a temporary folder. Both entries name an icon,
        // none.png, that the folder does not hold, and the second entry has no package_name.
        Path dir = data.getRoot().toPath();
        Files.write(dir.resolve("apps.json"), ("[{\"app_name\": \"No icon\", \"package_name\": \"a.b\", \"app_icon\": \"none.png\"},"
                + "{\"app_name\": \"No package\", \"app_icon\": \"none.png\"}]").getBytes(StandardCharsets.UTF_8));
        server = AppServer.start(AppServer.DEFAULT_PORT, dir);
        AdsStickersActivity activity = openFromGrid();
        View noIcon = cell(activity, 0);
        Host.until(() -> ((ImageView) noIcon.findViewById(R.id.img_sticker_icon)).getDrawable() != null);
        // When the icon cannot be fetched, the cell shows the launcher icon.
        assertEquals(R.mipmap.ic_launcher, iconResource(noIcon, R.id.img_sticker_icon));

        View noPackage = cell(activity, 1);
        noPackage.findViewById(R.id.click).performClick();
        // With no package_name, tapping the cell starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withTheServerDownTheDialogClosesAndTheGridStaysEmpty() throws Exception {
        // No server is running, so the request fails. The dialog must still close, the grid gets
        // no adapter because onResponse skips a null answer, and the activity stays open.
        AdsStickersActivity activity = openFromGrid();
        Host.until(() -> !activity.apiClient.progressDialog.isShowing());
        assertNull(((GridView) activity.findViewById(R.id.grid_apps)).getAdapter());
        assertFalse(activity.isFinishing());
    }
}
