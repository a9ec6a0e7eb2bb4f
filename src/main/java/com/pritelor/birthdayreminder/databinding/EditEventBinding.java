/*
 * Binds the landscape add and edit form. It looks up the same twelve ids as the portrait form plus
 * the root, and passes them to EventFormBinding so screens can use either orientation through one
 * type. No variables are bound, so executeBindings only clears the dirty flags.
 */
package com.pritelor.birthdayreminder.databinding;

import android.binding.BindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.pritelor.birthdayreminder.R;

/**
 * Binding for the landscape activity_add_event (layout-land). Its id map matches AddEventBinding,
 * giving 13 slots including the root.
 */
public class EditEventBinding extends EventFormBinding  {
  private static final IncludedLayouts sIncludes = null;
  /**
   * Slot numbers match the portrait map id for id. Slot 0 is the root, so 1 to 12 here gives an
   * array of 13.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.sivProfilePic, 1);
    sViewsWithIds.put(R.id.tilEventDate, 2);
    sViewsWithIds.put(R.id.etEventDate, 3);
    sViewsWithIds.put(R.id.cbDontKnowYear, 4);
    sViewsWithIds.put(R.id.spEventType, 5);
    sViewsWithIds.put(R.id.tilName, 6);
    sViewsWithIds.put(R.id.etName, 7);
    sViewsWithIds.put(R.id.tilPhone, 8);
    sViewsWithIds.put(R.id.etPhone, 9);
    sViewsWithIds.put(R.id.tilEmail, 10);
    sViewsWithIds.put(R.id.etEmail, 11);
    sViewsWithIds.put(R.id.acbSave, 12);
  }
  // views
  private final LinearLayout rootLayout;

  /**
   * Every bit is set until invalidateAll, called at the end of construction, narrows the flags to
   * 0x1.
   */
  private long dirtyFlags = -1;
  public EditEventBinding(BindingComponent bindingComponent, View root) {
    // The superclass call must come first, so mapBindings runs in the this(...) argument and the
    // private constructor takes the result.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
    private EditEventBinding(BindingComponent bindingComponent, View root, Object[] bindings) {
      // The argument order is EventFormBinding's, not slot order. For example, etEmail from slot
      // 11 is the third argument and etEventDate from slot 3 the fourth.
      super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatButton) bindings[12]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.EditText) bindings[11]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[9]
            , (com.pritelor.birthdayreminder.imgtransitionlib.TransitionImageView) bindings[1]
            , (android.support.v7.widget.AppCompatSpinner) bindings[5]
            , (android.support.design.widget.TextInputLayout) bindings[10]
            , (android.support.design.widget.TextInputLayout) bindings[2]
            , (android.support.design.widget.TextInputLayout) bindings[6]
            , (android.support.design.widget.TextInputLayout) bindings[8]
            );
      this.rootLayout = (LinearLayout) bindings[0];
      this.rootLayout.setTag(null);
      setRootTag(root);
      invalidateAll();
    }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and zeroed under one lock, so a bit set by a concurrent invalidateAll
    // is not lost.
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
  /**
   * Because the constructor ends here, hasPendingBindings reports true until the first pass clears
   * the flags.
   */
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
