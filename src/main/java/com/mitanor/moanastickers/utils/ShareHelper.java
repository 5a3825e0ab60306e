package com.mitanor.moanastickers.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.mitanor.moanastickers.R;

public final class ShareHelper {

    /**
     * Shares the app's name and its store link as plain text through the chooser.
     */
    public static void shareApp(final Activity activity) {
        String appName = activity.getResources().getString(R.string.app_name);
        String shareText = "\uD83D\uDE0A Sent from " + appName + " - " + activity.getResources().getString(R.string.AppsLink);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        activity.startActivity(Intent.createChooser(shareIntent, appName));
    }

    /**
     * Opens the link; the catch covers a device with no app able to open it.
     */
    public static void showMoreApps(final Activity activity, final String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "Required play store for open it", Toast.LENGTH_SHORT).show();
        }
    }
}
