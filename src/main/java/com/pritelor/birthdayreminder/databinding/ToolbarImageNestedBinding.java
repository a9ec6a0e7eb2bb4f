/*
 * Binds a collapsing toolbar layout with a CoordinatorLayout root and fills the shared
 * CollapsingToolbarBinding fields from its own views. The public constructor runs mapBindings into
 * a six-slot array and hands the array to a private constructor. That constructor casts the slots
 * into the base class fields, clears the root's tag and requests the first rebind. The layout has
 * no content LinearLayout or title TextView, so contentLayout and toolbarTitle are null here.
 */
package com.pritelor.birthdayreminder.databinding;

import android.view.View;

import com.pritelor.birthdayreminder.R;

public class ToolbarImageNestedBinding extends CollapsingToolbarBinding  {

    private static final android.binding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 2);
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.nsView, 5);
    }
    // views
    private final android.support.design.widget.CoordinatorLayout mboundView0;

    public ToolbarImageNestedBinding(android.binding.BindingComponent bindingComponent, View root) {
        // mapBindings runs inside the this(...) call because the private constructor must call
        // super first, and that call needs the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ToolbarImageNestedBinding(android.binding.BindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in the base constructor's parameter order, so the toolbar comes
        // from bindings[4] and the NestedScrollView from bindings[5].
        super(bindingComponent, root, 0
            , (android.support.design.widget.AppBarLayout) bindings[1]
            , (android.support.design.widget.CollapsingToolbarLayout) bindings[2]
            , (com.pritelor.birthdayreminder.imgtransitionlib.TransitionImageView) bindings[3]
            , null
            , (android.support.v4.widget.NestedScrollView) bindings[5]
            , (android.support.v7.widget.Toolbar) bindings[4]
            , null
            );
        // The root is held only here because the base class has no field for a CoordinatorLayout.
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts all ones, and invalidateAll() in the constructor sets it to 1. hasPendingBindings()
     * stays true until executeBindings() clears it.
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
	
}
