/*
 * Holds the five calendar-screen views that the portrait and landscape bindings share, so callers
 * can use either one through this type. Each subclass looks up its own views and passes them in,
 * and this class only stores them.
 */
package com.pritelor.birthdayreminder.databinding;

import android.binding.BindingComponent;
import android.binding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.pritelor.birthdayreminder.cview.EmptyRecyclerView;

/**
 * Shared base for the portrait and landscape calendar bindings. The constructor order is appBar,
 * calendarView, monthRecyclerView, toolbar, emptyText, and subclasses must follow it.
 */
public abstract class CalendarBaseBinding extends ViewDataBinding {
  public final AppBarLayout appBar;
  public final CompactCalendarView calendarView;
  public final EmptyRecyclerView monthRecyclerView;
  public final Toolbar toolbar;
  public final TextView emptyText;

  /**
   * All five parameter types differ, so passing the views in the wrong order fails to compile
   * instead of binding the wrong view.
   */
  protected CalendarBaseBinding(BindingComponent bindingComponent, View root, int localFieldCount,
      AppBarLayout appBar, CompactCalendarView calendarView, EmptyRecyclerView monthRecyclerView,
      Toolbar toolbar, TextView emptyText) {
    // Both subclasses pass 0 for localFieldCount, because neither of them observes a variable.
    super(bindingComponent, root, localFieldCount);
    this.appBar = appBar;
    this.calendarView = calendarView;
    this.monthRecyclerView = monthRecyclerView;
    this.toolbar = toolbar;
    this.emptyText = emptyText;
  }
}
