/*
 * Runs a single editing screen where the user places stickers and a draggable quote over a
 * background picture, then shares or saves the result as an image. onCreate finds every view,
 * wires the buttons and seek bar to this activity's onClick and onProgressChanged, loads a banner
 * ad, and opens the photo picker on launch when the storage check passes. The picker flow goes
 * from selectPickOption to checkStoragePermission to openPickOption, or through
 * onRequestPermissionsResult when permission is still pending, and onActivityResult places the
 * returned bitmap into the sticker view. Panel toggles decide which recycler, seek bar or input
 * panel is visible, and they recolor the bottom buttons to mark the active one. The static quote
 * field is shared with the font and color adapters.
 */
package com.mitanor.moanastickers.activities.setStickersActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mitanor.moanastickers.PrefKeys;
import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.adapters.ColorAdapter;
import com.mitanor.moanastickers.adapters.FontAdapter;
import com.mitanor.moanastickers.adapters.StickerAdapter;
import com.mitanor.moanastickers.adapters.TextColorAdapter;
import com.mitanor.moanastickers.sticker.StickerView;
import com.mitanor.moanastickers.utils.AppHelper;
import com.mitanor.moanastickers.utils.DrawableLoader;
import com.mitanor.moanastickers.utils.ImageSaver;
import com.mitanor.moanastickers.utils.PrefsHelper;
import com.mitanor.moanastickers.utils.RatingPrompt;

import java.io.IOException;

/**
 * Acts as the click listener for every toolbar button and the quote view, and as the listener for
 * the text-size seek bar, so all of those events are routed by view identity through onClick and
 * onProgressChanged.
 */
public class SetStickersActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static so the adapters handed this view can change the quote's font and color; it is
     * replaced each time onCreate runs and cleared in onDestroy.
     */
    public static EditText quoteEditText;
    StickerView stickerView;
    RelativeLayout captureLayout;
    RelativeLayout bgLayout;
    RelativeLayout stickerPanel;
    RelativeLayout quotePanel;
    ImageView bgImageView;
    ImageButton shareButton;
    ImageButton downloadButton;
    ImageButton deleteButton;
    ImageButton justifyButton;
    ImageButton alignLeftButton;
    ImageButton alignCenterButton;
    ImageButton alignRightButton;
    ImageButton textSizeButton;
    ImageButton fontButton;
    ImageButton textColorButton;
    ImageButton scaleButton;
    Button storyButton;
    Button addStickerButton;
    Button albumButton;
    Button bgColorButton;
    Button doneButton;
    Button cancelButton;
    EditText quoteInput;
    LinearLayout storyOptionLayout;
    RecyclerView bgColorRecycler;
    RecyclerView fontRecycler;
    RecyclerView textColorRecycler;
    RecyclerView stickerRecycler;
    SeekBar textSizeSeekBar;
    /**
     * Holds the last bitmap taken from the picker or the camera; it is only written in
     * onActivityResult and keeps its value after the delete button clears the views.
     */
    Bitmap pickedBitmap;
    /**
     * Left at Java's int default of 0 because nothing here assigns it, so gallery results are
     * matched against request code 0 in both openImagePicker and onActivityResult.
     */
    int pickRequestCode;
    /**
     * Set to 100 in onCreate before any camera intent can start; onActivityResult compares the
     * camera result against this value.
     */
    int cameraRequestCode;
    /**
     * A boxed Boolean that stays null until onActivityResult receives an image and then becomes
     * true; it is handed unchanged to ColorAdapter when the background-color list opens.
     */
    Boolean hasImage;
    com.google.android.gms.ads.AdView adView;
    InterstitialAd interstitialAd;
    /**
     * Holds the text of the dialog item the user last chose; openPickOption compares it against
     * the exact option strings, so those texts must stay in sync with the array in
     * selectPickOption.
     */
    String pickOption;
    /**
     * Offsets between the quote view's position and the finger's raw screen coordinates, captured
     * on ACTION_DOWN and reused on every ACTION_MOVE so the view does not jump to the touch point.
     */
    float dragOffsetX;float dragOffsetY;
    /**
     * Recolors every compound drawable of a text button (left, top, right and bottom), skipping
     * empty slots. SRC_IN keeps each icon's shape and alpha but paints it in the given color.
     */
    private void tintCompoundDrawables(Button button, int colorResId) {
        for (Drawable drawable : button.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(
                        getResources().getColor(colorResId),
                        PorterDuff.Mode.SRC_IN
                ));
            }
        }
    }
    /**
     * Highlights the chosen tool button and grays the other six; each of the seven checks is
     * independent, so exactly one button gets color_default_bg and the rest get color_gray. The
     * four alignment tools also reapply the quote's typeface and hide the font list, color list
     * and size bar, while the size, font and color tools show only their own control.
     */
    private void selectTool(ImageButton imageButton){
        if (imageButton == justifyButton) {
            tintButtonImage(justifyButton, R.color.color_default_bg);
            AppHelper appHelper = new AppHelper();
            // RobotoSlab is applied first as the justify default and is replaced below only when a
            // font name has been saved in preferences.
            quoteEditText.setTypeface(appHelper.loadFont(this,"RobotoSlab-Regular.ttf"));
            PrefsHelper prefsHelper = new PrefsHelper();
            String language = prefsHelper.getStringPref(this,PrefKeys.languageKey);
            String fontName = prefsHelper.getStringPref(this,PrefKeys.fontNameKey);
            if (fontName != null) {
                // The asset path is the saved language followed by a slash and the saved font
                // name; for example, language "en" and font "A.ttf" load "en/A.ttf".
                Typeface typeface = Typeface.createFromAsset(getAssets(), language + "/" + fontName);
                quoteEditText.setTypeface(typeface);
            }
            // Justify and center both use Gravity.CENTER; they differ only in the fallback
            // typeface, RobotoSlab here and Roboto in the center branch.
            quoteEditText.setGravity(Gravity.CENTER);
            fontRecycler.setVisibility(View.GONE);
            textColorRecycler.setVisibility(View.GONE);
            textSizeSeekBar.setVisibility(View.GONE);
        }else {
            tintButtonImage(justifyButton, R.color.color_gray);
        }
        if (imageButton == alignLeftButton) {
            tintButtonImage(alignLeftButton, R.color.color_default_bg);
            PrefsHelper prefsHelper = new PrefsHelper();
            String language = prefsHelper.getStringPref(this,PrefKeys.languageKey);
            String fontName = prefsHelper.getStringPref(this,PrefKeys.fontNameKey);
            if (fontName != null) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), language + "/" + fontName);
                quoteEditText.setTypeface(typeface);
            }else {
                AppHelper appHelper = new AppHelper();
                quoteEditText.setTypeface(appHelper.loadFont(this,"Roboto-Regular.ttf"));
            }
            quoteEditText.setGravity(Gravity.LEFT);
            fontRecycler.setVisibility(View.GONE);
            textColorRecycler.setVisibility(View.GONE);
            textSizeSeekBar.setVisibility(View.GONE);
        }else {
            tintButtonImage(alignLeftButton, R.color.color_gray);
        }
        if (imageButton == alignCenterButton) {
            tintButtonImage(alignCenterButton, R.color.color_default_bg);
            PrefsHelper prefsHelper = new PrefsHelper();
            String language = prefsHelper.getStringPref(this,PrefKeys.languageKey);
            String fontName = prefsHelper.getStringPref(this,PrefKeys.fontNameKey);
            if (fontName != null) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), language + "/" + fontName);
                quoteEditText.setTypeface(typeface);
            }else {
                AppHelper appHelper = new AppHelper();
                quoteEditText.setTypeface(appHelper.loadFont(this,"Roboto-Regular.ttf"));
            }
            quoteEditText.setGravity(Gravity.CENTER);
            fontRecycler.setVisibility(View.GONE);
            textColorRecycler.setVisibility(View.GONE);
            textSizeSeekBar.setVisibility(View.GONE);
        }else {
            tintButtonImage(alignCenterButton, R.color.color_gray);
        }
        if (imageButton == alignRightButton) {
            tintButtonImage(alignRightButton, R.color.color_default_bg);
            PrefsHelper prefsHelper = new PrefsHelper();
            String language = prefsHelper.getStringPref(this,PrefKeys.languageKey);
            String fontName = prefsHelper.getStringPref(this,PrefKeys.fontNameKey);
            if (fontName != null) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), language + "/" + fontName);
                quoteEditText.setTypeface(typeface);
            }else {
                AppHelper appHelper = new AppHelper();
                quoteEditText.setTypeface(appHelper.loadFont(this,"Roboto-Regular.ttf"));
            }
            quoteEditText.setGravity(Gravity.RIGHT);
            fontRecycler.setVisibility(View.GONE);
            textColorRecycler.setVisibility(View.GONE);
            textSizeSeekBar.setVisibility(View.GONE);
        }else {
            tintButtonImage(alignRightButton, R.color.color_gray);
        }
        // The size tool only reveals the seek bar; the text size itself changes in
        // onProgressChanged.
        if (imageButton == textSizeButton) {
            tintButtonImage(textSizeButton, R.color.color_default_bg);
            fontRecycler.setVisibility(View.GONE);
            textColorRecycler.setVisibility(View.GONE);
            textSizeSeekBar.setVisibility(View.VISIBLE);
        }else {
            tintButtonImage(textSizeButton, R.color.color_gray);
        }
        if (imageButton == fontButton) {
            tintButtonImage(fontButton, R.color.color_default_bg);
            fontRecycler.setVisibility(View.VISIBLE);
            textColorRecycler.setVisibility(View.GONE);
            textSizeSeekBar.setVisibility(View.GONE);
            // A new FontAdapter is built on each click from the font assets AppHelper lists, and
            // it receives the shared quote view so picking a font changes it directly.
            fontRecycler.setAdapter(new FontAdapter(this, this, quoteEditText, new AppHelper().listFontAssets(this)));
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            fontRecycler.setLayoutManager(layoutManager2);
        }else {
            tintButtonImage(fontButton, R.color.color_gray);
        }
        if (imageButton == textColorButton) {
            tintButtonImage(textColorButton, R.color.color_default_bg);
            fontRecycler.setVisibility(View.GONE);
            textColorRecycler.setVisibility(View.VISIBLE);
            textSizeSeekBar.setVisibility(View.GONE);
            // As with fonts, each click builds a new TextColorAdapter bound to the quote view, so
            // the chosen color is applied by the adapter, not by this activity.
            textColorRecycler.setAdapter(new TextColorAdapter(this, this, quoteEditText));
            LinearLayoutManager layoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            textColorRecycler.setLayoutManager(layoutManager3);
        }else {
            tintButtonImage(textColorButton, R.color.color_gray);
        }

    }
    /**
     * Tints the image of an ImageButton through a SRC_IN color filter, keeping the icon's shape
     * and recoloring its pixels.
     */
    private void tintButtonImage(ImageButton imageButton, int colorResId) {
            imageButton.getDrawable().setColorFilter(new PorterDuffColorFilter(
                    getResources().getColor(colorResId),
                    PorterDuff.Mode.SRC_IN
            ));
    }
   /**
    * Builds a fresh interstitial on each call and shows it as soon as its load callback reports it
    * ready. It is called from onCreate when the rating prompt says so and after every save.
    */
   private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
       interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            public final void onAdLoaded() {
                // Checks again that the ad is loaded before show, so the show call runs only once
                // the load has completed.
                if (interstitialAd.engine.isLoaded()) {
                    interstitialAd.engine.show();

                }
            }
        });
    }


    /**
     * Toggles the quote-editing options. It first hides the color, font and size controls, then
     * opens or closes storyOptionLayout based on its current visibility, and finally grays the
     * other three bottom buttons.
     */
    private void toggleStoryPanel() {
        bgColorRecycler.setVisibility(View.GONE);
        textColorRecycler.setVisibility(View.GONE);
        fontRecycler.setVisibility(View.GONE);
        fontRecycler.setVisibility(View.GONE);
        textColorRecycler.setVisibility(View.GONE);
        textSizeSeekBar.setVisibility(View.GONE);

        // When the options open, the story button is highlighted, the quote input panel is shown
        // and the soft keyboard is forced up; closing only hides the options and grays the button,
        // so quotePanel stays as it was.
        if (storyOptionLayout.getVisibility() == View.GONE) {
            storyOptionLayout.setVisibility(View.VISIBLE);

            tintCompoundDrawables(storyButton, R.color.color_default_bg);
           storyButton.setTextColor(getResources().getColor(R.color.color_default_bg));

            quotePanel.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // SHOW_FORCED raises the keyboard even without a direct tap on the input field, which
            // is needed because the panel is opened from a button or from the quote view.
            imm.toggleSoftInputFromWindow(quoteInput.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        } else {
            storyOptionLayout.setVisibility(View.GONE);
            tintCompoundDrawables(storyButton, R.color.color_gray);
            storyButton.setTextColor(getResources().getColor(R.color.color_gray));
        }

        tintCompoundDrawables(addStickerButton, R.color.color_gray);
        addStickerButton.setTextColor(getResources().getColor(R.color.color_gray));

        tintCompoundDrawables(albumButton, R.color.color_gray);
        albumButton.setTextColor(getResources().getColor(R.color.color_gray));

        tintCompoundDrawables(bgColorButton, R.color.color_gray);
        bgColorButton.setTextColor(getResources().getColor(R.color.color_gray));
    }
    private void checkStoragePermission() {
       // Opens the chosen source only when the permission check passes; otherwise nothing opens
       // here and it waits on onRequestPermissionsResult.
       if (AppHelper.checkStoragePermission(this)){
           openPickOption();
       }
    }
    /**
     * Offers the two image sources in a dialog; the chosen index picks the label string, which is
     * stored in pickOption before the permission check runs.
     */
    private void selectPickOption() {
        final String[] options = {"Take Photo", "Choose from Library"};
        new AlertDialog.Builder(this).setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pickOption = options[which];
                checkStoragePermission();
            }
        }).show();
    }
    private void openPickOption() {
        // What opens depends on the pickOption text, and any other value opens nothing.
        if ("Take Photo".equals(pickOption)) {
            // Starts the system camera without an output location, so the result arrives as a
            // bitmap in the intent's extras, which the camera branch of onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraRequestCode);
        } else if ("Choose from Library".equals(pickOption)) {
            openImagePicker();
        }
    }
    /**
     * Asks for any image type through ACTION_GET_CONTENT wrapped in a chooser, and the result
     * comes back under pickRequestCode.
     */
    private void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), pickRequestCode);
    }
    /**
     * Handles results only when they report RESULT_OK, so a cancelled picker or camera leaves the
     * current image unchanged. Either source sets the sticker view's bitmap, hasImage and
     * pickedBitmap together.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == pickRequestCode) {
                Bitmap bm = null;
                // If data is null or decoding throws, bm stays null, and the sticker view,
                // pickedBitmap and hasImage are left as they were.
                if (data != null) {
                    try {
                        // Decodes the full image at the returned content URI through the content
                        // resolver; the IOException is caught and logged here.
                        bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bm != null) {
                    stickerView.setImageBitmap(bm);
                    hasImage=true;
                    pickedBitmap = bm;
                }
            } else if (requestCode == cameraRequestCode) {
                // The camera branch reads the bitmap from the "data" extra without checking data
                // or its extras first.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                stickerView.setImageBitmap(photo);
                hasImage=true;
                pickedBitmap = photo;
            }
        }
    }
    /**
     * Wires the whole screen in order. It finds the views, applies fonts, sets up the draggable
     * quote, opens the justify tool, prepares the sticker view and its recycler, registers
     * listeners, loads ads, and opens the gallery picker through the permission check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_stickers);
        cameraRequestCode = 100;
        captureLayout= findViewById(R.id.viewSub);
        bgLayout= findViewById(R.id.bg_view);
        stickerPanel= findViewById(R.id.rtl_sticker_view);
        quotePanel= findViewById(R.id.rtl_edt_quote_view);
        storyOptionLayout= findViewById(R.id.view_sub_option_story);
        bgImageView= findViewById(R.id.bg_imageView);

        shareButton= findViewById(R.id.btn_share);
        downloadButton= findViewById(R.id.btn_download);
        deleteButton= findViewById(R.id.btn_delete);
        justifyButton= findViewById(R.id.btn_justify);
        alignLeftButton= findViewById(R.id.btn_left);
        alignCenterButton= findViewById(R.id.btn_center);
        alignRightButton= findViewById(R.id.btn_right);
        textSizeButton= findViewById(R.id.btn_size);
        fontButton= findViewById(R.id.btn_text);
        textColorButton= findViewById(R.id.btn_text_color);
        quoteInput= findViewById(R.id.edt_quote_view);
        // Reassigns the static quote field for this instance; the adapters and tool methods that
        // run later read it.
        quoteEditText= findViewById(R.id.edt_quote);
        AppHelper appHelper = new AppHelper();
        quoteEditText.setTypeface(appHelper.loadFont(this,"RobotoSlab-Regular.ttf"));
        quoteEditText.setOnTouchListener(new View.OnTouchListener() {
            // Returns true for ACTION_DOWN and ACTION_MOVE to keep receiving the gesture, and
            // returns false for any other action such as ACTION_UP.
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // On ACTION_DOWN, remember the offset between the view's position and the
                // finger's raw screen position. For example, x 100 and raw x 150 give an offset of
                // -50.
                if (action == MotionEvent.ACTION_DOWN) {
                    dragOffsetX = view.getX() - motionEvent.getRawX();
                    dragOffsetY = view.getY() - motionEvent.getRawY();
                } else if (action != MotionEvent.ACTION_MOVE) {
                    return false;
                } else {
                    // Moves the view to the finger position plus the stored offset, with zero
                    // duration so it follows at once. For example, an offset of -50 and a raw x of
                    // 300 place the view at x 250.
                    view.animate().x(motionEvent.getRawX() + dragOffsetX).y(motionEvent.getRawY() + dragOffsetY).setDuration(0).start();
                }
                return true;
            }
        });
        doneButton= findViewById(R.id.btn_done);
        doneButton.setTypeface(appHelper.loadFont(this,"Roboto-Regular.ttf"));
        cancelButton= findViewById(R.id.btn_cancel);
        cancelButton.setTypeface(appHelper.loadFont(this,"Roboto-Regular.ttf"));
        storyButton= findViewById(R.id.btn_story);
        storyButton.setTypeface(appHelper.loadFont(this,"Roboto-Regular.ttf"));
        addStickerButton= findViewById(R.id.btn_add_sticker);
        addStickerButton.setTypeface(appHelper.loadFont(this,"Roboto-Regular.ttf"));
        albumButton= findViewById(R.id.btn_album);
        albumButton.setTypeface(appHelper.loadFont(this,"Roboto-Regular.ttf"));
        bgColorButton= findViewById(R.id.btn_bg_color);
        bgColorButton.setTypeface(appHelper.loadFont(this,"Roboto-Regular.ttf"));
        bgColorRecycler= findViewById(R.id.recycler_view_bg_color);
        fontRecycler= findViewById(R.id.recycler_view_text_font);
        textColorRecycler= findViewById(R.id.recycler_view_text_color);
        stickerRecycler= findViewById(R.id.recycler_view_stickers);
        textSizeSeekBar= findViewById(R.id.seekbar_textsize);
        // The bar runs from 0 to 80 and starts at 24, matching the 24 size applied through
        // onProgressChanged; the lower end is clamped to 10 there.
        textSizeSeekBar.setMax(80);
        textSizeSeekBar.setProgress(24);
        // Runs only after the recyclers and seek bar have been found, because selectTool hides
        // them; calling it earlier would touch null fields.
        selectTool(justifyButton);
        scaleButton= findViewById(R.id.btn_set_scale);
        stickerView= findViewById(R.id.sticker_view);
        stickerView.setBackgroundColor(getResources().getColor(R.color.color_default_image_bg));
        stickerView.setLocked(false);
        // When the launching intent carries a "path" extra, that drawable is loaded and placed as
        // the first sticker; without it the view starts empty.
        if(getIntent().getStringExtra("path")!=null){
            DrawableLoader drawableLoader = new DrawableLoader();
            Drawable drawable = drawableLoader.loadDrawable(this, getIntent().getStringExtra("path"));
            stickerView.addSticker(drawable);
        }
        // The sticker adapter gets the sticker view so tapping an item can add a sticker without
        // going through this activity.
        stickerRecycler.setAdapter(new StickerAdapter(this, this, stickerView));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickerRecycler.setLayoutManager(layoutManager);
        scaleButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Toggles between CENTER_CROP and FIT_CENTER, and any other scale type also
                // switches to CENTER_CROP on the first tap.
                if (stickerView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                    stickerView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    stickerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        });
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        justifyButton.setOnClickListener(this);
        alignLeftButton.setOnClickListener(this);
        alignCenterButton.setOnClickListener(this);
        alignRightButton.setOnClickListener(this);
        textSizeButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        storyButton.setOnClickListener(this);
        addStickerButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        bgColorButton.setOnClickListener(this);
        quoteEditText.setOnClickListener(this);
        textSizeSeekBar.setOnSeekBarChangeListener(this);
        // The banner is made visible before loading and again on load; the failure and close
        // callbacks only call their super methods.
        adView = findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
        // The interstitial is requested at start only when RatingPrompt allows it; the log line
        // marks that case.
        if(new RatingPrompt().shouldShowRating(this)){
            Log.e("Ads :","YES");
            loadInterstitialAd();
        }
        // Presets the gallery option so that the permission check below opens the image picker on
        // launch, or waits for onRequestPermissionsResult.
        pickOption = "Choose from Library";
        checkStoragePermission();
        // Shows the up arrow, whose click is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Destroys the banner and clears the static quote reference so it no longer points at this
     * activity's view after it is gone.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        quoteEditText = null;
        super.onDestroy();
    }
    /**
     * On the up arrow, hides the soft keyboard using the focused view's window token and then
     * finishes; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId()==android.R.id.home){
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            finish();
            return true;
        }else {
            return super.onOptionsItemSelected(menuItem);
        }
    }
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        Log.e("Progress : ",String.valueOf(i));
        if (i <= 10) {
            quoteEditText.setTextSize((float) 10);
        } else if (i >= 80) {
            quoteEditText.setTextSize((float) 80);
        } else {
            quoteEditText.setTextSize((float) i);
        }
    }
    /**
     * On a matching grant, it reruns openPickOption with the pickOption already stored, so the
     * source chosen before the prompt opens afterward.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked.
        if (requestCode==123 && grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
            openPickOption();
        }
    }
    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
    /**
     * Routes every registered click by comparing the view with each field. The checks are separate
     * ifs, not an else chain, so each click walks all of them, and only the matching block runs.
     */
    public void onClick(View view) {
        if (view== shareButton){
            // setLocked(true) is set before the capture and cleared after it, so the capture
            // happens while the sticker view is in that state.
            stickerView.setLocked(true);
         // The dialog is shown and dismissed inside the same call on the main thread, and it can't
         // be cancelled while the capture runs.
         final ProgressDialog alertDialog = new ProgressDialog(this);
            alertDialog.setMessage("Share Image...");
            alertDialog.setCancelable(false);
            alertDialog.show();
            // An empty quote is hidden and the cursor is turned off so neither appears in the
            // captured image; both are restored after the share intent starts.
            if (quoteEditText.getText().length()==0){
                quoteEditText.setVisibility(View.GONE);
            }
            quoteEditText.setCursorVisible(false);
            // The drawing cache is turned on only around the capture so getDrawingCache returns
            // the current bitmap of captureLayout, then it is turned off again.
            captureLayout.setDrawingCacheEnabled(true);
            // The returned URI is passed as the shared stream; the true flag here differs from the
            // false flag the download branch passes.
            Uri saveImage = ImageSaver.saveImage(this, captureLayout.getDrawingCache(),
                    ImageSaver.generateFileName(this),true);
            captureLayout.setDrawingCacheEnabled(false);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String cap = "😊  Sent from "+getResources().getString(R.string.app_name) + " - " +
                    getResources().getString(R.string.AppsLink);
            shareIntent.putExtra(Intent.EXTRA_TEXT, cap);
            shareIntent.putExtra(Intent.EXTRA_TITLE, cap);
            shareIntent.putExtra(Intent.EXTRA_STREAM, saveImage);
            // startActivity returns at once, so the quote, cursor and lock are restored right
            // after the share sheet is launched, not after the user finishes sharing.
            startActivity(shareIntent);
            quoteEditText.setVisibility(View.VISIBLE);
            quoteEditText.setCursorVisible(true);
            alertDialog.dismiss();
            stickerView.setLocked(false);
        }

        // Follows the same capture steps as sharing but passes false to the saver, ignores the
        // result, and then requests an interstitial ad.
        if (view== downloadButton){
            stickerView.setLocked(true);
            final ProgressDialog alertDialog = new ProgressDialog(this);
            alertDialog.setMessage("Save Image...");
            alertDialog.setCancelable(false);
            alertDialog.show();
            if (quoteEditText.getText().length()==0){
                quoteEditText.setVisibility(View.GONE);
            }
            quoteEditText.setCursorVisible(false);
            captureLayout.setDrawingCacheEnabled(true);
            ImageSaver.saveImage(this, captureLayout.getDrawingCache(),
                    ImageSaver.generateFileName(this),false);
            captureLayout.setDrawingCacheEnabled(false);
            quoteEditText.setVisibility(View.VISIBLE);
            quoteEditText.setCursorVisible(true);
            alertDialog.dismiss();
            loadInterstitialAd();
            stickerView.setLocked(false);

        }
        // Clears both the background image and the sticker view's bitmap; hasImage and
        // pickedBitmap keep their earlier values.
        if (view== deleteButton){
            bgImageView.setImageBitmap(null);
            stickerView.setImageBitmap(null);
        }
        if (view== justifyButton){
            selectTool(justifyButton);
        }
        if (view== alignLeftButton){
            selectTool(alignLeftButton);
        }
        if (view== alignCenterButton){
            selectTool(alignCenterButton);
        }
        if (view== alignRightButton){
            selectTool(alignRightButton);
        }
        if (view== textSizeButton){
            selectTool(textSizeButton);
        }
        if (view== fontButton){
            selectTool(fontButton);
        }
        if (view== textColorButton){
            selectTool(textColorButton);
        }
        if (view == storyButton) {
            toggleStoryPanel();

        }
        // Hides every other option panel, grays all bottom buttons including cancel, and shows the
        // sticker panel; only the cancel button hides it again.
        if (view== addStickerButton){

            bgColorRecycler.setVisibility(View.GONE);
            fontRecycler.setVisibility(View.GONE);
            storyOptionLayout.setVisibility(View.GONE);
            fontRecycler.setVisibility(View.GONE);
            textColorRecycler.setVisibility(View.GONE);
            textSizeSeekBar.setVisibility(View.GONE);
            tintCompoundDrawables(storyButton, R.color.color_gray);
            storyButton.setTextColor(getResources().getColor(R.color.color_gray));

            tintCompoundDrawables(cancelButton, R.color.color_gray);
            cancelButton.setTextColor(getResources().getColor(R.color.color_gray));

            tintCompoundDrawables(addStickerButton, R.color.color_gray);
            addStickerButton.setTextColor(getResources().getColor(R.color.color_gray));

            tintCompoundDrawables(albumButton, R.color.color_gray);
            albumButton.setTextColor(getResources().getColor(R.color.color_gray));

            tintCompoundDrawables(bgColorButton, R.color.color_gray);
            bgColorButton.setTextColor(getResources().getColor(R.color.color_gray));

            stickerPanel.setVisibility(View.VISIBLE);
        }
        if (view== cancelButton){
            stickerPanel.setVisibility(View.GONE);
        }

        // Resets the panels and button colors the same way as the other bottom buttons and then
        // asks which image source to use.
        if (view== albumButton){

            bgColorRecycler.setVisibility(View.GONE);
            fontRecycler.setVisibility(View.GONE);
            storyOptionLayout.setVisibility(View.GONE);
            fontRecycler.setVisibility(View.GONE);
            textColorRecycler.setVisibility(View.GONE);
            textSizeSeekBar.setVisibility(View.GONE);
            tintCompoundDrawables(storyButton, R.color.color_gray);
            storyButton.setTextColor(getResources().getColor(R.color.color_gray));


            tintCompoundDrawables(addStickerButton, R.color.color_gray);
            addStickerButton.setTextColor(getResources().getColor(R.color.color_gray));

            tintCompoundDrawables(albumButton, R.color.color_gray);
            albumButton.setTextColor(getResources().getColor(R.color.color_gray));

            tintCompoundDrawables(bgColorButton, R.color.color_gray);
            bgColorButton.setTextColor(getResources().getColor(R.color.color_gray));

            // The chosen source goes the same permission path as onCreate's picker, so it opens
            // right away only when the permission is already granted.
            selectPickOption();
        }

        // Hides the text controls and toggles the background-color list. When it opens, a new
        // ColorAdapter gets the sticker view and the current hasImage value.
        if (view== bgColorButton){

            textColorRecycler.setVisibility(View.GONE);
            fontRecycler.setVisibility(View.GONE);
            storyOptionLayout.setVisibility(View.GONE);
            fontRecycler.setVisibility(View.GONE);
            textColorRecycler.setVisibility(View.GONE);
            textSizeSeekBar.setVisibility(View.GONE);
            if (bgColorRecycler.getVisibility() == View.GONE) {
                bgColorRecycler.setVisibility(View.VISIBLE);
                tintCompoundDrawables(bgColorButton, R.color.color_default_bg);
                bgColorButton.setTextColor(getResources().getColor(R.color.color_default_bg));
                bgColorRecycler.setAdapter(new ColorAdapter( this,this, stickerView,hasImage));
                LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                bgColorRecycler.setLayoutManager(layoutManager);

            } else {

                bgColorRecycler.setVisibility(View.GONE);
                tintCompoundDrawables(bgColorButton, R.color.color_gray);
                bgColorButton.setTextColor(getResources().getColor(R.color.color_gray));
            }

            tintCompoundDrawables(storyButton, R.color.color_gray);
            storyButton.setTextColor(getResources().getColor(R.color.color_gray));


            tintCompoundDrawables(addStickerButton, R.color.color_gray);
            addStickerButton.setTextColor(getResources().getColor(R.color.color_gray));


            tintCompoundDrawables(albumButton, R.color.color_gray);
            albumButton.setTextColor(getResources().getColor(R.color.color_gray));


        }


        // Tapping the quote itself opens or closes the quote options, the same as the story
        // button.
        if (view == quoteEditText) {
            toggleStoryPanel();
        }
        // Copies the input field's text into the displayed quote, closes the input panel, and
        // hides the keyboard using the currently focused view's window token.
        if (view == doneButton) {

            quoteEditText.setText(quoteInput.getText().toString());
            quotePanel.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }
}
