package com.pritelor.birthdayreminder.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.b.a.e_2;
import com.b.a.k;
import com.b.a.l;

/**
 * Request builder whose options are kept as {@link GlideRequestOptions}.
 *
 * @param <TranscodeType> The type of resource that the builder loads.
 */
public class GlideRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {
  /**
   * Package-private, so only code in this package, such as GlideRequestManager.asType, can
   * construct it.
   */
  GlideRequestBuilder(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass,
      Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * These overrides forward to the named methods, which call super; calling this instead would
   * recurse.
   */
  @Override
  public k a(com.b.a.g.e options) {
    return applyOptions(options);
  }

  @Override
  public k a(com.b.a.g.d requestListener) {
    return addListener(requestListener);
  }

  @Override
  public k a(Object model) {
    return loadObject(model);
  }

  @Override
  public k a(String string) {
    return loadString(string);
  }

  /**
   * If a() already yields a GlideRequestOptions it is updated directly; otherwise b is first
   * passed through applyOptions on a new GlideRequestOptions. Either way b ends up a
   * GlideRequestOptions and this is returned for chaining. The other apply methods follow the same
   * pattern.
   */
  public GlideRequestBuilder<TranscodeType> applyPlaceholder(int resourceId) {
    if (a() instanceof GlideRequestOptions) {
      b = ((GlideRequestOptions) a()).applyPlaceholder(resourceId);

    } else {
      b = new GlideRequestOptions().applyOptions(b).applyPlaceholder(resourceId);
    }

    return this;
  }

  public GlideRequestBuilder<TranscodeType> applyOverrideSize(int width, int height) {
    if (a() instanceof GlideRequestOptions) {
      b = ((GlideRequestOptions) a()).applyOverrideSize(width, height);

    } else {
      b = new GlideRequestOptions().applyOptions(b).applyOverrideSize(width, height);
    }

    return this;
  }

  public GlideRequestBuilder<TranscodeType> applyPlaceholderDrawable(Drawable drawable) {
    if (a() instanceof GlideRequestOptions) {
      b = ((GlideRequestOptions) a()).applyPlaceholderDrawable(drawable);

    } else {
      b = new GlideRequestOptions().applyOptions(b).applyPlaceholderDrawable(drawable);
    }

    return this;
  }

  public GlideRequestBuilder<TranscodeType> applyDiskCache(com.b.a.c.b.i diskCacheStrategy) {
    if (a() instanceof GlideRequestOptions) {
      b = ((GlideRequestOptions) a()).applyDiskCache(diskCacheStrategy);

    } else {
      b = new GlideRequestOptions().applyOptions(b).applyDiskCache(diskCacheStrategy);
    }

    return this;
  }

  /**
   * b() and clone() both go through cloneTyped, which must call super.b() to avoid recursion.
   */
  @Override
  @SuppressWarnings("unchecked")
  public k b() {
    return cloneTyped();
  }

  public GlideRequestBuilder<TranscodeType> addListener(com.b.a.g.d<TranscodeType> requestListener) {
    return (GlideRequestBuilder<TranscodeType>) super.a(requestListener);
  }

  public GlideRequestBuilder<TranscodeType> applyOptions(com.b.a.g.e options) {
    return (GlideRequestBuilder<TranscodeType>) super.a(options);
  }

  public GlideRequestBuilder<TranscodeType> loadObject(Object object) {
    return (GlideRequestBuilder<TranscodeType>) super.a(object);
  }

  public GlideRequestBuilder<TranscodeType> loadString(String string) {
    return (GlideRequestBuilder<TranscodeType>) super.a(string);
  }

  public GlideRequestBuilder<TranscodeType> applyCenterCrop() {
    if (a() instanceof GlideRequestOptions) {
      b = ((GlideRequestOptions) a()).cloneCircleCrop();

    } else {
      b = new GlideRequestOptions().applyOptions(b).cloneCircleCrop();
    }

    return this;
  }

  @Override
  @SuppressWarnings("CheckResult")
  public Object clone() {
    return cloneTyped();
  }

  public GlideRequestBuilder<TranscodeType> applyFitCenter() {
    if (a() instanceof GlideRequestOptions) {
      b = ((GlideRequestOptions) a()).cloneDontAnimate();

    } else {
      b = new GlideRequestOptions().applyOptions(b).cloneDontAnimate();
    }

    return this;
  }

  @SuppressWarnings("unchecked")
  public GlideRequestBuilder<TranscodeType> cloneTyped() {
    return (GlideRequestBuilder<TranscodeType>) super.b();
  }
}
