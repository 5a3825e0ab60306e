/*
 * Shows one swatch per colour in the colors array resource and lets the user pick a background
 * colour. Each swatch has two images tinted the same colour. The row whose index equals the saved
 * selectedBgColorKey preference shows the second image, and all others show the first. Tapping a
 * swatch paints the background view, saves its index, optionally tints the view's image and
 * rebinds every row.
 */
package com.mitanor.moanastickers.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitanor.moanastickers.PrefKeys;
import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.utils.PrefsHelper;

public final class ColorAdapter extends RecyclerView.Adapter {
    /**
     * Static, so it is shared by every instance and reloaded by each constructor.
     */
    public static int[] colors;
    Context context;
    private Activity activity;
    ImageView backgroundView;
    /**
     * Only compared against null, so any non-null value, Boolean.FALSE included, turns on the
     * image tint.
     */
    Boolean selected;
    private LayoutInflater inflater;

    public ColorAdapter(Activity activity, Context context, ImageView backgroundView, Boolean selected) {
        this.inflater = null;
        this.activity = activity;
        this.context = context;
        this.backgroundView = backgroundView;
        this.selected = selected;
        ColorAdapter.colors = context.getResources().getIntArray(R.array.colors);
    }

    @Override
    public final int getItemCount() {
        return ColorAdapter.colors.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.color_frame_layout, viewGroup, false);
        return new ColorViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The casts below need the layout's image backgrounds to be GradientDrawable instances.
        ColorViewHolder colorHolder = (ColorViewHolder)holder;
        ((GradientDrawable)colorHolder.firstImage.getBackground()).setColor(ColorAdapter.colors[position]);
        ((GradientDrawable)colorHolder.secondImage.getBackground()).setColor(ColorAdapter.colors[position]);
        PrefsHelper sp = new PrefsHelper();
        // Example: a saved value of 3 makes row 3 show its second image and every other row its
        // first.
        int selectedPosition = sp.getIntPref(context, PrefKeys.selectedBgColorKey);
        if(selectedPosition == position) {
            colorHolder.firstImage.setVisibility(View.GONE);
            colorHolder.secondImage.setVisibility(View.VISIBLE);
        } else {
            colorHolder.firstImage.setVisibility(View.VISIBLE);
            colorHolder.secondImage.setVisibility(View.GONE);
        }
        // Only the first image listens, and it is GONE on the selected row, so the current choice
        // cannot be tapped again.
        colorHolder.firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                backgroundView.setBackgroundColor(ColorAdapter.colors[position]);
                PrefsHelper sp = new PrefsHelper();
                sp.putIntPref(context, PrefKeys.selectedBgColorKey, position);
                // when a flag was passed in, the image itself is tinted too
                if(selected != null) {
                    Drawable src = backgroundView.getDrawable();
                    // MULTIPLY scales each pixel of the image by the chosen colour.
                    src.setColorFilter(ColorAdapter.colors[position], PorterDuff.Mode.MULTIPLY);
                    backgroundView.setImageDrawable(src);
                }
                // Rebinding all rows moves the second image from the old selection to the new one.
                notifyDataSetChanged();
            }
        });
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        ImageView firstImage;
        ImageView secondImage;

        public ColorViewHolder(View view) {
            super(view);
            this.firstImage = (ImageView) view.findViewById(R.id.image1);
            this.secondImage = (ImageView) view.findViewById(R.id.image2);
            this.firstImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            this.secondImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
