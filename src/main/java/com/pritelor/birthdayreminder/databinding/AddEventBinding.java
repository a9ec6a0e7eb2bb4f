/*
 * Binds the portrait add-event form. It finds twelve views by id plus the root and passes them to
 * EventFormBinding, which exposes them as fields. The layout binds no variables, so the dirty-flag
 * methods only record whether a rebind is pending, and executeBindings writes nothing to the
 * views.
 */
package com.pritelor.birthdayreminder.databinding;

import android.binding.BindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.pritelor.birthdayreminder.R;

/**
 * Binding for the portrait activity_add_event. The twelve id-mapped views plus the root make 13
 * slots.
 */
public class AddEventBinding extends EventFormBinding  {
  private static final IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
   * these run from 1 to 12 and the size passed is 13.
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
   * Starts at -1, with every bit set. The constructor's final invalidateAll narrows it to 0x1.
   */
  private long dirtyFlags = -1;
  public AddEventBinding(BindingComponent bindingComponent, View root) {
    // Nothing may come before the superclass call, so the lookup runs inside the this(...)
    // argument and the private constructor receives the finished array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
    private AddEventBinding(BindingComponent bindingComponent, View root, Object[] bindings) {
      // The casts follow EventFormBinding's parameter order, not the slot numbers. For example,
      // the save button from slot 12 comes first and the checkbox from slot 4 second.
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
    // The flags are copied and zeroed in one locked step, so a bit set by invalidateAll after the
    // copy survives until the next pass.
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
   * Called last in the constructor, so hasPendingBindings is true until the first pass runs.
   */
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
