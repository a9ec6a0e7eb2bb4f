/*
 * Binds the landscape calendar screen. It uses the same id-to-slot map as the portrait binding and
 * hands the five views to CalendarBaseBinding. With no variables bound, the flag methods only
 * track whether a rebind is pending.
 */
package com.pritelor.birthdayreminder.databinding;

import android.binding.BindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.pritelor.birthdayreminder.R;

/**
 * Binding for the landscape activity_calender (layout-land). Its id map is the same as
 * CalendarActivityBinding's, giving 6 slots.
 */
public class CalendarFragmentBinding extends CalendarBaseBinding {
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The same ids and slots as in the portrait map, so either binding exposes identical fields. A
    // change to one map needs the matching change in the other.
    sViewsWithIds.put(R.id.app_bar, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.compactcalendar_view, 3);
    sViewsWithIds.put(R.id.ercCalenderMonth, 4);
    sViewsWithIds.put(R.id.tvEmptyView, 5);
  }
  // views
  private final LinearLayout rootLayout;

  /**
   * -1 sets every bit until the constructor's invalidateAll narrows the flags to 0x1.
   */
  private long dirtyFlags = -1;
  public CalendarFragmentBinding(BindingComponent bindingComponent, View root) {
    // The lookup is done in the this(...) argument so that the superclass call stays first; the
    // array has six slots with the root at 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
    private CalendarFragmentBinding(BindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots go up as 1, 3, 4, 2, 5, which are appBar, calendarView, monthRecyclerView, toolbar
      // and emptyText in the base class order.
      super(bindingComponent, root, 0
            , (android.support.design.widget.AppBarLayout) bindings[1]
            , (com.github.sundeepk.compactcalendarview.CompactCalendarView) bindings[3]
            , (com.pritelor.birthdayreminder.cview.EmptyRecyclerView) bindings[4]
            , (android.support.v7.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
      this.rootLayout = (LinearLayout) bindings[0];
      this.rootLayout.setTag(null);
      setRootTag(root);
      invalidateAll();
    }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and zeroing under the lock keeps a bit raised by a concurrent invalidateAll for the
    // following pass.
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
