package com.pritelor.birthdayreminder.utils;

import android.content.Context;
import android.support.v4.a.j;
import android.view.View;

import com.b.a.e_2;

/**
 * Entry point for getting a {@link GlideRequestManager}.
 */
public final class GlideUtils {

  /**
   * Each overload casts the returned manager; any other manager type throws ClassCastException
   * here.
   */
  public static GlideRequestManager with(Context context) {
    return (GlideRequestManager) e_2.b(context);
  }

  public static GlideRequestManager with(j fragment) {
    return (GlideRequestManager) e_2.a(fragment);
  }

  public static GlideRequestManager with(View view) {
    return (GlideRequestManager) e_2.a(view);
  }
}
