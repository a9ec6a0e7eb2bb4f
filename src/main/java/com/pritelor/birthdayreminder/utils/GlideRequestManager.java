package com.pritelor.birthdayreminder.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.b.a.d.m;
import com.b.a.e_2;
import com.b.a.k;
import com.b.a.l;

/**
 * The main entry point for controlling requests to Glide.
 */
public class GlideRequestManager extends l {
  public GlideRequestManager(e_2 glide, com.b.a.d.h connectivityMonitor,
      m requestTracker, Context context) {
    super(glide, connectivityMonitor, requestTracker, context);
  }

  @Override
  public k a(Class resourceClass) {
    return asType(resourceClass);
  }

  /**
   * Object and String models both load as Drawable.
   */
  @Override
  public k a(Object model) {
    return loadDrawable(model);
  }

  @Override
  public k a(String string) {
    return loadDrawable(string);
  }

  /**
   * Guarantees super receives a GlideRequestOptions; any other options are wrapped via
   * applyOptions first.
   */
  @Override
  protected void a(com.b.a.g.e options) {
    if (options instanceof GlideRequestOptions) {
      super.a(options);
    } else {
      super.a(new GlideRequestOptions().applyOptions(options));
    }
  }

  public GlideRequestBuilder<Drawable> loadDrawable(Object model) {
    return (GlideRequestBuilder<Drawable>) super.a(model);
  }

  public GlideRequestBuilder<Drawable> loadDrawable(String string) {
    return (GlideRequestBuilder<Drawable>) super.a(string);
  }

  /**
   * Builds the typed builder directly from fields a and b instead of going through super.
   */
  public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
    return new GlideRequestBuilder<>(a, this, resourceClass, b);
  }

  @Override
  public k f() {
    return asBitmap();
  }

  @Override
  public k g() {
    return asDrawable();
  }

  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.f();
  }

  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.g();
  }
}
