/*
 * Binds a dialog layout whose root LinearLayout holds a RatingBar and two AppCompatButtons, and
 * exposes them as rateRatingBar, cancelButton and getProButton. The static id table puts the
 * rating bar in slot 1 and the buttons in slots 2 and 3, and mapBindings fills a four-slot array.
 * The constructor casts each slot and schedules a first rebind through invalidateAll.
 */
package com.pritelor.birthdayreminder.databinding;

import android.view.View;
import android.widget.RatingBar;

import com.pritelor.birthdayreminder.R;

public class RateItDialogBinding extends android.binding.ViewDataBinding  {

    private static final android.binding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rbDUTRateit, 1);
        sViewsWithIds.put(R.id.acbDUTCencel, 2);
        // Swapping slots 2 and 3 here would swap which field holds the cancel button and which
        // holds the get-pro button.
        sViewsWithIds.put(R.id.acbDUTGetpro, 3);
    }
    // views
    public final android.support.v7.widget.AppCompatButton cancelButton;
    public final android.support.v7.widget.AppCompatButton getProButton;
    private final android.widget.LinearLayout mboundView0;
    public final RatingBar rateRatingBar;

    public RateItDialogBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cancelButton = (android.support.v7.widget.AppCompatButton) bindings[2];
        this.getProButton = (android.support.v7.widget.AppCompatButton) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared after bind() has matched it, so calling bind() on the same
        // view again throws.
        this.mboundView0.setTag(null);
        this.rateRatingBar = (android.widget.RatingBar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * The constructor's invalidateAll() replaces this all-ones value with 1. hasPendingBindings()
     * reports true until executeBindings() runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    // True while dirty flags are set.
    @Override
    public boolean hasPendingBindings() {
        // Locks on this binding, the same monitor that invalidateAll and executeBindings use, so
        // the flag is read consistently.
        synchronized (this) {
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
	
    /**
     * Checks the view tag against this dialog layout's name before constructing; a mismatch
     * throws.
     */
    public static RateItDialogBinding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/dialouge_rateit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RateItDialogBinding(bindingComponent, view);
    }
}
