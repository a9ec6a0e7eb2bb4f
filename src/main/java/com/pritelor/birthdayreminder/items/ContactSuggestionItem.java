/*
 * Represents one suggested contact as a FastAdapter list row and as a Parcelable, so its six
 * string fields can be shown in a list and passed between Android components. The adapter asks the
 * item for its view type and layout, then calls getViewHolder. The returned holder binds the item
 * to the generated data-binding class and wires the row's add button. Tapping that button hands
 * the bound item to AddEventActivity.startFromSuggestion. Swiping and dragging are declared
 * through the extension interfaces but stay off, because their getters return false and their
 * setters change nothing.
 */
package com.pritelor.birthdayreminder.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter_extensions.drag.IDraggable;
import com.mikepenz.fastadapter_extensions.swipe.ISwipeable;
import com.pritelor.birthdayreminder.AddEventActivity;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.databinding.SingleContactSuggestionBinding;

import java.util.List;

public class ContactSuggestionItem extends AbstractItem
        implements Parcelable, IDraggable<ContactSuggestionItem, IItem>, ISwipeable<ContactSuggestionItem, IItem> {

    public String eventDate;
    public String contactName;
    public String phoneNumber;
    public String emailAddress;
    public String organization;
    public String imageUri;

    /**
     * Parameters run name, phone, email, organization, date, image. That is not the order the
     * fields are declared in, so callers must follow this signature rather than the field list.
     */
    public ContactSuggestionItem(String contactName, String phoneNumber, String emailAddress, String organization, String eventDate, String imageUri) {
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
        this.emailAddress = emailAddress;
        this.organization = organization;
        this.eventDate = eventDate;
        this.imageUri = imageUri;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other swaps values between fields on restore.
     */
    protected ContactSuggestionItem(Parcel in) {
        contactName = in.readString();
        phoneNumber = in.readString();
        emailAddress = in.readString();
        organization = in.readString();
        eventDate = in.readString();
        imageUri = in.readString();
    }

    public static final Creator<ContactSuggestionItem> CREATOR = new Creator<ContactSuggestionItem>() {
        @Override
        public ContactSuggestionItem createFromParcel(Parcel in) {
            return new ContactSuggestionItem(in);
        }

        @Override
        public ContactSuggestionItem[] newArray(int size) {
            return new ContactSuggestionItem[size];
        }
    };

    public int getType() {
        // Each of these item classes returns a different number here, 0 through 6 across them,
        // which lets one adapter tell their rows apart and pick the matching holder.
        return 3;
    }

    public int getLayoutRes() {
        return R.layout.single_contact_suggestion;
    }

    public ContactSuggestionHolder createViewHolder(View view) {
        return new ContactSuggestionHolder(view);
    }

    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    /**
     * Fixed false, unlike EventItem, whose isSwipeable() returns its swipeable flag.
     */
    public boolean isSwipeable() {
        return false;
    }

    public ContactSuggestionItem withIsSwipeable(boolean swipeable) {
        // Ignores its argument, so isSwipeable keeps returning false; withIsDraggable below
        // behaves the same way for dragging.
        return this;
    }

    public boolean isDraggable() {
        return false;
    }

    public ContactSuggestionItem withIsDraggable(boolean draggable) {
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactName);
        dest.writeString(phoneNumber);
        dest.writeString(emailAddress);
        dest.writeString(organization);
        dest.writeString(eventDate);
        dest.writeString(imageUri);
    }

    protected static class ContactSuggestionHolder extends FastAdapter.ViewHolder<ContactSuggestionItem> {

        SingleContactSuggestionBinding binding;

        public ContactSuggestionHolder(View itemView) {
            super(itemView);
            binding = SingleContactSuggestionBinding.bind(itemView);
        }

        @Override
        public void bindView(ContactSuggestionItem item, List<Object> list) {
            binding.setSuggestion(item);
            binding.executePendingBindings();
            // A new listener replaces the previous one on each bind. It reads
            // binding.getSuggestion() at click time rather than capturing item, so a recycled row
            // opens the suggestion bound most recently.
            binding.acbAddEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddEventActivity.startFromSuggestion(view.getContext(), binding.getSuggestion());
                }
            });
        }

        @Override
        public void unbindView(ContactSuggestionItem item) {
            binding.unbind();
        }
    }
}
