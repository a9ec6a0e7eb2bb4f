/*
 * Models one stored person's birthday as a list row. The Cursor constructor reads a row's columns,
 * derives the days remaining, their label and the age from the birthday string, and replaces
 * missing phone or email values with a text marker. The item is also Parcelable, orders by days
 * remaining, and is swipeable through a flag the swipe extension can change. EventHolder binds the
 * item, switches between normal and swipe-result content by selection, marks today's birthdays,
 * and loads the image over a first-letter placeholder. A click action set on the item is copied
 * into the holder and run when the swiped-action icon is tapped.
 */
package com.pritelor.birthdayreminder.items;

import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.RecyclerView;
import android.transition.TransitionManager;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter_extensions.drag.IDraggable;
import com.mikepenz.fastadapter_extensions.swipe.ISwipeable;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.databinding.SingleEventBinding;
import com.pritelor.birthdayreminder.textdrawable.ColorGenerator;
import com.pritelor.birthdayreminder.textdrawable.TextDrawable;
import com.pritelor.birthdayreminder.utils.BirthdayUtils;
import com.pritelor.birthdayreminder.utils.GlideUtils;

import java.util.List;

public class EventItem extends AbstractItem implements Parcelable, IDraggable<EventItem, IItem>, ISwipeable<EventItem, IItem>, Comparable {

    /**
     * Any non-zero value makes bindView show the swipe-result layout instead of the normal
     * content; 0 shows the normal content.
     */
    public int selection;
    /**
     * isSwipeable() returns this flag. It is true unless changed after construction, including for
     * items restored from a parcel.
     */
    public boolean swipeable = true;
    public String name;
    public String phone;
    public String email;
    public String imageUri;
    public String birthday;
    public String ageLabel;
    public String daysLabel;
    public String specialId;
    public int iconIndex;
    public int daysUntil;
    public long eventId;
    public int position;

    /**
     * Not parcelled. bindView copies it into the holder, so it must be set before the row is bound
     * to take effect.
     */
    private Runnable clickAction;

    /**
     * Reads from the cursor's current row, so the caller must position the cursor first; each
     * column is looked up by name.
     */
    public EventItem(Cursor data) {
        eventId = data.getLong(data.getColumnIndex("_id"));
        name = data.getString(data.getColumnIndex("persons_name"));
        birthday = data.getString(data.getColumnIndex("persons_birthday"));
        daysUntil = BirthdayUtils.daysUntil(birthday);
        // Labels by distance: 0 gives the today text, 1 the tomorrow text, and anything else the
        // formatted month and day plus the count. For example, 12 gives the date followed by " -
        // 12 days".
        if (daysUntil == 0) {
            daysLabel = "It's today";
        } else if (daysUntil == 1) {
            daysLabel = "Tomorrow";
        } else {
            daysLabel = BirthdayUtils.formatMonthDay(birthday) + " - " + daysUntil + " days";
        }
        phone = data.getString(data.getColumnIndex("persons_phonnumber"));
        // A null, empty or "0" value counts as missing, so a stored "0" becomes "Not available";
        // email gets the same rule below.
        if (phone == null || phone.equals("0") || phone.isEmpty()) {
            phone = "Not available";
        }
        email = data.getString(data.getColumnIndex("persons_email"));
        if (email == null || email.equals("0") || email.isEmpty()) {
            email = "Not available";
        }
        ageLabel = BirthdayUtils.ageFromBirthdate(birthday);
        imageUri = data.getString(data.getColumnIndex("persons_image"));
        specialId = data.getString(data.getColumnIndex("persons_specialid"));
        // A null icon column gives index 0; any other value goes through Integer.parseInt, which
        // throws on non-numeric text.
        if (data.getString(data.getColumnIndex("persons_icon")) != null) {
            iconIndex = Integer.parseInt(data.getString(data.getColumnIndex("persons_icon")));
        } else iconIndex = 0;
    }

    /**
     * Must read in writeToParcel's order. selection, position, specialId and clickAction are not
     * in the parcel, so a restored item has them as 0 or null.
     */
    protected EventItem(Parcel in) {
        eventId = in.readLong();
        name = in.readString();
        phone = in.readString();
        email = in.readString();
        imageUri = in.readString();
        birthday = in.readString();
        ageLabel = in.readString();
        daysLabel = in.readString();
        iconIndex = in.readInt();
        daysUntil = in.readInt();
    }

    public static final Creator<EventItem> CREATOR = new Creator<EventItem>() {
        @Override
        public EventItem createFromParcel(Parcel in) {
            return new EventItem(in);
        }

        @Override
        public EventItem[] newArray(int size) {
            return new EventItem[size];
        }
    };

    /**
     * Leaves birthday, email and both labels null and daysUntil at 0, so bindView takes its today
     * branch for such an item unless daysUntil is set later.
     */
    public EventItem(String name, String phone, String imageUri, String specialId) {
        this.name = name;
        this.phone = phone;
        this.imageUri = imageUri;
        this.specialId = specialId;
    }

    public int compareDays (EventItem other) {
        // Negative when this birthday comes sooner. For example, 3 days against 10 gives -7, so
        // sorting puts the nearest birthday first.
        return this.daysUntil - other.daysUntil;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.single_event;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    public void setSelection(int state) {
        this.selection = state;
    }

    public void setClickAction(Runnable action) {
        clickAction = action;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getSpecialId() {
        return specialId;
    }

    @Override
    public int compareTo(Object obj) {
        // Casts the argument, so comparing with anything other than an EventItem throws
        // ClassCastException.
        return compareDays((EventItem) obj);
    }

    @Override
    public String toString() {
        return "EventHelper{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", days=" + daysUntil +
                '}';
    }

    public EventHolder createViewHolder(View view) {
        return new EventHolder(view);
    }

    @Override
    public boolean isSwipeable() {
        return swipeable;
    }

    @Override
    public EventItem withIsSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
        return this;
    }

    @Override
    public boolean isDraggable() {
        return false;
    }

    @Override
    public EventItem withIsDraggable(boolean draggable) {
        // Ignores the argument, so isDraggable stays false.
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(eventId);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(imageUri);
        dest.writeString(birthday);
        dest.writeString(ageLabel);
        dest.writeString(daysLabel);
        dest.writeInt(iconIndex);
        dest.writeInt(daysUntil);
    }

    public static class EventHolder extends FastAdapter.ViewHolder<EventItem> {

        public SingleEventBinding binding;
        /**
         * Set from the item on each bind and cleared on unbind, so a recycled row never runs the
         * action of the item it showed before.
         */
        public Runnable pendingAction;

        public EventHolder(View view) {
            super(view);
            this.binding = SingleEventBinding.bind(view);
            binding.ivSwipedAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pendingAction != null) {
                        pendingAction.run();
                    }
                }
            });
        }

        @Override
        public void unbindView(EventItem item) {
            // Besides unbinding, this clears both text views, the swipe icon's color filter and
            // the pending action, so none of them carry over to the next item bound here.
            binding.unbind();
            binding.tvEventSubtitle.setText(null);
            binding.tvEventTitle.setText(null);
            binding.ivSwipe.setColorFilter(null);
            pendingAction = null;
        }

        @Override
        public void bindView(EventItem item, List<Object> list) {
            binding.setEvent(item);
            // Runs the pending bindings now instead of at the next frame, so the bound views are
            // current before the code below changes them.
            binding.executePendingBindings();

            // Placeholder showing the first letter of the name
            TextDrawable letter = TextDrawable.builder().beginConfig().width(100).height(100).endConfig().build("" + item.name.charAt(0), ColorGenerator.DEFAULT.getColor(item.name));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Starts a delayed transition before the visibility changes below so the swap
                // between the two layouts animates; it is skipped before KitKat.
                TransitionManager.beginDelayedTransition(binding.flFullItemForAnimation);
            }

            binding.llItemSwipeResultContent.setVisibility(item.selection != 0 ? View.VISIBLE : View.GONE);
            binding.llItemContent.setVisibility(item.selection != 0 ? View.GONE : View.VISIBLE);

            // For a birthday today, this appends a space and the character for code point 0x1F389
            // to the subtitle and tints the swipe icon with a fixed color. Other days clear the
            // tint so a recycled view doesn't keep it.
            if (item.daysUntil == 0) {
                binding.tvEventSubtitle.append(" " + new String(Character.toChars(0x1F389)));
                ColorStateList todayTint = ColorStateList.valueOf(Color.parseColor("#536DFE"));
                ImageViewCompat.setImageTintList(binding.ivSwipe, todayTint);
            } else {
                ImageViewCompat.setImageTintList(binding.ivSwipe, null);
            }

            // Copied here because the holder's click listener reads pendingAction, not the item.
            pendingAction = item.clickAction;

            // Disk and memory caching are both off, so every bind fetches imageUri again instead
            // of reusing a cached copy; the letter drawable shows until it loads.
            GlideUtils.with(binding.ivImage)
                    .load(item.imageUri)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .placeholder(letter)
                    .into(binding.ivImage);
        }
    }
}
