package com.mitanor.moanastickers.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;
import com.mitanor.moanastickers.R;

public final class InterstitialClickListener implements DialogInterface.OnClickListener {

 final Activity activity;
 final AppHelper helper;

 public InterstitialClickListener(final AppHelper helper, final Activity activity) {
  this.helper = helper;
  this.activity = activity;
 }


 /**
  * Each click builds and loads a fresh interstitial ad; it is shown from the listener, not here.
  */
 @Override
 public final void onClick(final DialogInterface dialog, final int which) {
     // This RatingPrompt only holds the ad so the listener can reach it; the visit counter is not
     // touched.
     RatingPrompt ratingPrompt = new RatingPrompt();
     ratingPrompt.interstitialAd = new g(activity);
     // Uses the same ad unit as the start screen's delayed interstitial.
     ratingPrompt.interstitialAd.a(activity.getString(R.string.interstitial_full_screen));
     c_2 adRequest = new c_2.a().a();
     ratingPrompt.interstitialAd.a(adRequest);
     ratingPrompt.interstitialAd.a(new a_2() {
         @Override
         public final void a() {
             if (ratingPrompt.interstitialAd.a.a())
                 ratingPrompt.interstitialAd.a.c();
         }
     });
 }

}
