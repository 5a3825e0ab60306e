package com.mitanor.moanastickers.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mitanor.moanastickers.PrefKeys;
import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;

public final class FontAdapter extends RecyclerView.Adapter {
    Context context;
    EditText editText;
    /**
     * Every map needs a languageKey entry, since equals is called on it directly and a missing one
     * throws NullPointerException.
     */
    ArrayList<HashMap<String, String>> fonts;
    private Activity activity;
    private LayoutInflater inflater;

    public FontAdapter(Activity activity, Context context, EditText editText, ArrayList<HashMap<String, String>> fonts) {
        this.inflater = null;
        this.activity = activity;
        this.context = context;
        this.editText = editText;
        this.fonts = fonts;
    }

    @Override
    public final int getItemCount() {
        return this.fonts.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.frame_layout, viewGroup, false);
        return new FontViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontViewHolder fontHolder = (FontViewHolder)holder;
        final HashMap<String, String> map = this.fonts.get(position);
        Typeface typeface = null;
        // Example: a map with language "Hindi" and file name "a.ttf" loads the asset
        // "Hindi/a.ttf". A language other than the three leaves the typeface null, and the label
        // keeps the text from the view's previous binding.
        if(map.get((Object)PrefKeys.languageKey).equals(PrefKeys.englishValue)) {
            // Typeface.createFromAsset throws a RuntimeException when the asset path does not
            // exist.
            typeface = Typeface.createFromAsset(context.getAssets(), PrefKeys.englishValue + "/" + (String) map.get(PrefKeys.fontNameKey));
            fontHolder.fontNameView.setText((CharSequence) "Font Style");
        }
        else if (map.get((Object)PrefKeys.languageKey).equals(PrefKeys.hindiValue)) {
            typeface = Typeface.createFromAsset(context.getAssets(), PrefKeys.hindiValue + "/" + (String) map.get(PrefKeys.fontNameKey));
            fontHolder.fontNameView.setText((CharSequence) "\u092b\u093c\u0949\u0928\u094d\u091f \u0936\u0948\u0932\u0940");
        }
        else if (map.get((Object)PrefKeys.languageKey).equals(PrefKeys.gujaratiValue)) {
            typeface = Typeface.createFromAsset(context.getAssets(), PrefKeys.gujaratiValue + "/" + (String) map.get(PrefKeys.fontNameKey));
            fontHolder.fontNameView.setText((CharSequence) "\u0aab\u0acb\u0aa8\u0acd\u0a9f \u0aaa\u0acd\u0ab0\u0a95\u0abe\u0ab0");
        }
        PrefsHelper languagePrefs = new PrefsHelper();
        String stringPref = languagePrefs.getStringPref(this.context, PrefKeys.languageKey);
        PrefsHelper fontPrefs = new PrefsHelper();
        String stringPref2 = fontPrefs.getStringPref(this.context, PrefKeys.fontNameKey);
        // Only the file name is compared, so the same name under two languages highlights both
        // rows; the null check keeps a null preference from reaching equals.
        if (stringPref2 != null && stringPref2.equals(map.get((Object)PrefKeys.fontNameKey))) {
            fontHolder.fontNameView.setBackground(this.context.getResources().getDrawable(R.drawable.selected_bg));
            fontHolder.fontNameView.setTextColor(this.context.getResources().getColor(R.color.color_white));
        }
        else {
            fontHolder.fontNameView.setBackground(this.context.getResources().getDrawable(R.drawable.unselect_bg));
            fontHolder.fontNameView.setTextColor(this.context.getResources().getColor(R.color.Gray));
        }
        fontHolder.fontNameView.setTypeface(typeface);
        // Replaces the empty listener set in the holder constructor, on every bind.
        fontHolder.fontNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrefsHelper languagePrefs = new PrefsHelper();
                languagePrefs.putStringPref(context, PrefKeys.languageKey, (String) map.get(PrefKeys.languageKey));
                PrefsHelper fontPrefs = new PrefsHelper();
                fontPrefs.putStringPref(context, PrefKeys.fontNameKey, (String) map.get(PrefKeys.fontNameKey));
                Typeface typeface = null;
                // Repeats the branching of the bind step, so the edit text gets the same typeface
                // the row label shows.
                if (map.get((Object) PrefKeys.languageKey).equals(PrefKeys.englishValue)) {
                    typeface = Typeface.createFromAsset(context.getAssets(), PrefKeys.englishValue + "/" + (String) map.get(PrefKeys.fontNameKey));
                } else if (map.get((Object) PrefKeys.languageKey).equals(PrefKeys.hindiValue)) {
                    typeface = Typeface.createFromAsset(context.getAssets(), PrefKeys.hindiValue + "/" + (String) map.get(PrefKeys.fontNameKey));
                } else if (map.get((Object) PrefKeys.languageKey).equals(PrefKeys.gujaratiValue)) {
                    typeface = Typeface.createFromAsset(context.getAssets(), PrefKeys.gujaratiValue + "/" + (String) map.get(PrefKeys.fontNameKey));
                }
                editText.setTypeface(typeface);
                // Rebinding all rows lets the name check in the bind step move the highlight to
                // the new choice.
                notifyDataSetChanged();
            }
        });
    }

    public final class FontViewHolder extends RecyclerView.ViewHolder {
        TextView fontNameView;

        public FontViewHolder(View view) {
            super(view);
            this.fontNameView = (TextView)view.findViewById(R.id.txtFontStyle);
            // This placeholder is overwritten by onBindViewHolder before a row can be tapped.
            this.fontNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                }
            });
        }
    }
}
