/*
 * Start screen that shows a banner ad, lists two sections of promoted items built from resource
 * arrays, and schedules a full-screen ad to load and show 15 seconds after creation. The
 * get-started button opens EmojiListActivity if write-storage permission is already held, and
 * otherwise requests it; the see-all button opens a link held in a string resource. onCreate posts
 * the interstitial runnable through the handler field, and onDestroy and onTrimMemory remove it so
 * it cannot fire after either one. The banner is paused, resumed and destroyed along with the
 * activity. JsonLoader is built with this activity as its response listener, and responses are
 * only logged.
 */
package com.mitanor.moanastickers.activities.startedActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.activities.emojiListActivity.EmojiListActivity;
import com.mitanor.moanastickers.adapter.CategoryAdapter;
import com.mitanor.moanastickers.network.JsonLoader;
import com.mitanor.moanastickers.model.Category;
import com.mitanor.moanastickers.model.StickerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetStartedActivity extends AppCompatActivity implements JsonLoader.ResponseListener {

    Button getStartedButton;
    Button seeAllButton;

    InterstitialAd interstitialAd;
    AdView adView;
    /**
     * This is the same list instance that the CategoryAdapter receives, and setupSections fills it
     * after the adapter is attached.
     */
    ArrayList<Category> sections;
    Handler handler;
    /**
     * Kept in a field so that onDestroy and onTrimMemory can cancel the exact runnable posted in
     * onCreate.
     */
    Runnable autoShowRunnable;

    JsonLoader apiClient;

    @Override
    public final void onResponse(JSONObject response) {
        // Only logs the response at error level, and nothing on screen depends on it.
        Log.e("qqqq",String.valueOf(response));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);
        apiClient = new JsonLoader(this);

        getStartedButton = (Button) findViewById(R.id.btn_get_started);
        seeAllButton = (Button) findViewById(R.id.btn_see_all);

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Collects only the permissions not yet granted, so an empty list means the list
                // screen can open straight away.
                List<String> permissionsNeeded = new ArrayList();
                // Any result other than PERMISSION_GRANTED means storage write access is still
                // missing.
                if (ContextCompat.checkSelfPermission(GetStartedActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                // When a request is made, this click does not open the list screen; request code 1
                // identifies the result.
                if (permissionsNeeded.isEmpty()) {
                    Intent intent = new Intent(GetStartedActivity.this, EmojiListActivity.class);
                    // The position extra is fixed at 7 for every launch from this button.
                    intent.putExtra("position", 7);
                    startActivity(intent);
                } else
                    android.support.v4.app.ActivityCompat.requestPermissions(GetStartedActivity.this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1);

            }
        });

        seeAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Context context = GetStartedActivity.this;
                // Any failure to start the view intent, such as no app able to handle the URI, is
                // caught and reported with a toast instead of crashing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(context.getResources().getString(R.string.StudyApps)));
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context.getApplicationContext(), "Required play store for open it", Toast.LENGTH_SHORT).show();
                }
            }
        });

        adView = (AdView) findViewById(R.id.adView);
        // Made visible before loading and again in onAdLoaded, and onAdFailedToLoad does not hide
        // it.
        adView.setVisibility(View.VISIBLE);


        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The listener is attached after loadAd is called, and only onAdLoaded does anything
        // beyond calling super.
        adView.setAdListener(new AdListener() {

            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public final void onAdClosed() {
                super.onAdClosed();
            }
        });


        handler = new Handler();
        // Loads an interstitial after a delay and shows it as soon as it is ready
        autoShowRunnable = new Runnable() {
            @Override
            public final void run() {
                // A new interstitial is built each time this runs, and the runnable is posted once
                // per onCreate, so one is made per activity instance.
                interstitialAd = new InterstitialAd(GetStartedActivity.this);
                interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public final void onAdLoaded() {
                        // Shown straight from the load callback, with no user action, once the
                        // isLoaded check passes.
                        if (interstitialAd.engine.isLoaded())
                            interstitialAd.engine.show();
                    }
                });
            }
        };
        // 15000 ms, so the interstitial starts loading 15 seconds after onCreate.
        handler.postDelayed(autoShowRunnable, 15000);
        setupSections();
    }



    @Override
    public void onDestroy() {
        // Removing the pending runnable stops the delayed load, but it does not affect an
        // interstitial that is already loading.
        handler.removeCallbacks(autoShowRunnable);
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause(){
        // The banner is paused here and resumed in onResume, following the activity's own
        // lifecycle.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null)
            adView.resume();
        super.onResume();
    }


    @Override
    public void onTrimMemory(int level) {
        // Any memory-trim level cancels the pending interstitial, and nothing in this class posts
        // it again.
        handler.removeCallbacks(autoShowRunnable);
        super.onTrimMemory(level);
    }

    String[] titles0;
    String[] titles1;
    String[] packages0;
    String[] packages1;
    TypedArray images0;
    TypedArray images1;

    private void setupSections() {
        titles0 = getResources().getStringArray(R.array.arr_txt_ads0);
        packages0 = getResources().getStringArray(R.array.arr_pkg_ads0);
        // TypedArray instances must be recycled, and both are released once the loop below has
        // read their resource IDs.
        images0 = getResources().obtainTypedArray(R.array.arr_img_ads0);

        titles1 = getResources().getStringArray(R.array.arr_txt_ads1);
        packages1 = getResources().getStringArray(R.array.arr_pkg_ads1);
        images1 = getResources().obtainTypedArray(R.array.arr_img_ads1);

        sections = new ArrayList<>();
        RecyclerView myRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        myRecyclerView.setHasFixedSize(true);
        // The adapter receives the sections list while it is still empty, and the loop below adds
        // to that same list.
        CategoryAdapter sectionAdapter = new CategoryAdapter(GetStartedActivity.this, sections);
        myRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myRecyclerView.setAdapter(sectionAdapter);

        // p = 1 builds "Section 1" from the arrays ending in 0, and p = 2 builds "Section 2" from
        // the arrays ending in 1.
        for (int p = 1; p <= 2; p++) {
            Category category = new Category();
            String SectionName = "Section " + p;
            category.name = SectionName;
            ArrayList<StickerItem> stickers = new ArrayList<>();
            // Item i takes the title, package and image at the same index i, and getResourceId
            // yields -1 when entry i is not a resource reference.
            for (int i = 0; i < titles0.length; i++) {
                if (p == 1)
                    stickers.add(new StickerItem(titles0[i], packages0[i], images0.getResourceId(i, -1)));
                else
                    stickers.add(new StickerItem(titles1[i], packages1[i], images1.getResourceId(i, -1)));
            }
            category.stickers = stickers;
            sections.add(category);
        }
        images0.recycle();
        images1.recycle();
    }


}
