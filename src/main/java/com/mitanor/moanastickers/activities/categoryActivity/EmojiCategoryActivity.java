/*
 * Shows a swipeable pager of sticker images read from the app's assets, where the asset folder and
 * the list of file names come in through the starting Intent. It lets the user edit, save or share
 * the page currently shown. Save and share set shareAfterSave, check storage write permission and
 * start a SaveImageTask. The task reads the current page's asset, writes it as a timestamped PNG
 * in an app-named folder on external storage, asks the media scanner to index it, and then shows a
 * toast or opens a share chooser. When permission has to be requested first,
 * onRequestPermissionsResult starts the task once it is granted. A banner ad is shown once it
 * loads, and an interstitial is loaded on download and when RatingPrompt allows it.
 */
package com.mitanor.moanastickers.activities.categoryActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.activities.setStickersActivity.SetStickersActivity;
import com.mitanor.moanastickers.utils.RatingPrompt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EmojiCategoryActivity extends AppCompatActivity {

    TextView pageTitle;
    /**
     * Asset file names inside folderName, one per pager page in page order, taken from the
     * "status" extra.
     */
    List<String> statusNames;
    RelativeLayout previousButton, nextButton;
    ImageView emojiImage;
    LinearLayout backButton, nextLayout;
    ViewPager viewPager;
    /**
     * Asset subfolder placed before each file name; it is read when pages are built and when edit
     * or save runs.
     */
    String folderName;
    ImageView currentImage;
    ImageButton downloadButton, shareButton, editButton;


    /**
     * Ads
     */
    InterstitialAd interstitialAd;
    AdView adView;


    /**
     * Decodes an asset path relative to the assets root, such as folder/name.png, into a Bitmap,
     * and returns null if the asset can't be opened or decoded.
     */
    public static Bitmap loadAssetBitmap(Context context, String name) {
        AssetManager assetManager = context.getAssets();

        Bitmap bitmap = null;
        InputStream stream;
        try {
            stream = assetManager.open(name);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            // missing asset: return null
        }
        return bitmap;
    }

    /**
     * Set by whichever button was pressed last: true shares the saved file, false only reports
     * success. It is set before the permission check so that a task started later from
     * onRequestPermissionsResult still acts on it.
     */
    Boolean shareAfterSave;

    /**
     * Returns true when writing is allowed now. Below API 23 the permission is granted at install
     * and is not checked at runtime. Otherwise a request with code 1 is sent, false is returned,
     * and saving resumes in onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG", "Permission is revoked");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        Log.v("TAG", "Permission is granted");
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, matching the single permission requested; an empty array,
        // as from an interrupted request, falls to the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG", "Permission: " + permissions[0] + "was " + grantResults[0]);
            //resume tasks needing this permission
            startSaveTask();
        } else {
            Toast.makeText(EmojiCategoryActivity.this, "" + getResources().getString(R.string.permission), Toast.LENGTH_SHORT).show();
        }
    }

    public void startSaveTask() {
        // A new task is made on each call because an AsyncTask instance can run only once.
        new SaveImageTask().execute();
    }

    /**
     * Runs in three steps: onPreExecute on the UI thread captures the bitmap, doInBackground
     * writes the file, and onPostExecute reports the result on the UI thread.
     */
    final class SaveImageTask extends AsyncTask<Void, Void, Void> {
        String savedPath = "";
        // Each task keeps its own bitmap, so a second save can't swap the first one's page.
        Bitmap currentBitmap;
        /**
         * Stays false unless compress returns true, and onPostExecute branches on it.
         */
        boolean saved;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the page visible when the task starts; for example folder stickers at page 2
            // gives stickers/ followed by the third name in statusNames.
            String filename = folderName + "/" + statusNames.get(viewPager.getCurrentItem());
            currentBitmap = loadAssetBitmap(EmojiCategoryActivity.this, filename);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            FileOutputStream out = null;
            try {
                File path = new File(Environment.getExternalStorageDirectory()
                        + "/" + getResources().getString(R.string.app_name));
                // The result of mkdirs is ignored: it returns false when the folder already
                // exists, and if the folder can't be made, opening the stream below throws and the
                // exception is caught.
                path.mkdirs();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

                // Eight date digits, an underscore and six time digits; two saves within the same
                // second get the same name, and the later one overwrites the earlier file.
                String imageFileName = timeStampFormat.format(new Date()) + ".png";
                savedPath = path.getAbsolutePath() + "/" + imageFileName;
                out = new FileOutputStream(savedPath);

                // currentBitmap is null when the asset failed to load. The resulting exception is
                // caught below, leaving the file just created empty and saved false.
                saved = currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // PNG is a lossless format, the compression factor (100) is ignored
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing and the scan broadcast happen whenever the stream was opened,
                    // whatever compress returned.
                    if (out != null) {
                        out.close();
                        try {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            File f = new File(savedPath);
                            Uri contentUri = Uri.fromFile(f);
                            mediaScanIntent.setData(contentUri);
                            sendBroadcast(mediaScanIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // A failed save takes precedence over the share flag, so nothing is shared unless
            // compress returned true.
            if (!saved) {
                Toast.makeText(EmojiCategoryActivity.this, "Failed to save, Please try again.", Toast.LENGTH_SHORT).show();
            } else if (shareAfterSave) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                // Shares the PNG written by doInBackground by its file path, together with a text
                // body that names the app.
                Uri uri = Uri.fromFile(new File(savedPath));
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                String shareBoby = "\n\uD83D\uDE0A Sent from " + getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.AppsLink);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBoby);
                shareIntent.setType("image/*,text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                shareIntent.putExtra(Intent.EXTRA_TITLE, shareBoby);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
            } else {
                Toast.makeText(EmojiCategoryActivity.this, getResources().getString(R.string.download_successfully), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each call puts a new instance and a new ad request in interstitialAd, replacing the earlier
     * one.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(EmojiCategoryActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // Show the interstitial once it is ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.engine.isLoaded()) {
                    interstitialAd.engine.show();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_category);

        pageTitle = (TextView) findViewById(R.id.xPageTitle);
        previousButton = (RelativeLayout) findViewById(R.id.xRelLayPrevious);
        nextButton = (RelativeLayout) findViewById(R.id.xRelLayNext);
        emojiImage = (ImageView) findViewById(R.id.img_emoji);
        backButton = (LinearLayout) findViewById(R.id.ic_back);
        nextLayout = (LinearLayout) findViewById(R.id.ic_next);
        viewPager = findViewById(R.id.vp_sms);
        downloadButton = findViewById(R.id.btn_download);
        shareButton = findViewById(R.id.btn_share);
        editButton = findViewById(R.id.btn_edit);

        // ViewPager clamps the index to the valid range, so on the first or last page these
        // buttons do nothing.
        previousButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the asset-relative path folder/name of the current page to
                // SetStickersActivity under the key "path".
                String filename = folderName + "/" + statusNames.get(viewPager.getCurrentItem());
                Intent intent = new Intent(EmojiCategoryActivity.this, SetStickersActivity.class);
                intent.putExtra("path", filename);
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only download loads an interstitial here; share does not.
                loadInterstitialAd();
                shareAfterSave = false;
                if (checkStoragePermission()) {
                    startSaveTask();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareAfterSave = true;
                if (checkStoragePermission()) {
                    startSaveTask();
                }
            }
        });

        int currentPosition = 0;

        // "status" must hold a serializable List of file names, and "statusPosition" selects the
        // starting page, defaulting to 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            statusNames = (List<String>) extras.getSerializable("status");
            currentPosition = getIntent().getIntExtra("statusPosition", 0);
        }
        viewPager.setAdapter(new ImagePagerAdapter(EmojiCategoryActivity.this, statusNames));
        // Set after the adapter is attached so the index can resolve against its item count.
        viewPager.setCurrentItem(currentPosition);
        // Register the page change listener on the pager's listener list
        PageChangeListener pageChangeListener = new PageChangeListener();
        viewPager.addOnPageChangeListener(pageChangeListener);

        //Ads
        adView = (AdView) findViewById(R.id.adView);
        // Kept hidden until the listener's onAdLoaded() callback runs and makes it visible.
        adView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

        // An interstitial is loaded, and shown when ready, on entry whenever
        // RatingPrompt.shouldShowRating returns true.
        if (RatingPrompt.shouldShowRating(EmojiCategoryActivity.this)) {
            Log.e("Ads :", "YES");
            loadInterstitialAd();
        }
        folderName = getIntent().getStringExtra("strFolderName");
    }

    /**
     * ViewPagerAdapter
     */
    final class ImagePagerAdapter extends PagerAdapter {
        /**
         * The constructor replaces this with the caller's list, so the adapter holds that same
         * list.
         */
        List<String> items = new ArrayList<String>();
        LayoutInflater inflater;
        Context context;

        public ImagePagerAdapter(Context context, List<String> items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its root view, which instantiateItem returns; the cast
            // requires the root of image_viewpager to be a RelativeLayout.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View imageLayout = inflater.inflate(R.layout.image_viewpager, container, false);

            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.tv_pager);
            final ProgressBar progressBar = imageLayout.findViewById(R.id.pBar);
            progressBar.setVisibility(View.VISIBLE);
            // Glide reads assets through a file-style path under android_asset; for example folder
            // stickers and name a.png gives ///android_asset/stickers/a.png.
            String filename = "///android_asset/" + folderName + "/" + items.get(position);
            Glide.with(context).load(filename).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // 80 px of padding on every side, given in raw pixels rather than dp.
            imageView.setPadding(80, 80, 80, 80);

            currentImage = imageView;

            progressBar.setVisibility(View.GONE);

            ((ViewPager) container).addView(imageLayout);
            return imageLayout;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container)
                    .removeView((RelativeLayout) object);
        }

    }

    final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    }

    //Ads
    @Override
    public void onPause() {
        // The banner's pause, resume and destroy calls follow the activity's lifecycle; each one
        // runs before the matching superclass call.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
