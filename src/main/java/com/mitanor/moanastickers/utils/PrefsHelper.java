/*
 * Stores single string and int values where the key also names the SharedPreferences file, so each
 * key gets its own private file. Missing strings read as null and missing ints read as -1.
 */
package com.mitanor.moanastickers.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {

 public static String getStringPref(final Context context, final String key) {
  return context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, null);
 }

 public static void putStringPref(final Context context, final String key, final String value) {
  final SharedPreferences.Editor prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
  prefs.putString(key, value);
  // commit writes synchronously on the calling thread, and its success result is ignored.
  prefs.commit();
 }

 public static int getIntPref(final Context context, final String key) {
        // A stored -1 cannot be told apart from a missing value.
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).getInt(key, -1);
    }

 public static void putIntPref(final Context context, final String key, final int value) {
  final SharedPreferences.Editor prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        prefs.putInt(key, value);
        prefs.commit();
    }
}
