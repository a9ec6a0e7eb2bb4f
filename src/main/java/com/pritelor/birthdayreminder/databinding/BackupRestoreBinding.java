/*
 * Holds the views of the backup-and-restore screen: two buttons and an icon, found by id under a
 * ScrollView root. bind() checks the root's layout tag before building anything. The constructor
 * maps four slots, clears the root's tag and schedules a rebind. That rebind writes nothing, since
 * no variables are bound.
 */
package com.pritelor.birthdayreminder.databinding;

import android.binding.BindingComponent;
import android.binding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import com.pritelor.birthdayreminder.R;

public class BackupRestoreBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers come from this map: backupOkButton is 1, iconImage is 2 and restoreOkButton is
    // 3, as the constructor reads them below.
    sViewsWithIds.put(R.id.acbBackupdataOk, 1);
    sViewsWithIds.put(R.id.ivIcon, 2);
    sViewsWithIds.put(R.id.acbRestoredataOk, 3);
  }
  // views
  private final ScrollView rootLayout;
  public final AppCompatButton backupOkButton;
  public final AppCompatButton restoreOkButton;
  public final AppCompatImageView iconImage;

  private long dirtyFlags = -1;
  public BackupRestoreBinding(BindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.backupOkButton = (AppCompatButton) bindings[1];
    this.restoreOkButton = (AppCompatButton) bindings[3];
    this.iconImage = (AppCompatImageView) bindings[2];
    this.rootLayout = (ScrollView) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public static BackupRestoreBinding bind(View view, BindingComponent bindingComponent) {
    // The string literal is the receiver, so a null tag fails equals and throws this
    // RuntimeException instead of a NullPointerException. A view from any other layout is never
    // cast into these fields.
    if (!"layout/activity_backup_and_restore_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new BackupRestoreBinding(bindingComponent, view);
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // No view depends on the flags here, so copying and clearing them is all that the pass does.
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
