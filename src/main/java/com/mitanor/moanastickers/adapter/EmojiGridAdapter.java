/*
 * Supplies grid cells that each show one image, taken either from a file in an asset folder or
 * from a resource id, depending on useAssets. getCount and getView branch on the same flag, so
 * they agree on which source is in use. In asset mode the file for a cell is the name at that
 * position, joined to the folder name.
 */
package com.mitanor.moanastickers.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.utils.AppHelper;
import com.mitanor.moanastickers.utils.DrawableLoader;

import java.util.List;

public final class EmojiGridAdapter extends BaseAdapter {
    String folder;
    Boolean useAssets;
    // No caller hands resource ids in, so outside asset mode the grid is empty.
    private int[] imageIds = new int[0];

    /**
     * useAssets is unboxed in getCount and getView, so it must not be null; nameList is read only
     * in asset mode.
     */
    public EmojiGridAdapter(Activity context, List<String> nameList, Boolean useAssets, String folderName) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.files = nameList;
        this.useAssets = useAssets;
        this.folder = folderName;
    }

    private Context context;

    @Override
    public final int getCount() {
        if (this.useAssets) {
            return this.files.size();
        }
        return this.imageIds.length;
    }

    List<String> files;

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.emoji_grid_single, null);
        ImageView img = (ImageView) v.findViewById(R.id.grid_image);
        if (!this.useAssets) {
            img.setImageResource(this.imageIds[position]);
        } else {
            // Cells are sized from the width AppHelper reports: for 1080 the image is 540 tall and
            // 1080/2 - 16 = 524 wide, and 8 of padding on each side leaves 508 for the picture.
            img.getLayoutParams().height = (new AppHelper()).getScreenWidth(this.context) / 2;
            img.getLayoutParams().width = (new AppHelper()).getScreenWidth(this.context) / 2 - 16;
            // CENTER draws the image at its own size without scaling, cropping it if it is larger
            // than the cell.
            img.setScaleType(ImageView.ScaleType.CENTER);
            img.setAdjustViewBounds(true);
            img.setPadding(8, 0, 8, 0);

            // The path is the folder, a slash, then the name at this position, so folder "emoji"
            // and name "a.png" give "emoji/a.png".
            final Drawable d = DrawableLoader.loadDrawable(this.context, this.folder + "/" + this.files.get(position));
            img.setImageDrawable(d);
        }
        return v;
    }

    LayoutInflater inflater;
}
