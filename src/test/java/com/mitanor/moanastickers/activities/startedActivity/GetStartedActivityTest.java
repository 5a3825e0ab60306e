/*
 * Launches the start screen under Robolectric and checks its promo lists, the store fallback, the
 * storage permission gate before the grid opens, the see-all link, and ad timing across the
 * lifecycle. There is no shared field; each test builds its own activity. checkActivities(true)
 * makes started intents that no registered activity resolves fail, which drives the fallback
 * branches. Ad tests advance the paused main looper's clock with idleFor and read AdView calls
 * from ShadowLog to check their order.
 */
package com.mitanor.moanastickers.activities.startedActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitanor.moanastickers.Host;
import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.activities.emojiListActivity.EmojiListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GetStartedActivityTest {

    /**
     * Returns null for a row that is not laid out; callers dereference it directly.
     */
    private static RecyclerView.ViewHolder row(GetStartedActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void promoSectionsShowTheirCardsAndActOnTaps() {
        GetStartedActivity activity = Robolectric.setupActivity(GetStartedActivity.class);
        View section1 = row(activity, 0).itemView;
        View section2 = row(activity, 1).itemView;
        assertEquals("Section 1", ((TextView) section1.findViewById(R.id.itemTitle)).getText().toString());
        assertEquals("Section 2", ((TextView) section2.findViewById(R.id.itemTitle)).getText().toString());

        RecyclerView cards = section2.findViewById(R.id.recycler_view_list);
        View firstCard = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Nature Wallpapers", ((TextView) firstCard.findViewById(R.id.tvTitle)).getText().toString());

        // The more button's toast names the section it belongs to.
        section2.findViewById(R.id.btnMore).performClick();
        assertEquals("click event on more, Section 2", ShadowToast.getTextOfLatestToast());

        // With activity checking off by default, the card's launch intent starts without needing a
        // resolver, so the test can read its target class.
        firstCard.findViewById(R.id.layoutMenu).performClick();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.wallpaper.nature.SplashActivity", launch.getComponent().getClassName());
    }

    @Test
    public void cardOpensTheStorePageWhenItsAppIsMissing() {
        // Only the store URL gets a resolver. With checking on, the card's own app intent cannot
        // start, so the activity must fall back to the store page for the first card of section 1.
        Application application = RuntimeEnvironment.getApplication();
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.stickers.love"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store.app";
        storeApp.activityInfo.name = "store.app.Details";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        shadowOf(application).checkActivities(true);

        GetStartedActivity activity = Robolectric.setupActivity(GetStartedActivity.class);
        RecyclerView cards = row(activity, 0).itemView.findViewById(R.id.recycler_view_list);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutMenu).performClick();
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void getStartedAsksForStorageThenOpensTheRelationshipGrid() {
        GetStartedActivity activity = Robolectric.setupActivity(GetStartedActivity.class);
        // Without the permission, the first click only requests WRITE_EXTERNAL_STORAGE. Clearing
        // the started activities means the next read sees only what follows the grant.
        activity.findViewById(R.id.btn_get_started).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.btn_get_started).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmojiListActivity.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing extra fail; the grid must open at position 7.
        assertEquals(7, intent.getIntExtra("position", 0));
    }

    @Test
    public void seeAllOpensTheStudyAppsLinkOrSaysWhyNot() {
        GetStartedActivity activity = Robolectric.setupActivity(GetStartedActivity.class);
        activity.findViewById(R.id.btn_see_all).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.StudyApps), intent.getDataString());

        // With checking on and nothing registered for the link, starting the view intent fails and
        // the activity shows the play store toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btn_see_all).performClick();
        assertEquals("Required play store for open it", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerShowsAndInterstitialIsShownFifteenSecondsAfterStart() {
        // The controller is kept so the lifecycle can be driven after the timer checks; idling
        // runs posted work so the banner is visible.
        ActivityController<GetStartedActivity> controller = Robolectric.buildActivity(GetStartedActivity.class).setup();
        GetStartedActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // Worked timing: at 14 seconds no interstitial exists yet, and one more second reaches 15,
        // when it is created and shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNull(activity.interstitialAd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(activity.interstitialAd);
        assertTrue(Host.interstitialShown());

        controller.pause().resume().destroy();
        StringBuilder calls = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdView")) {
            calls.append(item.msg).append(' ');
        }
        // The first resume comes from setup(); the rest follow pause, resume and destroy in that
        // order.
        assertEquals("resume pause resume destroy ", calls.toString());
    }

    @Test
    public void leavingOrTrimmingMemoryBeforeFifteenSecondsCancelsTheInterstitial() {
        // One activity is destroyed and the other receives TRIM_MEMORY_UI_HIDDEN before the 15
        // seconds pass. Advancing 20 seconds then proves that neither creates or shows an
        // interstitial.
        ActivityController<GetStartedActivity> destroyed = Robolectric.buildActivity(GetStartedActivity.class).setup().destroy();
        GetStartedActivity trimmed = Robolectric.setupActivity(GetStartedActivity.class);
        trimmed.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(destroyed.get().interstitialAd);
        assertNull(trimmed.interstitialAd);
        assertFalse(Host.interstitialShown());
    }
}
