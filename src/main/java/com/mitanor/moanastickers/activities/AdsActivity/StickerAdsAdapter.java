/*
 * Binds each entry of a JSON array of promoted apps to a grid cell sized from the screen width,
 * and loads the entry's icon through Glide from a base URL plus its app_icon value. Each cell has
 * four click targets that read the entry at their position again when clicked. Two of them send a
 * text share naming app_name and package_name. The other two open the store page when the entry's
 * package_name equals the running app's package, and otherwise pass the package name to
 * AppHelper.launchApp. A JSONException from any lookup is printed, and only that step is skipped.
 */
package com.mitanor.moanastickers.activities.AdsActivity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.utils.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;

public final class StickerAdsAdapter extends BaseAdapter {

    /**
     * Screen width in pixels from AppHelper, read once in the constructor; each cell is a third of
     * it wide.
     */
    int screenWidth;

    private Activity activity;
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Each entry is read as a JSON object with the keys app_icon, package_name and app_name, and
     * the array's length sets the cell count.
     */
    JSONArray appList;
    /**
     * Joined with no separator in front of each entry's app_icon value, so the two parts must
     * together form the full icon address.
     */
    String iconBaseUrl;

    public StickerAdsAdapter(Activity activity, Context context, JSONArray appList, String baseUrl) {
        screenWidth = new AppHelper().getScreenWidth(context);
        this.activity = activity;
        this.context = context;
        this.appList = appList;
        this.iconBaseUrl = baseUrl;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One cell per array entry, in array order.
        return appList.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; all binding below, including every click listener,
        // is redone on each call so nothing from its earlier position stays.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.layout_ads_stickers_view, null);

        RelativeLayout relativeLayout = convertView.findViewById(R.id.main_view);
        // Example: on a 1080 px screen with density 3.0, iconSize is 360 and buttonHeight is 120,
        // so the cell is 360 wide and 480 tall, a square icon area over a 40 dp button row.
        int iconSize = screenWidth / 3;
        int buttonHeight = Math.round(40 * context.getResources().getDisplayMetrics().density);
        relativeLayout.getLayoutParams().height = iconSize + buttonHeight;
        relativeLayout.getLayoutParams().width = iconSize;

        RelativeLayout click = convertView.findViewById(R.id.click);
        final ImageView stickerIcon = convertView.findViewById(R.id.img_sticker_icon);
        try {
            RequestBuilder<Drawable> request = Glide.with(context)
                    .load(iconBaseUrl + appList.getJSONObject(position).get("app_icon"));
            request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    Log.e("TAG", "Error loading image", e);
                    // Shows the launcher icon where the app icon could not be loaded.
                    stickerIcon.setImageResource(R.mipmap.ic_launcher);
                    // handled: Glide would otherwise clear the view for its (missing) error drawable
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    stickerIcon.setImageDrawable(resource);
                    // Returning false lets Glide also hand the drawable to the target given to
                    // into(), so the image is set here and by Glide itself.
                    return false;
                }
            });
            request.into(stickerIcon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImageView shareWhatsapp = convertView.findViewById(R.id.img_whatsapp);
        ImageView shareAll = convertView.findViewById(R.id.img_share);
        ImageView sticker = convertView.findViewById(R.id.img_speech);

        try {
            // The row for the running app itself gets a review icon; every other app gets a
            // download icon.
            if (appList.getJSONObject(position).get("package_name").equals(activity.getPackageName())) {
                sticker.setImageResource(R.drawable.baseline_rate_review_white_24);
            } else {
                sticker.setImageResource(R.drawable.ic_file_download_white_24dp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        shareWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The text is rebuilt from the entry at click time, repeats app_name in two
                    // languages, and ends with a store listing built from package_name.
                    String shareText = "I come to know new app for " + appList.getJSONObject(position).get("app_name") + ". I think you will like it.\n\n" + "मुझे " + appList.getJSONObject(position).get("app_name") + " के लिए नया ऐप पता चल गया मुझे लगता है आप इसे पसंद करेंगे।\n\n" + "\uD83D\uDE0A  Sent from https://play.google.com/store/apps/details?id=" + appList.getJSONObject(position).get("package_name");
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // Limiting the intent to one package makes startActivity throw
                    // ActivityNotFoundException when that app is missing, which is caught below to
                    // show a toast.
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    try {
                        activity.startActivity(sendIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(activity, R.string.not_whatsapp, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        shareAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String shareText = "I come to know new app for " + appList.getJSONObject(position).get("app_name") + ". I think you will like it.\n\n" + "मुझे " + appList.getJSONObject(position).get("app_name") + " के लिए नया ऐप पता चल गया मुझे लगता है आप इसे पसंद करेंगे।\n\n" + "\uD83D\uDE0A  Sent from https://play.google.com/store/apps/details?id=" + appList.getJSONObject(position).get("package_name");
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    // There is no package limit and no chooser here, so the system resolves any
                    // activity that accepts text/plain.
                    activity.startActivity(sendIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same branch as the whole-cell click below: the running app's own entry opens
                    // its store page, and any other package is passed as a String (the + ""
                    // converts the Object) to AppHelper.launchApp.
                    if (appList.getJSONObject(position).get("package_name").equals(activity.getPackageName())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appList.getJSONObject(position).get("package_name")));
                        context.startActivity(intent);
                    } else {
                        new AppHelper().launchApp(context, appList.getJSONObject(position).get("package_name") + "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        // The whole cell behaves the same as the speech icon.
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (appList.getJSONObject(position).get("package_name").equals(activity.getPackageName())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appList.getJSONObject(position).get("package_name")));
                        context.startActivity(intent);
                    } else {
                        new AppHelper().launchApp(context, appList.getJSONObject(position).get("package_name") + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }
}
