/*
 * Binds a collapsing toolbar layout whose root LinearLayout serves as the shared contentLayout,
 * and fills every CollapsingToolbarBinding field. The public constructor maps the views into a
 * seven-slot array and passes it to a private constructor. That constructor casts each slot into
 * the base class fields, then clears the root's tag, records the binding on the root and requests
 * the first rebind.
 */
package com.pritelor.birthdayreminder.databinding;

import android.view.View;

import com.pritelor.birthdayreminder.R;

public class ToolbarTitleImageBinding extends CollapsingToolbarBinding  {

    private static final android.binding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar_layout, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 2);
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.tvToolBarTitle, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        // tvToolBarTitle takes slot 4 and the toolbar takes slot 5, the reverse of the order in
        // the nested image layout.
        sViewsWithIds.put(R.id.nsView, 6);
    }

    public ToolbarTitleImageBinding(android.binding.BindingComponent bindingComponent, View root) {
        // Computing the array in the this(...) argument lets the private constructor pass casts of
        // it to super as its first statement.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ToolbarTitleImageBinding(android.binding.BindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.design.widget.AppBarLayout) bindings[1]
            , (android.support.design.widget.CollapsingToolbarLayout) bindings[2]
            , (com.pritelor.birthdayreminder.imgtransitionlib.TransitionImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.support.v4.widget.NestedScrollView) bindings[6]
            , (android.support.v7.widget.Toolbar) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // bindings[0] is the root and is passed up as contentLayout, so clearing that field's tag
        // clears the root's layout tag.
        this.contentLayout.setTag(null);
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
