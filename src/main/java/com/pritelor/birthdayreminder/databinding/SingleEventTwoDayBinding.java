/*
 * Binds one EventItem to a row layout with a label, a name, a type icon and a card background.
 * setEvent stores the item, sets dirty bit 0x1 and requests a rebind. executeBindings later takes
 * and clears the dirty bits under the lock, derives every view value from the item and pushes the
 * values through the binding adapters. The constructor pulls the views out of the inflated tree
 * and calls invalidateAll, so a first bind happens even when no event has been set.
 */
package com.pritelor.birthdayreminder.databinding;

import android.view.View;

import com.pritelor.birthdayreminder.R;

public class SingleEventTwoDayBinding extends android.binding.ViewDataBinding  {

    private static final android.binding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The image view has no binding expression and is found by id; R.id.image lands in slot 5 of
     * the bindings array, after the tagged views in slots 0 to 4.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image, 5);
    }
    // views
    public final com.pritelor.birthdayreminder.imgtransitionlib.TransitionImageView image;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootContainer;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout cardContainer;
    @android.support.annotation.NonNull
    public final android.widget.TextView eventText;
    @android.support.annotation.NonNull
    public final android.widget.TextView dayLabel;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.AppCompatImageView typeIcon;
    // variables
    private com.pritelor.birthdayreminder.items.EventItem mEvent;

    public SingleEventTwoDayBinding(android.binding.BindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 to 4 hold the views tagged by the layout, and 5 holds the image found
        // through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.image = (com.pritelor.birthdayreminder.imgtransitionlib.TransitionImageView) bindings[5];
        this.typeIcon = (android.support.v7.widget.AppCompatImageView) bindings[4];
        this.typeIcon.setTag(null);
        this.cardContainer = (android.widget.LinearLayout) bindings[1];
        this.cardContainer.setTag(null);
        this.rootContainer = (android.widget.LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.dayLabel = (android.widget.TextView) bindings[3];
        this.dayLabel.setTag(null);
        this.eventText = (android.widget.TextView) bindings[2];
        this.eventText.setTag(null);
        // Attaches this binding to the root view so later lookups on that view return it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a root still carrying the single_event_two_day layout tag is accepted; any other tag
     * throws a RuntimeException that names the tag found.
     */
    public static SingleEventTwoDayBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.binding.BindingComponent bindingComponent) {
        if (!"layout/single_event_two_day_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SingleEventTwoDayBinding(bindingComponent, view);
    }
    /**
     * No property-change notification is sent; the new item reaches the views only on the next
     * executeBindings.
     */
    public void setEvent(com.pritelor.birthdayreminder.items.EventItem Event) {
        this.mEvent = Event;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are snapshotted and reset under the lock, so a setEvent arriving during the
        // bind sets a fresh dirty bit instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int eventType = 0;
        int eventEventDaysUntil = 0;
        int eventIconIndex = 0;
        java.lang.String eventName = null;
        java.lang.String todayEventTypeText = null;
        java.lang.String eventTypeAnniversaryTextAnniversaryTextBirthdayText = null;
        com.pritelor.birthdayreminder.items.EventItem event = mEvent;
        android.graphics.drawable.Drawable cardContainerBackground = null;
        android.graphics.drawable.Drawable typeIconDrawable = null;

        boolean eventTypeAnniversaryEventType5Boolean0Boolean1 = false;
        boolean eventEventDaysUntilToday0Boolean0Boolean1 = false;
        boolean eventIconIndexFlower5Boolean0Boolean1 = false;

        // Bit 0x1 (event set) or bit 0x2 (invalidateAll) triggers a full recompute; the
        // constructor sets 0x2, so the first pass always runs.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null event the defaults stay: icon index 0 and daysUntil 0. The row then
                // shows "Today Birthday", the cake icon, the widget_background card and no name.
                if (event != null) {
                    // read event.iconIndex, the event type
                    eventType = event.iconIndex;
                    // read event.daysUntil
                    eventEventDaysUntil = event.daysUntil;
                    // read event.iconIndex
                    eventIconIndex = event.iconIndex;
                    // read event.name
                    eventName = event.name;
                }


                // read event.type == 5
                eventTypeAnniversaryEventType5Boolean0Boolean1 = (eventType) == (5);
                // read event.daysUntil == 0
                eventEventDaysUntilToday0Boolean0Boolean1 = (eventEventDaysUntil) == (0);
                // read event.iconIndex == 5
                eventIconIndexFlower5Boolean0Boolean1 = (eventIconIndex) == (5);
            // Bits 0x4 to 0x80 record which branch each test took; nothing later in this method
            // reads them.
            if((dirtyFlags & 0x3L) != 0) {
                if(eventTypeAnniversaryEventType5Boolean0Boolean1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(eventEventDaysUntilToday0Boolean0Boolean1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(eventIconIndexFlower5Boolean0Boolean1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read event.type == 5 ? "Anniversary" : "Birthday"
                eventTypeAnniversaryTextAnniversaryTextBirthdayText = (eventTypeAnniversaryEventType5Boolean0Boolean1) ? "Anniversary" : "Birthday";
                // read event.daysUntil == 0 ? @drawable/widget_background : @drawable/empty_image
                cardContainerBackground = (eventEventDaysUntilToday0Boolean0Boolean1) ? getDrawableFromResource(this.cardContainer, R.drawable.widget_background) : getDrawableFromResource(this.cardContainer, R.drawable.empty_image);
                // read event.iconIndex == 5 ? @drawable/ic_action_flower_white : @drawable/ic_action_cake_white
                typeIconDrawable = (eventIconIndexFlower5Boolean0Boolean1) ? getDrawableFromResource(this.typeIcon, R.drawable.ic_action_flower_white) : getDrawableFromResource(this.typeIcon, R.drawable.ic_action_cake_white);
                // read "Today " + (event.type == 5 ? "Anniversary" : "Birthday")
                todayEventTypeText = "Today " + eventTypeAnniversaryTextAnniversaryTextBirthdayText;
        }
        // Example: iconIndex 5, daysUntil 3 and a name give the flower icon, the empty_image
        // background, the label "Today Anniversary" and the name. Both the icon and the
        // Anniversary wording test iconIndex, and the label always starts with "Today " whatever
        // daysUntil is.
        if ((dirtyFlags & 0x3L) != 0) {

            android.binding.adapters.ImageViewBindingAdapter.setImageDrawable(this.typeIcon, typeIconDrawable);
            android.binding.adapters.ViewBindingAdapter.setBackground(this.cardContainer, cardContainerBackground);
            android.binding.adapters.TextViewBindingAdapter.setText(this.dayLabel, todayEventTypeText);
            android.binding.adapters.TextViewBindingAdapter.setText(this.eventText, eventName);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them; bit 0x2 alone makes
                // executeBindings recompute everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): event
        flag 1 (0x2L): null
        flag 2 (0x4L): event.type == 5 is false
        flag 3 (0x8L): event.type == 5 is true
        flag 4 (0x10L): event.iconIndex == 5 is false
        flag 5 (0x20L): event.iconIndex == 5 is true
        flag 6 (0x40L): event.daysUntil == 0 is false
        flag 7 (0x80L): event.daysUntil == 0 is true
    flag mapping end*/
}
