/*
 * Binds the portrait calendar screen: five views found by id plus the LinearLayout root, passed up
 * to CalendarBaseBinding in its parameter order. No variables are bound, so the flag methods only
 * record whether a rebind is pending.
 */
package com.pritelor.birthdayreminder.databinding;

import android.binding.BindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.pritelor.birthdayreminder.R;

/**
 * Binding for the portrait activity_calender, with 6 slots: the root plus five id-mapped views.
 */
public class CalendarActivityBinding extends CalendarBaseBinding {
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 follow this map. The constructor passes them up in the order 1, 3, 4, 2, 5 to
    // fit the base class parameters.
    sViewsWithIds.put(R.id.app_bar, 1);
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.compactcalendar_view, 3);
    sViewsWithIds.put(R.id.ercCalenderMonth, 4);
    sViewsWithIds.put(R.id.tvEmptyView, 5);
  }
  // views
  private final LinearLayout rootLayout;

  /**
   * Every bit is set until invalidateAll, at the end of construction, narrows the flags to 0x1.
   */
  private long dirtyFlags = -1;
  public CalendarActivityBinding(BindingComponent bindingComponent, View root) {
    // The lookup runs inside this(...) because nothing may precede the superclass call; the
    // private constructor then gets the finished six-slot array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
    private CalendarActivityBinding(BindingComponent bindingComponent, View root, Object[] bindings) {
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
    // Copy and clear happen under one lock, so a concurrent invalidateAll keeps its bit for the
    // next pass.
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
