/*
 * Dialog button listener that, on any button, creates and loads a fresh interstitial using the
 * unit id in the interstitial_full_screen string and shows it as soon as it loads. The ad is held
 * in the interstitialAd field of a new RatingPrompt made for each click, so nothing is shared
 * between clicks.
 */
package com.mitanor.moanastickers.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mitanor.moanastickers.R;

public final class InterstitialClickListener implements DialogInterface.OnClickListener {

 final Activity activity;
 final AppHelper helper;

 public InterstitialClickListener(final AppHelper helper, final Activity activity) {
  this.helper = helper;
  this.activity = activity;
 }


 @Override
 public final void onClick(final DialogInterface dialog, final int which) {
     RatingPrompt ratingPrompt = new RatingPrompt();
     ratingPrompt.interstitialAd = new InterstitialAd(activity);
     ratingPrompt.interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_full_screen));
     AdRequest adRequest = new AdRequest.Builder().build();
     ratingPrompt.interstitialAd.loadAd(adRequest);
     // The listener is set after loadAd is called, and show runs only after isLoaded confirms the
     // ad is ready.
     ratingPrompt.interstitialAd.setAdListener(new AdListener() {
         @Override
         public final void onAdLoaded() {
             if (ratingPrompt.interstitialAd.engine.isLoaded())
                 ratingPrompt.interstitialAd.engine.show();
         }
     });
 }

}
