/*
 * Lets the user pick the text colour of an EditText from the colors array resource, one swatch per
 * entry. The row whose index matches the saved selectedTextColorKey preference shows its second
 * image, and the rest show their first. Tapping a swatch colours the text, saves the index and
 * rebinds all rows.
 */
package com.mitanor.moanastickers.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.mitanor.moanastickers.PrefKeys;
import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.utils.PrefsHelper;

public final class TextColorAdapter extends RecyclerView.Adapter {
    /**
     * A static array of its own, separate from ColorAdapter's, reloaded from the same resource by
     * each constructor.
     */
    public static int[] colors;
    Context context;
    EditText textView;
    private Activity activity;
    private LayoutInflater inflater;

    public TextColorAdapter(Activity activity, Context context, EditText textView) {
        this.inflater = null;
        this.activity = activity;
        this.context = context;
        this.textView = textView;
        TextColorAdapter.colors = context.getResources().getIntArray(R.array.colors);
    }

    @Override
    public final int getItemCount() {
        return TextColorAdapter.colors.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.color_frame_layout, viewGroup, false);
        return new TextColorViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextColorViewHolder colorHolder = (TextColorViewHolder)holder;
        ((GradientDrawable)colorHolder.firstImage.getBackground()).setColor(TextColorAdapter.colors[position]);
        ((GradientDrawable)colorHolder.secondImage.getBackground()).setColor(TextColorAdapter.colors[position]);
        PrefsHelper sp = new PrefsHelper();
        // Example: with a saved value of 0, only the first row shows its second image.
        int selectedPosition = sp.getIntPref(context, PrefKeys.selectedTextColorKey);
        if(selectedPosition == position) {
            colorHolder.firstImage.setVisibility(View.GONE);
            colorHolder.secondImage.setVisibility(View.VISIBLE);
        } else {
            colorHolder.firstImage.setVisibility(View.VISIBLE);
            colorHolder.secondImage.setVisibility(View.GONE);
        }
        // The listener sits on the first image only, which the selected row hides, so tapping the
        // current colour again does nothing.
        colorHolder.firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                textView.setTextColor(TextColorAdapter.colors[position]);
                PrefsHelper sp = new PrefsHelper();
                // The index, not the colour value, is saved, so a reordered colors resource maps
                // the saved choice to a different colour.
                sp.putIntPref(context, PrefKeys.selectedTextColorKey, position);
                // Rebinding every row moves the selected look to the tapped index.
                notifyDataSetChanged();
            }
        });
    }

    public final class TextColorViewHolder extends RecyclerView.ViewHolder {
        ImageView firstImage;
        ImageView secondImage;

        public TextColorViewHolder(View view) {
            super(view);
            this.firstImage = (ImageView) view.findViewById(R.id.image1);
            this.secondImage = (ImageView) view.findViewById(R.id.image2);
            this.firstImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            this.secondImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
