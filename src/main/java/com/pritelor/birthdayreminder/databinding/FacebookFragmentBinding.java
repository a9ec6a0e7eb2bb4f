/*
 * Binds a layout whose root LinearLayout holds a Facebook SDK LoginButton and a ProgressBar, and
 * exposes both as typed fields. The static id table maps each view id to a slot, and mapBindings
 * fills a three-slot array. The constructor casts the slots, clears the root's tag and schedules a
 * first rebind through invalidateAll.
 */
package com.pritelor.birthdayreminder.databinding;

import android.view.View;

import com.pritelor.birthdayreminder.R;

public class FacebookFragmentBinding extends android.binding.ViewDataBinding  {

    private static final android.binding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.login_button, 1);
        // login_button fills slot 1 and pbFLRLoading fills slot 2, so bindings[2] is read as
        // loadingProgressBar.
        sViewsWithIds.put(R.id.pbFLRLoading, 2);
    }
    // views
    public final com.facebook.login.widget.LoginButton loginButton;
    public final android.widget.ProgressBar loadingProgressBar;
    private final android.widget.LinearLayout mboundView0;

    public FacebookFragmentBinding(android.binding.BindingComponent bindingComponent, View root) {
        // Passing 0 local fields means the base class watches no observable objects for this
        // binding.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.loginButton = (com.facebook.login.widget.LoginButton) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.loadingProgressBar = (android.widget.ProgressBar) bindings[2];
        setRootTag(root);
        // Sets the dirty flag to 1 and asks the base class for a rebind, which later runs
        // executeBindings.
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
     * The check calls equals on the literal, so a view with no tag fails with a message ending in
     * null rather than a NullPointerException.
     */
    public static FacebookFragmentBinding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/fragment_facebook_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FacebookFragmentBinding(bindingComponent, view);
    }
}
