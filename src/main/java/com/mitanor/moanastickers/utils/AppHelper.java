/*
 * Static helpers with no shared state: a storage-read permission check that may show a rationale
 * dialog and start the request, the default display's width in pixels, launching another app by
 * package name with a store-page fallback, loading a typeface from the Font asset folder, and
 * listing .ttf assets from three language folders as maps keyed by PrefKeys entries.
 */
package com.mitanor.moanastickers.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.WindowManager;

import com.mitanor.moanastickers.PrefKeys;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class AppHelper {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The context must be an Activity, because the cast throws ClassCastException for any
            // other context.
            Activity activity = (Activity) context;
            // This is true when the user has denied the permission before without blocking further
            // prompts; in that case the request waits for the dialog's positive button, and
            // dismissing the cancelable dialog requests nothing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setCancelable(true);
                alertBuilder.setTitle("Permission necessary");
                alertBuilder.setMessage("External storage permission is necessary");
                alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int i) {
                        // Request code 123 matches the direct request below, so one result handler
                        // covers both paths.
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            }
            return false;
        }
        return true;
    }

    public static int getScreenWidth(final Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width in pixels as reported by Display.getSize for the default display, which can
        // exclude system decoration areas.
        return size.x;
    }

    public static void launchApp(final Context c, final String packageName) {
        try {
            Intent intent1 = new Intent(Intent.ACTION_MAIN);
            // The launch target is taken to be packageName plus ".SplashActivity", so
            // com.example.app starts com.example.app.SplashActivity. If that start throws, the
            // catch opens the app's Play Store page instead, and a failure of that second start is
            // not caught.
            intent1.setComponent(new ComponentName(packageName, packageName + ".SplashActivity"));
            c.startActivity(intent1);
        } catch (final Exception e) {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            c.startActivity(intent1);
        }
    }

    public static Typeface loadFont(final Context context, final String font) {
        String FONT_ROOT = "Font/";
        // Font names are relative to the Font asset folder, so "a.ttf" loads "Font/a.ttf";
        // createFromAsset throws if the asset is missing.
        return Typeface.createFromAsset(context.getAssets(), FONT_ROOT + font);
    }

    /**
     * Scans English, Hindi and Gujarati in that order and adds one map per .ttf file, holding the
     * bare file name and that folder's language value; other files are skipped.
     */
    public static ArrayList<HashMap<String, String>> listFontAssets(Context context) {
        ArrayList<HashMap<String, String>> mapList = new ArrayList<>();
        AssetManager assetManager = context.getAssets();
        String[] fileList;
        try {
            fileList = assetManager.list("English");
            for (String path : fileList) {
                HashMap<String, String> namePathMap = new HashMap<>();
                if (path.endsWith(".ttf")) {
                    namePathMap.put(PrefKeys.fontNameKey, path);
                    namePathMap.put(PrefKeys.languageKey, PrefKeys.englishValue);
                    mapList.add(namePathMap);
                }
            }

            fileList = assetManager.list("Hindi");
            for (String path : fileList) {
                HashMap<String, String> namePathMap = new HashMap<>();
                if (path.endsWith(".ttf")) {
                    namePathMap.put(PrefKeys.fontNameKey, path);
                    namePathMap.put(PrefKeys.languageKey, PrefKeys.hindiValue);
                    mapList.add(namePathMap);
                }
            }

            fileList = assetManager.list("Gujarati");
            for (String path : fileList) {
                HashMap<String, String> namePathMap = new HashMap<>();
                if (path.endsWith(".ttf")) {
                    namePathMap.put(PrefKeys.fontNameKey, path);
                    namePathMap.put(PrefKeys.languageKey, PrefKeys.gujaratiValue);
                    mapList.add(namePathMap);
                }
            }

        } catch (IOException e) {
            // An IOException from any folder listing ends the scan, so later folders are skipped
            // and the maps gathered so far are returned.
            e.printStackTrace();
        }
        // Never null, and empty when no .ttf assets are found.
        return mapList;
    }

}
