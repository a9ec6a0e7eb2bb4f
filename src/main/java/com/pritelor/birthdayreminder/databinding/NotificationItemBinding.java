/*
 * Binds one notification row. A NotificationItem variable fills three TextViews with its title,
 * body and time, and an image view is found by id. setItem stores the item, sets a dirty bit and
 * requests a rebind. executeBindings then copies and clears the flags and, if either bit is set,
 * writes the three texts, or writes null when no item has been set.
 */
package com.pritelor.birthdayreminder.databinding;

import android.binding.BindingComponent;
import android.binding.DataBinder;
import android.binding.ViewDataBinding;
import android.binding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.imgtransitionlib.TransitionImageView;
import com.pritelor.birthdayreminder.items.NotificationItem;

public class NotificationItemBinding extends ViewDataBinding {
  private static final IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the image has an id entry. The three TextViews fill slots 1 to 3 without one, and slot
    // 0 is the root, so the size is 5.
    sViewsWithIds.put(R.id.ivspnImage, 4);
  }
  // views
  private final LinearLayout rootLayout;
  public final TextView subtitleText;
  public final TransitionImageView notificationImage;
  public final TextView detailText;
  public final TextView titleText;
  // variables
  private NotificationItem item;

  private long dirtyFlags = -1;
  public NotificationItemBinding(BindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.notificationImage = (TransitionImageView) bindings[4];
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.subtitleText = (TextView) bindings[2];
    this.subtitleText.setTag(null);
    this.detailText = (TextView) bindings[3];
    this.detailText.setTag(null);
    this.titleText = (TextView) bindings[1];
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public static NotificationItemBinding bind(View view, BindingComponent bindingComponent) {
    if (!"layout/single_notification_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new NotificationItemBinding(bindingComponent, view);
  }
  /**
   * Uses DataBinder's default component, so the same layout-tag check applies.
   */
  public static NotificationItemBinding bind(View view) {
    return bind(view, DataBinder.getDefaultComponent());
  }
  public void setItem(NotificationItem item) {
    this.item = item;
    synchronized(this) {
      // Bit 0x1 means item changed and bit 0x2 comes from invalidateAll(). executeBindings tests
      // the mask 0x3, so either bit rewrites the texts.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Override
  protected void executeBindings() {
    // Starts as null, so the else branch does not reset it; title and subtitle are set to null
    // there, which gives the same result.
    String itemDetail = null;
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Read once into a local, so all three texts in one pass come from the same item even if
    // setItem runs again meanwhile.
    NotificationItem item = this.item;
    String itemTitle;
    String itemSubtitle;
    // Example: right after construction the flags are 0x2 with no item, so this test fails and all
    // three texts become null. After setItem the flags are 0x3 and the item's title, body and time
    // are written.
    if ((dirtyFlags & 0x3L) != 0 && item != null) {
      itemTitle = item.title;
      itemSubtitle = item.body;
      itemDetail = item.time;
    } else {
      itemSubtitle = null;
      itemTitle = null;
    }
    // With no bit set, for example on a second pass without a new setItem, the texts keep what
    // they already show.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.subtitleText, itemSubtitle);
      TextViewBindingAdapter.setText(this.detailText, itemDetail);
      TextViewBindingAdapter.setText(this.titleText, itemTitle);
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
        // This replaces the flags with 0x2 instead of OR-ing. A pending 0x1 is dropped, but the
        // 0x3 mask still causes the same rewrite.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }
}
