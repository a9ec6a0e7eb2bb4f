/*
 * Binds a layout whose root is a LinearLayout holding one RecyclerView, and exposes the list as a
 * typed field. The static id table tells mapBindings which array slot each view fills, and the
 * constructor casts those slots into fields. The dirty flag lets the binding framework know
 * whether a rebind is still owed.
 */
package com.pritelor.birthdayreminder.databinding;

import android.view.View;

import com.pritelor.birthdayreminder.R;

public class CardsFragmentBinding extends android.binding.ViewDataBinding  {

    private static final android.binding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The RecyclerView fills slot 1 and the root fills slot 0, so the array size passed to
        // mapBindings is 2.
        sViewsWithIds.put(R.id.rvCards, 1);
    }
    // views
    public final android.support.v7.widget.RecyclerView cardsRecyclerView;
    private final android.widget.LinearLayout mboundView0;

    public CardsFragmentBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.cardsRecyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag that bind() checks, so a second bind() on the same root view
        // throws.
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
     * Accepts only a view tagged with this layout's name; a null or any other tag throws before
     * any field is set.
     */
    public static CardsFragmentBinding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/fragment_cards_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CardsFragmentBinding(bindingComponent, view);
    }
}
