/*
 * Shows a grid of PNG stickers taken from one asset folder, with a side navigation drawer, a
 * banner ad and an optional full-screen ad. onCreate does all the setup in order. It may send a
 * one-time download report, wires the buttons, loads the ads, and lists the folder chosen by the
 * int intent extra "position". It then builds the grid adapter and registers the drawer listeners.
 * Tapping a sticker opens EmojiCategoryActivity with the whole list, the tapped index and the
 * folder name. The server's answer to the report reaches onResponse, which stores a preference
 * flag that onCreate checks on later visits.
 */
package com.mitanor.moanastickers.activities.emojiListActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.activities.AdsActivity.AdsStickersActivity;
import com.mitanor.moanastickers.activities.categoryActivity.EmojiCategoryActivity;
import com.mitanor.moanastickers.activities.setStickersActivity.SetStickersActivity;
import com.mitanor.moanastickers.adapter.EmojiGridAdapter;
import com.mitanor.moanastickers.network.JsonLoader;
import com.mitanor.moanastickers.utils.AppHelper;
import com.mitanor.moanastickers.utils.AppsLinkClickListener;
import com.mitanor.moanastickers.utils.InterstitialClickListener;
import com.mitanor.moanastickers.utils.RatingPrompt;
import com.mitanor.moanastickers.utils.ShareHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements two callbacks. OnNavigationItemSelectedListener serves the drawer menu and is
 * registered at the end of onCreate. JsonLoader.ResponseListener is how the download report's
 * answer arrives, because the JsonLoader is constructed with this activity.
 */
public class EmojiListActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, JsonLoader.ResponseListener {

    private GridView emojiGrid;
    /**
     * Holds the PNG names found in the chosen asset folder. The same list goes to the grid adapter
     * and to the detail screen, so its order decides which sticker each grid cell opens.
     */
    List<String> stickerFiles;
    TextView pageTitle;
    ImageButton shareButton, moreStickersButton;
    JsonLoader apiClient;
    FloatingActionButton floatButton;
    RelativeLayout backLayout;
    com.google.android.gms.ads.AdView adView;
    /**
     * Stays null unless the rating check in onCreate passes; nothing else in this class reads it.
     */
    InterstitialAd interstitialAd;


    /**
     * Index order matters: the intent extra "position" selects an entry, and that entry is used
     * both as the asset folder to list and as the folder name passed on. Valid indexes are 0 to 7;
     * any other value throws ArrayIndexOutOfBoundsException in onCreate.
     */
    String[] categoryNames = {"Basic", "Party", "Flirty", "Action", "Horror", "Funny", "Games", "Relationship"};

    /**
     * Returns bare file names, not paths, of the entries directly in the asset folder path whose
     * names end with ext, in the order AssetManager lists them. The suffix test is case-sensitive,
     * so with ".png" a file named "a.PNG" is skipped. If AssetManager.list throws an IOException,
     * the trace is printed and an empty list is returned, so the caller never sees the exception.
     */
    private static List<String> listAssetFiles(Context ctx, String path, String ext) {
        AssetManager assetManager = ctx.getAssets();
        List<String> fileNameListFromAssetsFolder = new ArrayList<>();

        try {
            for (String file : assetManager.list(path)) {
                if (file.endsWith(ext)) {
                    fileNameListFromAssetsFolder.add(file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileNameListFromAssetsFolder;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_list);

        backLayout = (RelativeLayout) findViewById(R.id.xRelLayBack);
        pageTitle = (TextView) findViewById(R.id.xPageTitle);
        moreStickersButton = (ImageButton) findViewById(R.id.xRelLayMoreStickers);
        shareButton = (ImageButton) findViewById(R.id.xRelLayShare);
        // The loader receives this activity as its listener, which is how the server's reply gets
        // to onResponse below.
        apiClient = new JsonLoader(EmojiListActivity.this);
        // The download is reported in the background on every visit until the server's 201 answer
        // has stored set_download_info.
        if (!getSharedPreferences("set_download_info", MODE_PRIVATE).getBoolean("set_download_info", false)) {
            apiClient.dialogEnabled = false;
            // Posts a JSON body of the form {"package_name": <this app's package>} to the
            // server_url string resource followed by "download", tagged "download". dialogEnabled
            // is switched off first so that the setting already applies to this call.
            apiClient.sendRequest(getString(R.string.server_url) + "download",
                    new JSONObject(Collections.singletonMap("package_name", getPackageName())), "download", JsonLoader.LoadMode.ONE);
        }
        floatButton = (FloatingActionButton) findViewById(R.id.float_btn);

        /**
         * on back button click listener.
         * */
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the back area opens the navigation drawer from the left rather than
                // leaving the screen. The drawer is looked up again on each tap.
                DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                mDrawerLayout.openDrawer(Gravity.LEFT);

            }
        });

        /**
         * on share button click listener.
         * */
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing the app is also offered from the drawer's nav_share entry, which makes
                // the same ShareHelper call.
                new ShareHelper().shareApp(EmojiListActivity.this);
            }
        });

        /**
         * on more sticker button click listener.
         * */
        moreStickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(EmojiListActivity.this, AdsStickersActivity.class);
                startActivity(intent);

            }
        });

        /**
         * on float button click listener.
         * */
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(EmojiListActivity.this, SetStickersActivity.class);
                startActivity(intent);

            }
        });

        /**
         * Admob banner ads.
         * */
        adView = (AdView) findViewById(R.id.adView);
        // The banner starts hidden and only onAdLoaded makes it visible, so a failed load leaves
        // no empty space. onAdFailedToLoad and onAdClosed only call super.
        adView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

        /**
         * interstitial ad, set up only when the ad check allows it.
         * */
        if (new RatingPrompt().shouldShowRating(EmojiListActivity.this)) {

            // Reached only when RatingPrompt.shouldShowRating returns true for this activity;
            // otherwise interstitialAd stays null and no full-screen ad is requested.
            Log.e("Ads :", "YES");
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

            AdRequest interstitialRequest = new AdRequest.Builder().build();

            // Load interstitial ad
            interstitialAd.loadAd(interstitialRequest);

            // Prepare an ad listener
            interstitialAd.setAdListener(new AdListener() {
                // The full-screen ad is shown straight from the load callback after its readiness
                // check, so it can appear over this screen shortly after it opens.
                @Override
                public void onAdLoaded() {
                    // Show the interstitial if it is ready
                    if (interstitialAd.engine.isLoaded()) {
                        interstitialAd.engine.show();
                    }
                }
            });

        }

        /**
         * set the title of the page.
         * */
        pageTitle.setText(getResources().getString(R.string.app_name));

        /**
         * handle stickers from asset files.
         * */
        stickerFiles = listAssetFiles(EmojiListActivity.this, categoryNames[(getIntent().getIntExtra("position", 0))], ".png");
        emojiGrid = (GridView) findViewById(R.id.xGvEmojiGrid);
        // The folder is resolved again from the same extra, so the listing and the adapter use one
        // name. For example, position 2 gives "Flirty", which lists the Flirty folder's PNG files,
        // and a missing extra gives 0, which is "Basic". The boolean true is passed to
        // EmojiGridAdapter as is.
        EmojiGridAdapter adapter = new EmojiGridAdapter(EmojiListActivity.this, stickerFiles, true, categoryNames[(getIntent().getIntExtra("position", 0))]);
        emojiGrid.setAdapter(adapter);


        emojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Sends the whole name list as "status", the tapped index as "statusPosition" and
                // the folder as "strFolderName". The list crosses the intent as Serializable,
                // which works because listAssetFiles always builds an ArrayList, so the receiver
                // gets every name and not only the tapped one.
                Intent intent = new Intent(EmojiListActivity.this, EmojiCategoryActivity.class);
                intent.putExtra("status", (Serializable) stickerFiles);
                intent.putExtra("statusPosition", position);
                intent.putExtra("strFolderName", categoryNames[(getIntent().getIntExtra("position", 0))]);
                startActivity(intent);

            }
        });



        /**
         * navigation view drawer...
         * */
        getSupportActionBar().hide();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle hides the soft keyboard both when the drawer finishes opening and when it
        // finishes closing, using whichever view holds focus. With no focused view, nothing is
        // done.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {


            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View focusedView = EmojiListActivity.this.getCurrentFocus();
                if (focusedView != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }


            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View focusedView = EmojiListActivity.this.getCurrentFocus();
                if (focusedView != null) {
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }


            }
        };
        // setDrawerListener makes the toggle the drawer's listener, so the two keyboard callbacks
        // above run. syncState then matches the toggle's indicator to the drawer's current open or
        // closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Menu taps are delivered to onNavigationItemSelected(MenuItem) below.
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Closes the drawer at once and runs the chosen action 300 ms later on a Handler created on
     * the calling thread. The item id is copied into a final local so the Runnable can read it.
     * Returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Handle navigation view item clicks here.
        final int id = item.getItemId();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // For nav_home the branch is empty: closing the drawer below is its only effect.
                // An id that matches no branch behaves the same way.
                if (id == R.id.nav_home) {

                } else if (id == R.id.nav_share) {

                    new ShareHelper().shareApp(EmojiListActivity.this);

                } else if (id == R.id.nav_rate) {

                    AppHelper appHelper = new AppHelper();
                    Activity activity = EmojiListActivity.this;
                    // This builds the rating dialog inline. The two listeners are
                    // AppsLinkClickListener and InterstitialClickListener, and each is bound to
                    // this activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getResources().getString(R.string.app_name));
                    // The message embeds the app_name resource, just as the title does. The dialog
                    // is created and shown from inside the delayed Runnable, after the drawer has
                    // started closing.
                    String message = "If you enjoy using " + activity.getResources().getString(R.string.app_name)
                            + ", would you mind taking a moment to rate it? It won't take more than a minute. Thanks for your support!";
                    builder.setMessage(message);
                    AppsLinkClickListener rateListener = new AppsLinkClickListener(appHelper, activity);
                    builder.setPositiveButton("Rate", rateListener);
                    InterstitialClickListener declineListener = new InterstitialClickListener(appHelper, activity);
                    builder.setNegativeButton("No, Thanks", declineListener);
                    builder.create().show();

                }  else if (id == R.id.nav_abstract_wallpaper){

                    // Each wallpaper branch reads a package-name string resource and passes it
                    // with this activity to AppHelper.launchApp. A new entry needs a menu id, a
                    // matching pkg_ string and a branch here.
                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_abstract_wallpaper) );

                } else if (id == R.id.nav_animal_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_animal_wallpaper) );

                } else if (id == R.id.nav_art_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_art_wallpaper) );

                } else if (id == R.id.nav_autumn_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_autumn_wallpaper) );

                } else if (id == R.id.nav_cars_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_cars_wallpaper) );

                } else if (id == R.id.nav_cats_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_cats_wallpaper) );

                } else if (id == R.id.nav_christmas_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_christmas_wallpaper) );

                } else if (id == R.id.nav_colours_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_colours_wallpaper) );

                } else if (id == R.id.nav_cute_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_cute_wallpaper) );

                } else if (id == R.id.nav_dinosaurs_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_dinosaurs_wallpaper) );

                } else if (id == R.id.nav_dogs_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_dogs_wallpaper) );

                } else if (id == R.id.nav_fantasy_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_fantasy_wallpaper) );

                } else if (id == R.id.nav_fire_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_fire_wallpaper) );

                } else if (id == R.id.nav_flowers_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_flowers_wallpaper) );

                } else if (id == R.id.nav_food_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_food_wallpaper) );

                } else if (id == R.id.nav_fun_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_fun_wallpaper) );

                } else if (id == R.id.nav_gaming_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_gaming_wallpaper) );

                } else if (id == R.id.nav_glitzglamour_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_glitzglamour_wallpaper) );

                } else if (id == R.id.nav_halloween_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_halloween_wallpaper) );

                } else if (id == R.id.nav_hipster_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_hipster_wallpaper) );

                } else if (id == R.id.nav_horses_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_horses_wallpaper) );

                } else if (id == R.id.nav_letters_numbers_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_letters_numbers_wallpaper) );

                } else if (id == R.id.nav_love_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_love_wallpaper) );

                } else if (id == R.id.nav_manga_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_manga_wallpaper) );

                } else if (id == R.id.nav_monochrome_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_monochrome_wallpaper) );

                } else if (id == R.id.nav_motorcycles_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_motorcycles_wallpaper) );

                } else if (id == R.id.nav_music_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_music_wallpaper) );

                } else if (id == R.id.nav_nature_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_nature_wallpaper) );

                } else if (id == R.id.nav_patterns_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_patterns_wallpaper) );

                } else if (id == R.id.nav_quotes_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_quotes_wallpaper) );

                } else if (id == R.id.nav_rain_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_rain_wallpaper) );

                } else if (id == R.id.nav_scenery_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_scenery_wallpaper) );

                } else if (id == R.id.nav_sealife_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_sealife_wallpaper) );

                } else if (id == R.id.nav_skulls_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_skulls_wallpaper) );

                } else if (id == R.id.nav_space_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_space_wallpaper) );

                } else if (id == R.id.nav_special_occasions_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_special_occasions_wallpaper) );

                } else if (id == R.id.nav_sports_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_sports_wallpaper) );

                } else if (id == R.id.nav_spring_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_spring_wallpaper) );

                } else if (id == R.id.nav_storms_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_storms_wallpaper) );

                } else if (id == R.id.nav_summer_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_summer_wallpaper) );

                } else if (id == R.id.nav_tattoo_ideas_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_tattoo_ideas_wallpaper) );

                } else if (id == R.id.nav_technology_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_technology_wallpaper) );

                } else if (id == R.id.nav_transport_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_transport_wallpaper) );

                } else if (id == R.id.nav_vintage_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_vintage_wallpaper) );

                } else if (id == R.id.nav_winter_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_winter_wallpaper) );

                } else if (id == R.id.nav_zombies_wallpaper){

                    new AppHelper().launchApp(EmojiListActivity.this, getResources().getString ( R.string.pkg_zombies_wallpaper) );

                } else if (id == R.id.nav_more_app_study) {

                    // The two more-apps entries do not launch a package. Instead they pass the
                    // StudyApps or EmojiApps string resource to ShareHelper.showMoreApps.
                    new ShareHelper().showMoreApps(EmojiListActivity.this, getResources().getString(R.string.StudyApps));

                } else if (id == R.id.nav_more_app_emoji) {

                    new ShareHelper().showMoreApps(EmojiListActivity.this, getResources().getString(R.string.EmojiApps));

                }
            }
        }, 300);


        // Runs before the delayed action, so the drawer is already closing when the action starts
        // 300 ms later.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        return true;
    }

    /**
     * Called when response is received
     *
     * @param jsonResponse the response object
     */

    @Override
    public void onResponse(JSONObject jsonResponse) {
        // Logs the raw reply under the tag "resilt:". A null reply is logged as the text "null",
        // because String.valueOf handles a null object.
        Log.e("resilt:", String.valueOf(jsonResponse));

        // Any exception is swallowed by the empty catch below, for example a missing "Result"
        // object, a missing status code or a null reply. The flag then stays unset and onCreate
        // sends the report again on the next visit.
        try {

            // Expects a reply shaped like {"Result": {"status_code": n}}. Only n = 201 stores
            // true. For example, {"Result":{"status_code":200}} stores nothing, so the request
            // repeats on the next visit.
            JSONObject jsonObject1 = jsonResponse.getJSONObject("Result");
            int result = jsonObject1.getInt("status_code");
            if (result == 201) {
                Boolean downloadInfo = Boolean.TRUE;
                // The preferences file and the key share the name "set_download_info". commit()
                // writes synchronously on the calling thread.
                SharedPreferences.Editor editor = getSharedPreferences("set_download_info", MODE_PRIVATE).edit();
                editor.putBoolean("set_download_info", downloadInfo);
                editor.commit();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {

        // Only delegates to the default behaviour, which finishes the activity even if the drawer
        // is open.
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // The banner is resumed before super.onResume. The null check skips this if onCreate never
        // assigned adView.
        if (adView != null) {
            adView.resume();

        }
        super.onResume();

    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, the reverse of the order used in onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The banner is released before super.onDestroy. The interstitial needs no call here
        // because the shown code keeps no lifecycle link to it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
