package com.pritelor.birthdayreminder.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.imgtransitionlib.TransitionImageView;
import com.pritelor.birthdayreminder.items.EventItem;

/**
 * Binds an EventItem into a calendar row: title, subtitle and an icon chosen by event type. Unlike
 * the list row, days left play no part.
 */
public class SingleEventCalendarBinding extends android.b.i {

    private final static b_2 sBindingComponent = null;
    private static final SparseIntArray sViewIndexes = new SparseIntArray();

    static {
        sViewIndexes.put(R.id.llitemContent, 4);
        sViewIndexes.put(R.id.image, 5);
    }

    public final TransitionImageView ivImage;
    public final ImageView ivIcon;
    public final LinearLayout llItemContent;
    public final LinearLayout llRoot;
    public final TextView tvEventTitle;
    public final TextView tvEventSubtitle;
    private EventItem mEvent;
    private long mDirtyFlags = -1;

    public SingleEventCalendarBinding(android.b.d bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: 1 to 3 are bound from the event, 4 and 5 come from sViewIndexes, and 0 is the
        // root.
        final Object[] bindings = a(bindingComponent, root, 6, sBindingComponent, sViewIndexes);
        this.ivImage = (TransitionImageView) bindings[5];
        this.ivIcon = (ImageView) bindings[3];
        this.ivIcon.setTag(null);
        this.llItemContent = (LinearLayout) bindings[4];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvEventTitle = (TextView) bindings[2];
        this.tvEventTitle.setTag(null);
        this.tvEventSubtitle = (TextView) bindings[1];
        this.tvEventSubtitle.setTag(null);
        a(root);
        markDirty();
    }

    /**
     * The tag must match "layout/single_event_calender_0" exactly as written. Any other tag, null
     * included, throws.
     */
    public static SingleEventCalendarBinding bind(View view, android.b.d bindingComponent) {
        if ("layout/single_event_calender_0".equals(view.getTag())) {
            return new SingleEventCalendarBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Bit 0x1 marks a new event. The c() pass rebinds on it or on markDirty's 0x2.
     */
    public void setEvent(EventItem Event) {
        this.mEvent = Event;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        a(2);
        super.g();
    }

    @Override
    protected void c() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String clMonthCapAndroidStringDaysCapJavaLangString = null;
        int professionInt = 0;
        EventItem event = mEvent;
        String userName = null;
        Drawable iconName = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (event != null) {
                clMonthCapAndroidStringDaysCapJavaLangString = event.title;
                professionInt = event.eventType;
                userName = event.subtitle;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (professionInt != 5) {
                    dirtyFlags |= 0x4L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Type 5 gets ic_action_local_florist. Any other type, including 0 from a null event,
            // gets ic_action_cake.
            iconName = professionInt == 5 ? a(ivIcon, R.drawable.ic_action_local_florist) : a(ivIcon, R.drawable.ic_action_cake);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            android.b.a.b_2.a(this.ivIcon, iconName);
            android.b.a.c_2.a(this.tvEventTitle, clMonthCapAndroidStringDaysCapJavaLangString);
            android.b.a.c_2.a(this.tvEventSubtitle, userName);
        }
    }

    @Override
    public boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Overwrites the flags rather than OR-ing them. 0x2 alone still rebinds every view.
     */
    public void markDirty() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        g();
    }
}
