/*
 * Binds one EventItem to a list row. The event name goes to tvEventTitle, the day label to
 * tvEventSubtitle, and ivSwipe gets an icon chosen from the event type and from whether the day
 * count is zero. The transition image and the swipe-result views are exposed only as fields for
 * callers to drive. setEvent and invalidateAll set bits in mDirtyFlags under the lock.
 * executeBindings takes those bits, adds the local bits 0x40 or 0x80 to pick the icon branch, and
 * then updates the three views.
 */
package com.pritelor.birthdayreminder.databinding;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.imgtransitionlib.TransitionImageView;
import com.pritelor.birthdayreminder.items.EventItem;

public class SingleEventBinding extends android.binding.ViewDataBinding {

    private final static IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIndexes = new SparseIntArray();

    static {
        // Slots 4 to 9 are id-only views; slots 1 to 3 are the bound subtitle, title and icon,
        // found by their layout tags.
        sViewIndexes.put(R.id.flFullItemForAnimation, 4);
        sViewIndexes.put(R.id.llitemContent, 5);
        sViewIndexes.put(R.id.image, 6);
        sViewIndexes.put(R.id.llItemSwipeResultContent, 7);
        sViewIndexes.put(R.id.swipedText, 8);
        sViewIndexes.put(R.id.swipedActionText, 9);
    }

    public final FrameLayout flFullItemForAnimation;
    public final TransitionImageView ivImage;
    public final AppCompatImageView ivSwipe;
    private final LinearLayout llRoot;
    public final LinearLayout llItemSwipeResultContent;
    public final LinearLayout llItemContent;
    public final AppCompatImageView ivSwipedAction;
    public final TextView tvSwipedText;
    public final TextView tvEventTitle;
    public final TextView tvEventSubtitle;
    private EventItem mEvent;
    private long mDirtyFlags = -1;

    public SingleEventBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots in total, numbered 0 to 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewIndexes);
        this.flFullItemForAnimation = (FrameLayout) bindings[4];
        this.ivImage = (TransitionImageView) bindings[6];
        this.ivSwipe = (AppCompatImageView) bindings[3];
        this.ivSwipe.setTag(null);
        this.llItemSwipeResultContent = (LinearLayout) bindings[7];
        this.llItemContent = (LinearLayout) bindings[5];
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.ivSwipedAction = (AppCompatImageView) bindings[9];
        this.tvSwipedText = (TextView) bindings[8];
        this.tvEventTitle = (TextView) bindings[2];
        this.tvEventTitle.setTag(null);
        this.tvEventSubtitle = (TextView) bindings[1];
        this.tvEventSubtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static SingleEventBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        // Any view without this exact tag raises RuntimeException rather than being cast slot by
        // slot.
        if ("layout/single_event_0".equals(view.getTag())) {
            return new SingleEventBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public static SingleEventBinding bind(View view) {
        return bind(view, android.binding.DataBinder.getDefaultComponent());
    }

    public void setEvent(EventItem Event) {
        this.mEvent = Event;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property id 2 and schedules the pass that writes the views.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String eventName = null;
        // A null event leaves iconIndex 0 and, below, daysUntil 0, so the row shows the white cake
        // icon with null title and subtitle.
        int iconIndex = 0;
        int isAnniversary = 0;
        EventItem event = mEvent;
        String daysLabel = null;
        Drawable icon = null;
        Drawable birthdayIcon = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (event != null) {
                eventName = event.name;
                iconIndex = event.iconIndex;
                daysLabel = event.daysLabel;
            }
            // 0x40 marks the birthday branch and 0x80 the anniversary branch. Only one is set per
            // pass, which limits the drawable lookup below to that branch.
            isAnniversary = ((iconIndex) == (5)) ? 1 : 0;
            if ((dirtyFlags & 0x3L) != 0) {
                if (isAnniversary != 0) {
                    dirtyFlags |= 0x80;
                } else {
                    dirtyFlags |= 0x40;
                }
            }
        }
        // daysUntil is read only here, guarded against a null event. A count of zero selects the
        // white variant of the icon.
        if ((dirtyFlags & 0xc0L) != 0) {
            int daysUntil = event != null ? event.daysUntil : 0;
            int isDaysZero = daysUntil == 0 ? 1 : 0;
            if ((dirtyFlags & 0x40L) != 0) {
                if (isDaysZero != 0) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x80L) != 0) {
                if (isDaysZero != 0) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // Example: iconIndex 3 with daysUntil 0 sets 0x40, so birthdayIcon is the white cake
            // and icon stays null. iconIndex 5 with daysUntil 12 sets 0x80, so icon is the florist
            // drawable and birthdayIcon stays null.
            birthdayIcon = (dirtyFlags & 0x40L) != 0 ? isDaysZero != 0 ? getDrawableFromResource(ivSwipe, R.drawable.ic_action_cake_white) : getDrawableFromResource(ivSwipe, R.drawable.ic_action_cake) : null;
            icon = (dirtyFlags & 0x80L) != 0 ? isDaysZero != 0 ? getDrawableFromResource(ivSwipe, R.drawable.ic_action_flower_white) : getDrawableFromResource(ivSwipe, R.drawable.ic_action_local_florist) : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The two candidates merge into one drawable: birthday rows take birthdayIcon and
            // anniversary rows keep icon.
            icon = (isAnniversary == 0) ? birthdayIcon : icon;
        } else {
            icon = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All three views are written together whenever 0x1 or 0x2 was set. A null drawable
            // clears ivSwipe.
            android.binding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivSwipe, icon);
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
        synchronized (this) {
            // The pass tests 0x1 and 0x2 together, so overwriting the flags with 0x2 still rebinds
            // every bound view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
