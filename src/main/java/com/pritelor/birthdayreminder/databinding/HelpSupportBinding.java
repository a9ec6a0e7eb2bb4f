/*
 * Binds the help-and-support form: a category spinner, email and description fields, a description
 * title and a submit button, found by id under a ScrollView root. bind() refuses a view whose tag
 * is not this layout's. Construction maps six slots, clears the root's tag and schedules a pass
 * that writes nothing, because no variables are bound.
 */
package com.pritelor.birthdayreminder.databinding;

import android.binding.BindingComponent;
import android.binding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pritelor.birthdayreminder.R;

public class HelpSupportBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots: 1 is the category spinner, 2 the email, 3 the description title, 4 the description
    // and 5 submit. Slot 0 is the root, hence the size 6.
    sViewsWithIds.put(R.id.sphasCatagiry, 1);
    sViewsWithIds.put(R.id.ethasEmailid, 2);
    sViewsWithIds.put(R.id.tvhasDescriptionTitle, 3);
    sViewsWithIds.put(R.id.ethasDiscreption, 4);
    sViewsWithIds.put(R.id.acbhasSubmit, 5);
  }
  // views
  private final ScrollView rootLayout;
  public final AppCompatButton submitButton;
  public final EditText descriptionEdit;
  public final EditText emailEdit;
  public final Spinner categorySpinner;
  public final TextView descriptionTitle;

  private long dirtyFlags = -1;
  public HelpSupportBinding(BindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // The lookup can follow super here because the view fields are assigned in this class and are
    // not passed to a superclass constructor.
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.submitButton = (AppCompatButton) bindings[5];
    this.descriptionEdit = (EditText) bindings[4];
    this.emailEdit = (EditText) bindings[2];
    this.rootLayout = (ScrollView) bindings[0];
    this.rootLayout.setTag(null);
    this.categorySpinner = (Spinner) bindings[1];
    this.descriptionTitle = (TextView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  public static HelpSupportBinding bind(View view, BindingComponent bindingComponent) {
    // The literal is on the left, so a null tag fails equals and throws this exception instead of
    // a NullPointerException.
    if (!"layout/activity_help_and_support_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new HelpSupportBinding(bindingComponent, view);
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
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
        // This overwrites the flags instead of OR-ing, which gives the same result since only one
        // bit is used.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
