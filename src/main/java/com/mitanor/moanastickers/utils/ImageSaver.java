/*
 * Saves a bitmap as a JPEG at quality 100 in a folder named after the app on external storage,
 * asks the media scanner to index it, and returns a Uri for it: a FileProvider content Uri on API
 * 23 and up, and a file Uri below that. Each failure the method catches shows a toast and returns
 * null. generateFileName gives a base name from the app name and the current time in milliseconds,
 * to which saveImage appends ".jpg".
 */
package com.mitanor.moanastickers.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.mitanor.moanastickers.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageSaver {

    /**
     * isHide only suppresses the success toast; failure toasts always appear.
     */
    public static Uri saveImage(final Context context, final Bitmap bmp, final String Filename, final Boolean isHide) {
        FileOutputStream out = null;
        File imageFileFolder = null;
        File imageFileName = null;
        String foldername = context.getResources().getString(R.string.app_name);
        Uri mImageuri = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            imageFileFolder = new File(Environment.getExternalStorageDirectory() + File.separator + foldername);
            if (!imageFileFolder.exists()) {
                imageFileFolder.mkdirs();
            }
            imageFileName = new File(imageFileFolder.getAbsolutePath() + "/" + Filename + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The authority is the package name plus ".provider", for example
                // com.example.app.provider, and getUriForFile throws IllegalArgumentException
                // unless a FileProvider with that authority covers the file's folder.
                mImageuri = FileProvider.getUriForFile(context, context.getPackageName()
                        + ".provider", imageFileName);
            } else {
                mImageuri = Uri.fromFile(imageFileName);
            }
        }
        try {
            // Unmounted storage leaves imageFileName null, so this reuses the file-not-found path,
            // which shows a toast and returns null.
            if (imageFileName == null) throw new FileNotFoundException("External storage is not mounted");
            out = new FileOutputStream(imageFileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "Failed to save, Please try again.", Toast.LENGTH_SHORT).show();
            return null;
        }

        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
            out.close();

            if (!isHide)
                Toast.makeText(context, "Save successfully.", Toast.LENGTH_SHORT).show();

            // The scan broadcast uses a file Uri even when a content Uri is returned.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFileName));
            context.sendBroadcast(mediaScanIntent);

        } catch (IOException e) {
            e.printStackTrace();
            // A failed flush or close drops the Uri, so callers get null as they do for the other
            // failures.
            mImageuri = null;
            Toast.makeText(context, "Failed to save, Please try again.", Toast.LENGTH_SHORT).show();
        }
        return mImageuri;
    }

    public static String generateFileName(Context context) {
        String name = context.getResources().getString(R.string.app_name);
        String date = "" + System.currentTimeMillis();
        return name + date;
    }
}
