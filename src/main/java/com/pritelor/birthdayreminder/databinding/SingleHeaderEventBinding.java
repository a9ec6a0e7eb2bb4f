/*
 * Binds a HeaderItem's title into a single TextView inside a LinearLayout root. setHeader stores
 * the item, sets dirty bit 0x1, notifies property listeners and requests a rebind. executeBindings
 * then copies the title across, or writes null when no header is set. Both views come from layout
 * tags, so no lookup table by id is needed.
 */
package com.pritelor.birthdayreminder.databinding;

import android.view.View;

public class SingleHeaderEventBinding extends android.binding.ViewDataBinding  {

    private static final android.binding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because both views are reached through their layout tags in slots 0 and 1.
        sViewsWithIds = null;
    }
    // views
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout headerContainer;
    @android.support.annotation.NonNull
    public final android.widget.TextView headerText;
    // variables
    private com.pritelor.birthdayreminder.items.HeaderItem mHeader;

    public SingleHeaderEventBinding(android.binding.BindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.headerContainer = (android.widget.LinearLayout) bindings[0];
        this.headerContainer.setTag(null);
        this.headerText = (android.widget.TextView) bindings[1];
        this.headerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setHeader(@android.support.annotation.Nullable com.pritelor.birthdayreminder.items.HeaderItem header) {
        this.mHeader = header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Callbacks registered on this binding hear of the change before the rebind is scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Uses the app-wide default binding component.
     */
    public static SingleHeaderEventBinding bind(@android.support.annotation.NonNull View view) {
        return bind(view, android.binding.DataBinder.getDefaultComponent());
    }
    public static SingleHeaderEventBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.binding.BindingComponent bindingComponent) {
        // Any view whose tag is not the original single_header_event layout tag throws a
        // RuntimeException.
        if (!"layout/single_header_event_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SingleHeaderEventBinding(bindingComponent, view);
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taken and cleared under the lock, so a setHeader arriving during the bind is kept for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String headerTitle = null;
        com.pritelor.birthdayreminder.items.HeaderItem header = mHeader;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null header leaves the title null, which empties the text view.
                if (header != null) {
                    // read header.title
                    headerTitle = header.title;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.binding.adapters.TextViewBindingAdapter.setText(this.headerText, headerTitle);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone forces the next executeBindings to rewrite the title.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): null
    flag mapping end*/
}
