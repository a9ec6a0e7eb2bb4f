/*
 * Binds one EventItem to a calendar list row. The name and the day label go to the two text views,
 * and ivIcon shows a florist icon when iconIndex is 5 and a cake icon otherwise. The transition
 * image and the content layout are exposed only as fields. All state moves through mDirtyFlags:
 * setters mark it under the lock, executeBindings takes and clears it, and hasPendingBindings
 * reads it.
 */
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

public class SingleEventCalendarBinding extends android.binding.ViewDataBinding {

    private final static IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIndexes = new SparseIntArray();

    static {
        // Only these two views are looked up by id. Slots 1 to 3 are the bound subtitle, title and
        // icon.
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

    public SingleEventCalendarBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots in total, numbered 0 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewIndexes);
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
        setRootTag(root);
        invalidateAll();
    }

    public static SingleEventCalendarBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        // The root's tag must equal this exact string as the layout writes it; anything else
        // raises RuntimeException.
        if ("layout/single_event_calender_0".equals(view.getTag())) {
            return new SingleEventCalendarBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Bit 0x1 marks a new event. The executeBindings() pass rebinds on it or on invalidateAll()'s
     * 0x2.
     */
    public void setEvent(EventItem Event) {
        this.mEvent = Event;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Snapshots and zeroes the flags in one locked step, so a setEvent during the pass leaves
        // its bit for another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String eventName = null;
        int iconIndex = 0;
        EventItem event = mEvent;
        String daysLabel = null;
        Drawable icon = null;
        // A null event leaves eventName and daysLabel null and iconIndex 0.
        if ((dirtyFlags & 0x3L) != 0) {
            if (event != null) {
                eventName = event.name;
                iconIndex = event.iconIndex;
                daysLabel = event.daysLabel;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (iconIndex != 5) {
                    dirtyFlags |= 0x4L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Unlike the list-row binding, the day count plays no part here. iconIndex 5 gives the
            // florist icon, and any other value, including 0 from a null event, gives the plain
            // cake.
            icon = iconIndex == 5 ? getDrawableFromResource(ivIcon, R.drawable.ic_action_local_florist) : getDrawableFromResource(ivIcon, R.drawable.ic_action_cake);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each pass with 0x1 or 0x2 writes all three views, so a null event clears both texts.
            android.binding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivIcon, icon);
            android.binding.adapters.TextViewBindingAdapter.setText(this.tvEventTitle, eventName);
            android.binding.adapters.TextViewBindingAdapter.setText(this.tvEventSubtitle, daysLabel);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        // Overwrites the flags with 0x2, which the pass treats the same as a new event.
        // requestRebind then schedules a single pass.
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
