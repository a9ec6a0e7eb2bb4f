package com.pritelor.birthdayreminder.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.databinding.SingleCardBinding;
import com.pritelor.birthdayreminder.utils.GlideUtils;

import java.util.List;

/**
 * Row that shows a single image, photo, loaded through GlideUtils. It holds no other state.
 */
public class PreviewItem extends com.mikepenz.a.b.a_2 {

    public com.google.firebase.c.g photo;

    public PreviewItem(com.google.firebase.c.g photo) {
        this.photo = photo;
    }

    public PreviewHolder createViewHolder(View view) {
        return new PreviewHolder(view);
    }

    // View type id of this item
    public int g() {
        return 2;
    }

    public int h() {
        return R.layout.single_card;
    }

    public RecyclerView.ViewHolder a(View view) {
        return createViewHolder(view);
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to the PreviewItem that created
     * it. Binding still reads the item passed to a(item, list).
     */
    public class PreviewHolder extends com.mikepenz.a.b_2.a_2<PreviewItem> {

        SingleCardBinding binding;

        public PreviewHolder(View view) {
            super(view);
            binding = SingleCardBinding.bindView(view);
        }

        @Override
        public void a(PreviewItem item, List<Object> list) {
            GlideUtils.with(binding.sivCard).b(item.photo).d().c().a(R.drawable.preview).a(600,600).a(binding.sivCard);
        }

        @Override
        public void a(PreviewItem item) {

        }
    }
}
