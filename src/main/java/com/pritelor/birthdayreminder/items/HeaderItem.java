/*
 * Displays a section title as a FastAdapter row. The holder sets the whole item on the generated
 * header binding, and the drag and swipe setters ignore their arguments.
 */
package com.pritelor.birthdayreminder.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter_extensions.drag.IDraggable;
import com.mikepenz.fastadapter_extensions.swipe.ISwipeable;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.databinding.SingleHeaderEventBinding;

import java.util.List;

/**
 * Section title row. isSwipeable() and isDraggable() are both fixed false.
 */
public class HeaderItem extends AbstractItem implements IDraggable<HeaderItem, IItem>,
        ISwipeable<HeaderItem, IItem> {

    public String title;

    public HeaderItem(String title) {
        this.title = title;
    }

    public HeaderHolder createViewHolder(View view) {
        return new HeaderHolder(view);
    }

    public int getType() {
        // 1 differs from every other item class's value, so header rows get their own view type
        // and holder.
        return 1;
    }

    public int getLayoutRes() {
        return R.layout.single_header_event;
    }

    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    public boolean isSwipeable() {
        return false;
    }

    public HeaderItem withIsSwipeable(boolean swipeable) {
        // Ignores the argument, so headers stay unswipeable whatever a caller requests;
        // withIsDraggable does the same for dragging.
        return this;
    }

    public boolean isDraggable() {
        return false;
    }

    public HeaderItem withIsDraggable(boolean draggable) {
        return this;
    }

    protected static class HeaderHolder extends FastAdapter.ViewHolder<HeaderItem> {

        SingleHeaderEventBinding binding;

        public HeaderHolder(View itemView) {
            super(itemView);
            binding = SingleHeaderEventBinding.bind(itemView);
        }

        @Override
        public void bindView(HeaderItem item, List<Object> list) {
            binding.setHeader(item);
            // Applies the binding immediately instead of on the next frame, so a recycled row
            // shows the new title at once rather than the previous one.
            binding.executePendingBindings();
        }

        @Override
        public void unbindView(HeaderItem item) {
            // Detaches the binding from the item when the row is recycled.
            binding.unbind();
        }
    }
}
