/*
 * Fills a horizontal strip of sticker cards, one per StickerItem, each with a title, an image and
 * a menu area. onCreateViewHolder inflates a card and StickerViewHolder finds its views.
 * onBindViewHolder sets the text from name and the image from resId. A tap on the menu area passes
 * the item's assetPath and the constructor's context to AppHelper.launchApp.
 */
package com.mitanor.moanastickers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.model.StickerItem;
import com.mitanor.moanastickers.utils.AppHelper;

import java.util.ArrayList;

public final class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<StickerItem> stickers;
    Context context;

    public StickerAdapter(Context context, ArrayList<StickerItem> stickers) {
        this.stickers = stickers;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // A null sticker list counts as empty.
        if (this.stickers != null) {
            return this.stickers.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds since onCreateViewHolder only returns StickerViewHolder instances.
        StickerViewHolder vHolder = (StickerViewHolder) holder;
        // Final so the listener captures this position's item; the listener is replaced on each
        // bind, so a recycled card acts for the sticker it now shows.
        final StickerItem sticker = this.stickers.get(position);

        vHolder.titleView.setText(sticker.name);
        vHolder.imageView.setImageResource(sticker.resId);
        vHolder.menuLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                (new AppHelper()).launchApp(context, sticker.assetPath);
            }

        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_card, null);
        final StickerViewHolder vh = new StickerViewHolder(v);
        return vh;
    }


    /**
     * Holds the card's views, looked up once per inflated card.
     */
    public final class StickerViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        protected ImageView imageView;
        protected RelativeLayout menuLayout;

        public StickerViewHolder(View view) {
            super(view);

            this.titleView = (TextView) view.findViewById(R.id.tvTitle);
            this.imageView = (ImageView) view.findViewById(R.id.itemImage);
            this.menuLayout = (RelativeLayout) view.findViewById(R.id.layoutMenu);

            // clicks on the card itself do nothing
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                }
            });
        }
    }
}
