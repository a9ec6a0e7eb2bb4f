/*
 * Binds the card pager screen. Its toolbar, pager container, ViewPager, an empty-profile image and
 * a send-card text are found by id under a LinearLayout root and exposed as public fields. bind()
 * accepts only a view tagged with this layout's string. The constructor maps six slots, clears the
 * root's tag, records the root tag and schedules a rebind. No variables are bound, so
 * executeBindings only clears the flags.
 */
package com.pritelor.birthdayreminder.databinding;

import android.binding.BindingComponent;
import android.binding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.cview.SquareImageView;

/**
 * Binding for activity_alarm, the card pager screen. Five id-mapped views plus the root give 6
 * slots.
 */
public class PagerActivityBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 are assigned in this order, with the root at 0. The fields below read them by
    // these numbers, for example viewPager from 3.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.pager_container, 2);
    sViewsWithIds.put(R.id.viewPager, 3);
    sViewsWithIds.put(R.id.sivProfileEmpty, 4);
    sViewsWithIds.put(R.id.tvSendCard, 5);
  }
  // views
  private final LinearLayout rootLayout;
  public final FrameLayout pagerContainer;
  public final SquareImageView emptyProfileImage;
  public final Toolbar toolbar;
  public final TextView sendCardText;
  public final ViewPager viewPager;

  /**
   * Every bit is set at first. invalidateAll at the end of the constructor narrows it to 0x1, and
   * hasPendingBindings stays true until a pass clears it.
   */
  private long dirtyFlags = -1;
  public PagerActivityBinding(BindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.pagerContainer = (FrameLayout) bindings[2];
    this.emptyProfileImage = (SquareImageView) bindings[4];
    this.toolbar = (Toolbar) bindings[1];
    this.sendCardText = (TextView) bindings[5];
    this.viewPager = (ViewPager) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  public static PagerActivityBinding bind(View view, BindingComponent bindingComponent) {
    // A null or different tag throws here. Because the literal is the receiver, no
    // NullPointerException can arise.
    if (!"layout/activity_alarm_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new PagerActivityBinding(bindingComponent, view);
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and zeroed in one locked step, so an invalidateAll that races this pass
    // keeps its bit for the next one.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
