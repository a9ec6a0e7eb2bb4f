package com.pritelor.birthdayreminder.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.cview.SquareImageView;

import java.util.List;

/**
 * Row that shows one photo filter's bitmap.
 */
public class FilterItem extends com.mikepenz.fastadapter.items.AbstractItem {

    public com.zomato.photofilters.b.a_2 filter;

    public FilterItem(com.zomato.photofilters.b.a_2 filter) {
        this.filter = filter;
    }

    public FilterHolder createViewHolder(View view) {
        return new FilterHolder(view);
    }

    @Override
    public int getType() {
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

    public class FilterHolder extends com.mikepenz.fastadapter.FastAdapter.ViewHolder<FilterItem> {

        SquareImageView imageView;

        public FilterHolder(View view) {
            super(view);
            // Looked up directly by id instead of through a generated binding.
            imageView = (SquareImageView) view.findViewById(R.id.sivImageFilter);
        }

        @Override
        public void bindView(FilterItem item, List<Object> list) {
            // Shows the bitmap held by the filter; nothing here applies the filter.
            imageView.setImageBitmap(item.filter.b);
        }

        @Override
        public void unbindView(FilterItem item) {

        }
    }
}
