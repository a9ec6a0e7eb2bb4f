/*
 * Binds a scrollable layout whose NestedScrollView root holds the full screen notification,
 * profile cards, lock card, ads section and buy button, and exposes nine views as typed fields.
 * The static id table gives each id a slot from 1 to 9. mapBindings fills a ten-slot array with
 * the root in slot 0, and the constructor casts each slot to the view type it expects. A layout
 * change must keep the table, the array size and the casts in step, or a cast fails or a field is
 * left null.
 */
package com.pritelor.birthdayreminder.databinding;

import android.view.View;

import com.pritelor.birthdayreminder.R;

public class ProFragmentBinding extends android.binding.ViewDataBinding  {

    private static final android.binding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers decide which array entry each field reads; for example, bfpBuyPro
        // maps to 9, and bindings[9] becomes buyProButton.
        sViewsWithIds.put(R.id.llProFullScreenNotification, 1);
        sViewsWithIds.put(R.id.llProProfileCards, 2);
        sViewsWithIds.put(R.id.cvProLock, 3);
        sViewsWithIds.put(R.id.llProLock, 4);
        sViewsWithIds.put(R.id.tvProLockDesc, 5);
        sViewsWithIds.put(R.id.llProAdds, 6);
        sViewsWithIds.put(R.id.tvProAdsTitle, 7);
        sViewsWithIds.put(R.id.tvfpNumberOfRef, 8);
        sViewsWithIds.put(R.id.bfpBuyPro, 9);
    }
    // views
    public final android.support.v7.widget.AppCompatButton buyProButton;
    public final android.widget.LinearLayout adsLayout;
    public final android.support.v7.widget.CardView lockCardView;
    public final android.widget.LinearLayout profileCardsLayout;
    private final android.support.v4.widget.NestedScrollView mboundView0;
    public final android.widget.TextView adsTitleText;
    public final android.widget.LinearLayout lockLayout;
    public final android.widget.TextView lockDescText;
    public final android.widget.TextView numberOfReferralsText;
    public final android.widget.LinearLayout fullScreenNotificationLayout;

    public ProFragmentBinding(android.binding.BindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots cover the root in slot 0 plus the nine mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.buyProButton = (android.support.v7.widget.AppCompatButton) bindings[9];
        this.adsLayout = (android.widget.LinearLayout) bindings[6];
        this.lockCardView = (android.support.v7.widget.CardView) bindings[3];
        this.profileCardsLayout = (android.widget.LinearLayout) bindings[2];
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        // Only the private root has its tag cleared; the nine child views keep theirs.
        this.mboundView0.setTag(null);
        this.adsTitleText = (android.widget.TextView) bindings[7];
        this.lockLayout = (android.widget.LinearLayout) bindings[4];
        this.lockDescText = (android.widget.TextView) bindings[5];
        this.numberOfReferralsText = (android.widget.TextView) bindings[8];
        this.fullScreenNotificationLayout = (android.widget.LinearLayout) bindings[1];
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so hasPendingBindings is true right after
        // construction.
        invalidateAll();
    }
    /**
     * The constructor's invalidateAll() replaces this all-ones value with 1. hasPendingBindings()
     * reports true until executeBindings() sets it to 0.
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
     * Rejects any view whose tag is not this layout's name, including an untagged view, by
     * throwing before construction.
     */
    public static ProFragmentBinding bind(android.view.View view, android.binding.BindingComponent bindingComponent) {
        if (!"layout/fragment_pro_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProFragmentBinding(bindingComponent, view);
    }
}
