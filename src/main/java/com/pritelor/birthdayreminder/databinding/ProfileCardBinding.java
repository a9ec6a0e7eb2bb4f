/*
 * Binds one profile card: a square image found by id under a LinearLayout root. Both bind
 * overloads check the layout tag first, and the one-argument form uses the default component. The
 * constructor maps two slots and schedules a rebind that, with no variables, only clears the
 * flags.
 */
package com.pritelor.birthdayreminder.databinding;

import android.binding.BindingComponent;
import android.binding.DataBinder;
import android.binding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.cview.SquareImageView;

public class ProfileCardBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // One id entry at slot 1 plus the root at slot 0 gives the size 2 passed to mapBindings.
    sViewsWithIds.put(R.id.sivProfileCard, 1);
  }
  // views
  private final LinearLayout rootLayout;
  public final SquareImageView profileCard;

  private long dirtyFlags = -1;
  public ProfileCardBinding(BindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.profileCard = (SquareImageView) bindings[1];
    setRootTag(root);
    invalidateAll();
  }

  public static ProfileCardBinding bind(View view, BindingComponent bindingComponent) {
    if (!"layout/single_profile_card_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ProfileCardBinding(bindingComponent, view);
  }
  /**
   * Delegates with DataBinder's default component, so the tag check still applies.
   */
  public static ProfileCardBinding bind(View view) {
    return bind(view, DataBinder.getDefaultComponent());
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
    // True from construction until the first executeBindings clears the 0x1 that invalidateAll
    // set.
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
