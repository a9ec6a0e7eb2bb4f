/*
 * Wraps the single_card layout. The constructor maps the root LinearLayout and one SquareImageView
 * into fields, and the flag methods keep the binding's pending state in step with the library's
 * rebind cycle.
 */
package com.pritelor.birthdayreminder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.cview.SquareImageView;

/**
 * Binding for single_card. Nothing is bound from data, so executeBindings() only clears the flags.
 */
public class SingleCardBinding extends android.binding.ViewDataBinding {

    private final static IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIndexes = new SparseIntArray();

    static {
        sViewIndexes.put(R.id.sivCard, 1);
    }

    public final LinearLayout llRoot;
    public final SquareImageView sivCard;
    /**
     * Starts with every bit set, so hasPendingBindings() reports pending work until the first
     * executeBindings() pass.
     */
    private long mDirtyFlags = -1;

    public SingleCardBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and sivCard at 1, which is found by its id.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewIndexes);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.sivCard = (SquareImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static SingleCardBinding bind(View view, android.binding.BindingComponent bindingComponent) {
        // A view without this exact layout tag raises RuntimeException; a missing tag is rejected
        // the same way.
        if ("layout/single_card_0".equals(view.getTag())) {
            return new SingleCardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Shorthand that passes the library's default binding component to the two-argument bind.
     */
    public static SingleCardBinding bind(View view) {
        return bind(view, android.binding.DataBinder.getDefaultComponent());
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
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
            // 0x1 is the only flag value this binding writes. The pass clears it without touching
            // any view, so hasPendingBindings turns false after the first pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
