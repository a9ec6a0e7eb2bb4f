/*
 * Wraps a photo-filter ThumbnailItem as a FastAdapter row. Its holder looks up a SquareImageView
 * by id and shows the thumbnail's bitmap.
 */
package com.pritelor.birthdayreminder.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.cview.SquareImageView;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

public class FilterItem extends AbstractItem {

    public ThumbnailItem thumbnail;

    public FilterItem(ThumbnailItem thumbnail) {
        this.thumbnail = thumbnail;
    }

    public FilterHolder createViewHolder(View view) {
        return new FilterHolder(view);
    }

    @Override
    public int getType() {
        // Differs from every other item class's value, so filter rows get their own view type and
        // holder.
        return 4;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.single_card_filter;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    /**
     * Inner class, so each holder also keeps a reference to the FilterItem that created it;
     * binding still reads the item it is given.
     */
    public class FilterHolder extends FastAdapter.ViewHolder<FilterItem> {

        SquareImageView imageView;

        public FilterHolder(View view) {
            super(view);
            imageView = (SquareImageView) view.findViewById(R.id.sivImageFilter);
        }

        @Override
        public void bindView(FilterItem item, List<Object> list) {
            // Shows the thumbnail's bitmap; nothing here applies the filter.
            imageView.setImageBitmap(item.thumbnail.image);
        }

        /**
         * Nothing is released, so the old bitmap stays in the view until the next bind replaces
         * it.
         */
        @Override
        public void unbindView(FilterItem item) {

        }
    }
}
