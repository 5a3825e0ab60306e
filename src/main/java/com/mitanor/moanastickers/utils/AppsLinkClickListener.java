/*
 * Dialog button listener that, whichever button is pressed, opens the URI stored in the AppsLink
 * string resource with an ACTION_VIEW intent.
 */
package com.mitanor.moanastickers.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.mitanor.moanastickers.R;

public final class AppsLinkClickListener implements DialogInterface.OnClickListener  {
    final Activity activity;
    final AppHelper helper;

    public AppsLinkClickListener(final AppHelper helper, final Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }


    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(activity.getResources().getString(R.string.AppsLink)));
        // Not wrapped in a try, so ActivityNotFoundException reaches the caller when no app
        // handles the URI.
        activity.startActivity(intent);
    }

}
