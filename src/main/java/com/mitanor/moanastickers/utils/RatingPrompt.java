package com.mitanor.moanastickers.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.InterstitialAd;

public final class RatingPrompt
{
    InterstitialAd interstitialAd;
    
    // Counts visits in a cycle of 1..3 then 0; the prompt is due when the counter wraps to 0
    public static Boolean shouldShowRating(final Context context) {
        int visitCount = 0;
        // The same string names both the preferences file and the key.
        final SharedPreferences prefs = context.getSharedPreferences("2131624007", Context.MODE_PRIVATE);
        final int oldVisits = prefs.getInt("2131624007", 0);
        // Stored 0→1, 1→2, 2→3, then 3→0 and true, so every fourth call returns true, starting
        // with the fourth.
        if (oldVisits < 3) {
            visitCount = oldVisits + 1;
        }
        Log.e("OpenRatingDailog", " : " + visitCount);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("2131624007", visitCount);
        // commit writes synchronously, so the next call reads the updated count.
        edit.commit();
        if (visitCount == 0) {
            return true;
        }
        return false;
    }

}
