/*
 * Tests the sticker grid screen and what it reaches. It is opened with position 7, which gives the
 * Relationship folder of five stickers. The tests cover the pager and editor it starts, the header
 * buttons, drawer menu items that act only after the drawer closes, the rate dialog, and the
 * keyboard being hidden when the drawer moves. They also cover a download report sent once to a
 * local server and confirmed in shared preferences, and an interstitial on every fourth visit,
 * counted across the grid, pager and editor.
 */
package com.mitanor.moanastickers.activities.emojiListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import appserver.AppServer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;

import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.Host;
import com.mitanor.moanastickers.activities.AdsActivity.AdsStickersActivity;
import com.mitanor.moanastickers.activities.categoryActivity.EmojiCategoryActivity;
import com.mitanor.moanastickers.activities.setStickersActivity.SetStickersActivity;
import com.mitanor.moanastickers.adapter.EmojiGridAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EmojiListActivityTest {

    private static EmojiListActivity openGrid() {
        Intent intent = new Intent().putExtra("position", 7);
        return Robolectric.buildActivity(EmojiListActivity.class, intent).setup().get();
    }

    /**
     * Calls the activity's own handler with the real menu item, then advances the clock by 300 ms
     * so the action delayed until the drawer closes can run. It returns the started intent, or
     * null when nothing started.
     */
    private static Intent tapMenu(EmojiListActivity activity, int itemId) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(navigationView.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gridListsEveryStickerAndOpensThePagerOnTheTappedOne() {
        EmojiListActivity activity = openGrid();
        GridView grid = activity.findViewById(R.id.xGvEmojiGrid);
        assertEquals(5, grid.getAdapter().getCount());

        // Tapping position 2 passes the full list of five names, the tapped index and the folder
        // name to the pager.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmojiCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, ((ArrayList<?>) intent.getSerializableExtra("status")).size());
        assertEquals(2, intent.getIntExtra("statusPosition", -1));
        assertEquals("Relationship", intent.getStringExtra("strFolderName"));

        // outside asset mode no resource ids are handed in, so the adapter is empty
        assertEquals(0, new EmojiGridAdapter(activity, Collections.singletonList("sticker_1.png"), false, "Relationship").getCount());
    }

    @Test
    public void headerButtonsOpenTheDrawerShareAndTheOtherScreens() {
        EmojiListActivity activity = openGrid();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.xRelLayBack).performClick();
        // Sixty steps of 16 ms, nearly one second in all, give the drawer's slide time to finish.
        for (int frame = 0; frame < 60; frame++) {
            // the host draws no frames of its own, so the drawer's slide is stepped here
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        activity.findViewById(R.id.xRelLayShare).performClick();
        // The chooser's inner intent holds the AppsLink text, matching what ShareHelper.shareApp
        // puts in.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.AppsLink)));

        activity.findViewById(R.id.xRelLayMoreStickers).performClick();
        assertEquals(AdsStickersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.float_btn).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetStickersActivity.class.getName(), editor.getComponent().getClassName());
        // The floating button opens the editor with no path extra, unlike the pager's edit button,
        // which passes one.
        assertNull(editor.getStringExtra("path"));
    }

    @Test
    public void drawerMenuItemsActAfterTheDrawerCloses() {
        EmojiListActivity activity = openGrid();
        // Home starts nothing and share gives a chooser. The cats item starts the named
        // SplashActivity, and the two more-apps items open the links held in the StudyApps and
        // EmojiApps strings.
        assertNull(tapMenu(activity, R.id.nav_home));
        assertEquals(Intent.ACTION_CHOOSER, tapMenu(activity, R.id.nav_share).getAction());
        assertEquals("com.example.wallpaper.cats.SplashActivity",
                tapMenu(activity, R.id.nav_cats_wallpaper).getComponent().getClassName());
        assertEquals(activity.getString(R.string.StudyApps), tapMenu(activity, R.id.nav_more_app_study).getDataString());
        assertEquals(activity.getString(R.string.EmojiApps), tapMenu(activity, R.id.nav_more_app_emoji).getDataString());
    }

    @Test
    public void rateDialogOpensTheStorePageOrLoadsAnInterstitial() {
        EmojiListActivity activity = openGrid();
        tapMenu(activity, R.id.nav_rate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("No, Thanks", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // Rate opens the AppsLink string as data, and No, Thanks is expected to end with an
        // interstitial shown instead.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.AppsLink), shadowOf(activity).getNextStartedActivity().getDataString());

        tapMenu(activity, R.id.nav_rate);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.interstitialShown());
    }

    @Test
    public void openingOrClosingTheDrawerHidesTheKeyboard() {
        EmojiListActivity activity = openGrid();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        EditText field = new EditText(activity);
        ((ViewGroup) drawer.getChildAt(0)).addView(field);
        // The field is made the current focus so the activity has a focused view that holds the
        // shown keyboard.
        shadowOf(activity).setCurrentFocus(field);
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);

        imm.showSoftInput(field, 0);
        // Opening without animation avoids stepping frames as the earlier test did. The keyboard
        // is shown again before the close so that each drawer move is checked on its own.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());

        imm.showSoftInput(field, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void downloadIsReportedUntilTheServerConfirmsIt() throws Exception {
        AppServer server = AppServer.start(AppServer.DEFAULT_PORT, Paths.get("stubs/server/data"));
        try {
            EmojiListActivity activity = openGrid();
            SharedPreferences prefs = activity.getSharedPreferences("set_download_info", 0);
            // The report counts as confirmed once the "set_download_info" flag turns true, and the
            // server records the package name it received.
            Host.until(() -> prefs.getBoolean("set_download_info", false));
            assertEquals(Collections.singletonList(activity.getPackageName()), server.downloads);

            // A second visit after the flag is set must not report again. The sleep and idle give
            // any request time to arrive before the count is checked.
            openGrid();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, server.downloads.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void otherAnswersAndFailuresLeaveTheReportUnconfirmed() throws Exception {
        EmojiListActivity activity = openGrid();
        // Three answers that must not set the flag: a status_code of 400 inside Result, a 201
        // outside Result, and a failure passed as null.
        activity.onResponse(new JSONObject("{\"Result\":{\"status_code\":400}}"));
        activity.onResponse(new JSONObject("{\"status_code\":201}"));
        activity.onResponse(null);
        assertFalse(activity.getSharedPreferences("set_download_info", 0).getBoolean("set_download_info", false));
    }

    @Test
    public void everyFourthVisitOfTheGridPagerOrEditorShowsAnInterstitial() {
        // Visits one to three create no interstitial. The fourth visit, made on the pager built
        // directly with a one-sticker list, shows one, and the fifth, on the grid, has none again,
        // so the count is shared by the screens.
        assertNull(openGrid().interstitialAd);
        assertNull(openGrid().interstitialAd);
        assertNull(openGrid().interstitialAd);
        Intent pager = new Intent().putExtra("status", new ArrayList<>(Collections.singletonList("sticker_1.png")))
                .putExtra("strFolderName", "Relationship");
        Robolectric.buildActivity(EmojiCategoryActivity.class, pager).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.interstitialShown());
        EmojiListActivity fifth = openGrid();
        assertNull(fifth.interstitialAd);
    }
}
