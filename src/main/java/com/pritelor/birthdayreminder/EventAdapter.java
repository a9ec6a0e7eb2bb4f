/*
 * Feeds a RecyclerView from a list of EventItem, with one data-bound row per item.
 * onCreateViewHolder inflates single_event_calender into a SingleEventCalendarBinding and keeps it
 * in an EventViewHolder. onBindViewHolder puts the event into that binding and loads its image
 * over a round lettered placeholder. It also makes the row open ShowBirthdayActivity for that
 * event.
 */
package com.pritelor.birthdayreminder;

import android.binding.DataBinder;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pritelor.birthdayreminder.databinding.SingleEventCalendarBinding;
import com.pritelor.birthdayreminder.items.EventItem;
import com.pritelor.birthdayreminder.textdrawable.ColorGenerator;
import com.pritelor.birthdayreminder.textdrawable.TextDrawable;
import com.pritelor.birthdayreminder.utils.GlideUtils;

import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied; getItemCount and onBindViewHolder read it on every call, so
     * the row count and positions come straight from this list.
     */
    public List<EventItem> events;
    Context context;

    public EventAdapter(List<EventItem> events, Context context) {
        this.events = events;

        this.context = context;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates EventViewHolder, whatever
        // the view type.
        EventViewHolder eventViewHolder = (EventViewHolder) holder;

        // event.name must be non-empty, because the placeholder below reads its first character.
        EventItem event = events.get(position);
        eventViewHolder.binding.setEvent(event);
        // Applies the bound values now instead of on the next frame, so a recycled row does not
        // show the previous event while it is measured and drawn.
        eventViewHolder.binding.executePendingBindings();

        // Placeholder shows the first letter of the name on a colour derived from the name
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .width(100)
                .height(100)
                .endConfig()
                .buildRound("" + event.name.charAt(0), ColorGenerator.DEFAULT.getColor(event.name));

        // Both the disk cache and the memory cache are turned off, so every bind loads imageUri
        // again instead of a cached copy. The lettered drawable shows while that load runs.
        GlideUtils.with(context)
                .load(event.imageUri)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .placeholder(drawable)
                .into(eventViewHolder.binding.ivImage);


        // The tag is set again on every bind, so when this row is recycled the click reads the
        // event it shows now, not the one it was first bound to.
        eventViewHolder.binding.llRoot.setTag(event);
        eventViewHolder.binding.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ShowBirthdayActivity.launch(context, (EventItem) view.getTag());
            }
        });
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // attachToParent is false because the RecyclerView adds the row itself. Every view type
        // gets this same layout.
        SingleEventCalendarBinding binding = DataBinder.inflate(LayoutInflater.from(parent.getContext()), R.layout.single_event_calender, parent, false);

        return new EventViewHolder(binding);

    }

    /**
     * Keeps the binding so onBindViewHolder reaches the row's views through its fields instead of
     * searching the view tree.
     */
    public static class EventViewHolder extends RecyclerView.ViewHolder {
        SingleEventCalendarBinding binding;

        public EventViewHolder(SingleEventCalendarBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
