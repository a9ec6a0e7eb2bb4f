/*
 * Returns Glide's request manager for a context, activity or view, cast to GlideRequestManager so
 * callers get typed builders. The cast succeeds only when Glide produces GlideRequestManager
 * instances; otherwise it throws ClassCastException.
 */
package com.pritelor.birthdayreminder.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Entry point for getting a {@link GlideRequestManager}.
 */
public final class GlideUtils {

  public static GlideRequestManager with(Context context) {
    return (GlideRequestManager) Glide.with(context);
  }

  public static GlideRequestManager with(FragmentActivity activity) {
    return (GlideRequestManager) Glide.with(activity);
  }

  public static GlideRequestManager with(View view) {
    return (GlideRequestManager) Glide.with(view);
  }
}
