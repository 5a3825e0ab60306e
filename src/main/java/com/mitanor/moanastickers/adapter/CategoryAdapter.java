/*
 * Shows a vertical list of categories, each row holding a title, a "more" button and its own
 * horizontal list of stickers. onCreateViewHolder inflates a row and CategoryViewHolder looks up
 * its three views once. onBindViewHolder then fills them from the Category at that position and
 * hands the category's sticker list to a new StickerAdapter, passing on the constructor's context.
 */
package com.mitanor.moanastickers.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mitanor.moanastickers.R;
import com.mitanor.moanastickers.model.Category;
import com.mitanor.moanastickers.model.StickerItem;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Caches the row's title, inner list and button, so binding does not search the view tree
     * again.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected RecyclerView stickerList;
        protected Button moreButton;

        public CategoryViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.itemTitle);
            this.stickerList = (RecyclerView) view.findViewById(R.id.recycler_view_list);
            this.moreButton = (Button) view.findViewById(R.id.btnMore);
        }
    }

    private Context context;

    @Override
    public final int getItemCount() {
        // A null category list counts as empty, so the list shows no rows.
        if (this.categories != null) {
            return this.categories.size();
        }
        return 0;
    }

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.categories = categories;
        this.context = context;
    }

    private ArrayList<Category> categories;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CategoryViewHolder instances.
        CategoryViewHolder catVHolder = (CategoryViewHolder) holder;
        // Final so the click listener below can capture it; each bind captures the name of the
        // category now at this position.
        final String categoryName = this.categories.get(position).name;
        ArrayList<StickerItem> stickerList = this.categories.get(position).stickers;
        catVHolder.title.setText(categoryName);

        // A fresh inner adapter is made on every bind, so a recycled row never keeps the stickers
        // of the category it showed before.
        StickerAdapter itemListDataAdapter = new StickerAdapter(this.context, stickerList);

        catVHolder.stickerList.setHasFixedSize(true);
        catVHolder.stickerList.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));

        catVHolder.stickerList.setAdapter(itemListDataAdapter);
        // With nested scrolling off, the horizontal inner list takes no part in the outer list's
        // nested scroll handling.
        catVHolder.stickerList.setNestedScrollingEnabled(false);

        // Replaces any listener from an earlier bind of this recycled row.
        catVHolder.moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                Toast.makeText(v.getContext(), "click event on more, " + categoryName, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null);
        CategoryViewHolder vh = new CategoryViewHolder(v);
        return vh;
    }
}
