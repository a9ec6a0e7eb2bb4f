package com.pritelor.birthdayreminder.items;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mikepenz.a.l;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.databinding.SingleHeaderEventBinding;

import java.util.List;

/**
 * Section title row. u_() and v_() are both fixed false.
 */
public class HeaderItem extends com.mikepenz.a.b.a_2 implements com.mikepenz.b.a.a_2<EventItem, l>,
        com.mikepenz.b.b.a_2<EventItem, l> {

    public String title;

    public HeaderItem(String title) {
        this.title = title;
    }

    public HeaderHolder createViewHolder(View view) {
        return new HeaderHolder(view);
    }

    /**
     * 1. Must stay distinct from the values the other item classes return, 0 to 6.
     */
    public int g() {
        return 1;
    }

    public int h() {
        return R.layout.single_header_event;
    }

    public RecyclerView.ViewHolder a(View view) {
        return createViewHolder(view);
    }

    public boolean u_() {
        return false;
    }

    public boolean v_() {
        return false;
    }

    protected static class HeaderHolder extends com.mikepenz.a.b_2.a_2<HeaderItem> {

        SingleHeaderEventBinding binding;

        public HeaderHolder(View itemView) {
            super(itemView);
            binding = SingleHeaderEventBinding.bind(itemView);
        }

        @Override
        public void a(HeaderItem item, List<Object> list) {
            binding.setHeader(item);
            binding.b();
        }

        @Override
        public void a(HeaderItem item) {
            binding.e();
        }
    }
}
