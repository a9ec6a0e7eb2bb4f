/*
 * Replaces Glide's RequestManager so that requests built through it use GlideRequestBuilder and
 * GlideRequestOptions. as(Class) is overridden to build the typed builder, so the superclass paths
 * that go through as, including asBitmap, asDrawable and load, return the typed builder too.
 * setRequestOptions wraps any plain RequestOptions so that the stored default options are always
 * GlideRequestOptions.
 */
package com.pritelor.birthdayreminder.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * The main entry point for controlling requests to Glide.
 */
public class GlideRequestManager extends RequestManager {
  public GlideRequestManager(Glide glide, Lifecycle lifecycle,
      RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public RequestBuilder as(Class resourceClass) {
    return asType(resourceClass);
  }

  @Override
  public GlideRequestBuilder<Drawable> load(Object model) {
    return loadDrawable(model);
  }

  @Override
  public GlideRequestBuilder<Drawable> load(String string) {
    return loadDrawable(string);
  }

  @Override
  protected void setRequestOptions(RequestOptions options) {
    // Options that are not already typed are copied into a new GlideRequestOptions. The builders'
    // instanceof checks then take the direct path for these defaults.
    if (options instanceof GlideRequestOptions) {
      super.setRequestOptions(options);
    } else {
      super.setRequestOptions(new GlideRequestOptions().applyOptions(options));
    }
  }

  public GlideRequestBuilder<Drawable> loadDrawable(Object model) {
    // The superclass builds this request through as, which returns a GlideRequestBuilder here, so
    // the cast holds.
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }

  public GlideRequestBuilder<Drawable> loadDrawable(String string) {
    return (GlideRequestBuilder<Drawable>) super.load(string);
  }

  /**
   * Builds the typed builder directly from the fields glide and context instead of going through super.
   */
  public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
    return new GlideRequestBuilder<>(glide, this, resourceClass, context);
  }

  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }
}
