/*
 * Shows a thumbnail for every PNG in the asset folder "Relationship" and adds the tapped one to a
 * StickerView. The names are listed once in the constructor. Binds and taps both load the drawable
 * from "Relationship/" plus the name through DrawableLoader, and each tap rebinds every row.
 */
package com.mitanor.moanastickers.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.sticker.StickerView;
import com.mitanor.moanastickers.utils.DrawableLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class StickerAdapter extends RecyclerView.Adapter {
    Context context;
    StickerView stickerView;
    private Activity activity;
    private LayoutInflater inflater;
    List<String> stickerNames;

    public StickerAdapter(Activity activity, Context context, StickerView stickerView) {
        this.inflater = null;
        this.activity = activity;
        this.context = context;
        this.stickerView = stickerView;
        // The suffix test is case-sensitive, so a file named "a.PNG" is left out.
        this.stickerNames = listAssetsWithSuffix(context, "Relationship", ".png");
    }

    private static List<String> listAssetsWithSuffix(Context context, String path, String suffix) {
        AssetManager assetManager = context.getAssets();
        List<String> files = new ArrayList<>();
        try {
            // AssetManager.list returns names inside the folder; if it throws an IOException, that
            // is printed, the list stays empty and the adapter shows no rows.
            for(String file : assetManager.list(path)) {
                if(file.endsWith(suffix)) {
                    files.add(file);
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
        return files;
    }

    @Override
    public final int getItemCount() {
        return this.stickerNames.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_frame_layout, viewGroup, false);
        return new StickerViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder)holder;
        // The prefix must match the folder passed to listAssetsWithSuffix, since the stored
        // names lack it. The thumbnail is decoded again on every bind; nothing is cached between
        // binds.
        final Drawable createFromStream = DrawableLoader.loadDrawable(context, "Relationship/" + this.stickerNames.get(position));
        stickerViewHolder.imageView.setImageDrawable(createFromStream);
        stickerViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Rebuilds the path from the position captured at bind time and loads the drawable
                // again instead of reusing the thumbnail drawable.
                String path = "Relationship/" + stickerNames.get(position);
                DrawableLoader drawableLoader = new DrawableLoader();
                Drawable drawable = drawableLoader.loadDrawable(context, path);
                stickerView.addSticker(drawable);
                // Rebinds every row, which reloads each visible thumbnail; the adapter's own data
                // does not change on a tap.
                notifyDataSetChanged();
            }
        });
    }

    public final class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public StickerViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.img_sticker);
            // Draws this image view in a software layer instead of with hardware acceleration.
            this.imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
