/*
 * Shows one Firebase Storage image as a card in a FastAdapter list; the holder loads it through
 * GlideUtils into the card's image view.
 */
package com.pritelor.birthdayreminder.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.storage.StorageReference;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.databinding.SingleCardBinding;
import com.pritelor.birthdayreminder.utils.GlideUtils;

import java.util.List;

public class PreviewItem extends AbstractItem {

    public StorageReference photo;

    public PreviewItem(StorageReference photo) {
        this.photo = photo;
    }

    public PreviewHolder createViewHolder(View view) {
        return new PreviewHolder(view);
    }

    // View type id of this item
    public int getType() {
        // 2 differs from every other item class's value.
        return 2;
    }

    public int getLayoutRes() {
        return R.layout.single_card;
    }

    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to the PreviewItem that created
     * it. Binding still reads the item passed to bindView(item, list).
     */
    public class PreviewHolder extends FastAdapter.ViewHolder<PreviewItem> {

        SingleCardBinding binding;

        public PreviewHolder(View view) {
            super(view);
            binding = SingleCardBinding.bind(view);
        }

        @Override
        public void bindView(PreviewItem item, List<Object> list) {
            // Requests a fixed 600 by 600 size with no fade animation and no transformation,
            // showing the preview drawable until the image arrives.
            GlideUtils.with(binding.sivCard).load(item.photo).dontAnimate().dontTransform().placeholder(R.drawable.preview).override(600,600).into(binding.sivCard);
        }

        /**
         * Nothing is released here; the next bind starts a new load into the same view.
         */
        @Override
        public void unbindView(PreviewItem item) {

        }
    }
}
