/*
 * Extends Glide's RequestBuilder so that every chained call returns GlideRequestBuilder instead of
 * the base type. The overridden apply and load, and the option helpers, all return this typed
 * builder. Each option helper first makes sure the requestOptions field holds a
 * GlideRequestOptions, then updates it. The plain-named methods near the end, such as placeholder
 * and override, forward to the apply helpers. GlideRequestManager.asType creates the instances.
 */
package com.pritelor.birthdayreminder.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request builder whose options are kept as {@link GlideRequestOptions}.
 *
 * @param <TranscodeType> The type of resource that the builder loads.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Package-private, so only classes in this package, such as GlideRequestManager, construct it.
   */
  GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> apply(RequestOptions options) {
    // Routes through applyOptions, which calls super.apply. The cast there relies on the
    // superclass returning this same builder.
    return applyOptions(options);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Object model) {
    return loadObject(model);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(String string) {
    return loadString(string);
  }

  /**
   * If getMutableOptions() already yields a GlideRequestOptions it is updated directly; otherwise
   * requestOptions is first passed through applyOptions on a new GlideRequestOptions. Either way
   * requestOptions ends up a GlideRequestOptions and this is returned for chaining. The other
   * apply methods follow the same pattern.
   */
  public GlideRequestBuilder<TranscodeType> applyPlaceholder(int resourceId) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).applyPlaceholder(resourceId);

    } else {
      // Applying the current options onto the new GlideRequestOptions carries over earlier
      // settings, so changing the type does not drop them.
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).applyPlaceholder(resourceId);
    }

    return this;
  }

  public GlideRequestBuilder<TranscodeType> applyOverrideSize(int width, int height) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      // width and height go unchanged to GlideRequestOptions.applyOverrideSize.
      requestOptions = ((GlideRequestOptions) getMutableOptions()).applyOverrideSize(width, height);

    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).applyOverrideSize(width, height);
    }

    return this;
  }

  public GlideRequestBuilder<TranscodeType> applyPlaceholderDrawable(Drawable drawable) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).applyPlaceholderDrawable(drawable);

    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).applyPlaceholderDrawable(drawable);
    }

    return this;
  }

  public GlideRequestBuilder<TranscodeType> applyDiskCache(DiskCacheStrategy diskCacheStrategy) {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).applyDiskCache(diskCacheStrategy);

    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).applyDiskCache(diskCacheStrategy);
    }

    return this;
  }

  /**
   * clone() goes through cloneTyped, which must call super.clone() to avoid recursion.
   */
  @Override
  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> clone() {
    return cloneTyped();
  }

  public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
    // Calls the superclass directly. The cast holds because the superclass hands back this
    // builder.
    return (GlideRequestBuilder<TranscodeType>) super.addListener(requestListener);
  }

  public GlideRequestBuilder<TranscodeType> applyOptions(RequestOptions options) {
    // This is the one place that reaches super.apply. apply(RequestOptions) calls this method, so
    // calling apply from here would recurse without end.
    return (GlideRequestBuilder<TranscodeType>) super.apply(options);
  }

  public GlideRequestBuilder<TranscodeType> loadObject(Object object) {
    // load(Object) and load(String) end here and in loadString. These must call super.load, not
    // load, to avoid looping back through the overrides.
    return (GlideRequestBuilder<TranscodeType>) super.load(object);
  }

  public GlideRequestBuilder<TranscodeType> loadString(String string) {
    return (GlideRequestBuilder<TranscodeType>) super.load(string);
  }

  public GlideRequestBuilder<TranscodeType> applyDontTransform() {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).applyDontTransform();

    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).applyDontTransform();
    }

    return this;
  }

  public GlideRequestBuilder<TranscodeType> applyDontAnimate() {
    if (getMutableOptions() instanceof GlideRequestOptions) {
      requestOptions = ((GlideRequestOptions) getMutableOptions()).applyDontAnimate();

    } else {
      requestOptions = new GlideRequestOptions().applyOptions(requestOptions).applyDontAnimate();
    }

    return this;
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> cloneTyped() {
    // Object.clone keeps the runtime class, so the copy is a GlideRequestBuilder and the cast
    // succeeds.
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }

  /**
   * The real-named forms of the helpers above, as the call sites chain them.
   */
  public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
    return applyPlaceholder(resourceId);
  }

  public GlideRequestBuilder<TranscodeType> placeholder(Drawable drawable) {
    return applyPlaceholderDrawable(drawable);
  }

  public GlideRequestBuilder<TranscodeType> override(int width, int height) {
    // Keeps the typed return when a call site chains override(width, height).
    return applyOverrideSize(width, height);
  }

  public GlideRequestBuilder<TranscodeType> diskCacheStrategy(
      DiskCacheStrategy diskCacheStrategy) {
    return applyDiskCache(diskCacheStrategy);
  }

  public GlideRequestBuilder<TranscodeType> dontTransform() {
    return applyDontTransform();
  }

  public GlideRequestBuilder<TranscodeType> dontAnimate() {
    return applyDontAnimate();
  }
}
