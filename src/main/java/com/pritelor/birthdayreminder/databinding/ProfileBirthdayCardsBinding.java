/*
 * Binds a screen whose CoordinatorLayout root holds a LinearLayout, a SquareImageView, a
 * FloatingActionButton and an ImageView, and exposes the four children as typed fields.
 * mapBindings fills a five-slot array from the static id table. The constructor casts the slots
 * into fields, clears the root's layout tag and records the binding on the root. The dirty flag
 * tracks whether the framework still owes a rebind.
 */
package com.pritelor.birthdayreminder.databinding;

import android.view.View;

import com.pritelor.birthdayreminder.R;

public class ProfileBirthdayCardsBinding extends android.binding.ViewDataBinding  {

    private static final android.binding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llRootView, 1);
        // The ids map to slots 1 to 4 in this order, so sivFrame is read from bindings[2] and fab
        // from bindings[3].
        sViewsWithIds.put(R.id.sivFrame, 2);
        sViewsWithIds.put(R.id.fab, 3);
        sViewsWithIds.put(R.id.ivShareFacebook, 4);
    }
    // views
    public final android.support.design.widget.FloatingActionButton fab;
    /**
     * The root is kept private, so callers reach the screen only through the four public children.
     */
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    public final android.widget.ImageView ivShareFacebook;
    public final android.widget.LinearLayout llRootView;
    public final com.pritelor.birthdayreminder.cview.SquareImageView sivFrame;

    public ProfileBirthdayCardsBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.fab = (android.support.design.widget.FloatingActionButton) bindings[3];
        this.ivShareFacebook = (android.widget.ImageView) bindings[4];
        this.llRootView = (android.widget.LinearLayout) bindings[1];
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sivFrame = (com.pritelor.birthdayreminder.cview.SquareImageView) bindings[2];
        setRootTag(root);
        // Runs last so that every field is set before the first rebind is requested.
        invalidateAll();
    }
    /**
     * The constructor's invalidateAll() replaces this all-ones start value with 1. Either way
     * hasPendingBindings() reports true until executeBindings() sets it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    // True while dirty flags are set.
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
     * Expects the activity layout's tag; any other tag, or none, throws a RuntimeException naming
     * the tag found.
     */
    public static ProfileBirthdayCardsBinding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/activity_profile_birthday_cards_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileBirthdayCardsBinding(bindingComponent, view);
    }
}
