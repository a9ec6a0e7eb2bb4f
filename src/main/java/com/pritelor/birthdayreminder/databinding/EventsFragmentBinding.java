/*
 * Binds a layout whose root FrameLayout holds an EmptyRecyclerView and an ImageView, and exposes
 * both as typed fields. mapBindings fills a three-slot array from the static id table, and the
 * constructor casts the slots into fields. The dirty flag methods report and clear pending rebinds
 * under the object's lock.
 */
package com.pritelor.birthdayreminder.databinding;

import android.view.View;

import com.pritelor.birthdayreminder.R;

public class EventsFragmentBinding extends android.binding.ViewDataBinding  {

    private static final android.binding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // rvEvents goes to slot 1 and ivEmptyView to slot 2, with the root in slot 0, which is why
        // mapBindings is asked for 3 slots.
        sViewsWithIds.put(R.id.rvEvents, 1);
        sViewsWithIds.put(R.id.ivEmptyView, 2);
    }
    // views
    public final com.pritelor.birthdayreminder.cview.EmptyRecyclerView eventsRecyclerView;
    public final android.widget.ImageView emptyImageView;
    private final android.widget.FrameLayout mboundView0;

    public EventsFragmentBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.eventsRecyclerView = (com.pritelor.birthdayreminder.cview.EmptyRecyclerView) bindings[1];
        this.emptyImageView = (android.widget.ImageView) bindings[2];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's layout tag is cleared here, after bind() has checked it, so the same view
        // cannot pass bind() again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The constructor's invalidateAll() replaces this with 1. hasPendingBindings() reports true
     * until executeBindings() sets it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    // True while dirty flags are set.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings hold while
            // they write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Resets the dirty flags; this layout binds no expressions.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
	
    public static EventsFragmentBinding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/fragment_events_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EventsFragmentBinding(bindingComponent, view);
    }
}
