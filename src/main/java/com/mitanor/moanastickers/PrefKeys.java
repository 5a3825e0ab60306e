/*
 * Preference keys and the three language names that the adapters store and compare. The fields are
 * static but not final, so any code can reassign them after the static block runs.
 */
package com.mitanor.moanastickers;

public final class PrefKeys {
    public static String englishValue;
    public static String fontNameKey;
    public static String gujaratiValue;
    public static String hindiValue;
    public static String languageKey;
    public static String selectedBgColorKey;
    public static String selectedTextColorKey;

    static {
        PrefKeys.languageKey = "Language";
        PrefKeys.fontNameKey = "fontName";
        PrefKeys.englishValue = "English";
        PrefKeys.hindiValue = "Hindi";
        PrefKeys.gujaratiValue = "Gujarati";
        PrefKeys.selectedTextColorKey = "selectedTextColor";
        PrefKeys.selectedBgColorKey = "selectedBGColor";
    }
}
