/*
 * Subclasses Glide's RequestOptions so that option calls return GlideRequestOptions. Each
 * overridden method forwards to an apply method, which calls the superclass version and casts the
 * result. The casts rely on the superclass returning this object or a clone of it. clone is
 * overridden here through copyOptions, which uses super.clone, so clones keep this class. Every
 * apply method must call super rather than the overridden name, or the override and the apply
 * method would call each other without end.
 */
package com.pritelor.birthdayreminder.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The request options to be used with images loaded through Glide.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
  @SuppressWarnings("unchecked")
  public final GlideRequestOptions copyOptions() {
    // super.clone keeps the runtime class, which is why the clone and autoClone paths still
    // produce GlideRequestOptions.
    return (GlideRequestOptions) super.clone();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions applyOptionalCenterCrop() {
    return (GlideRequestOptions) super.optionalCenterCrop();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions applyOptionalFitCenter() {
    return (GlideRequestOptions) super.optionalFitCenter();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions applyOptionalCenterInside() {
    return (GlideRequestOptions) super.optionalCenterInside();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions applyDontTransform() {
    return (GlideRequestOptions) super.dontTransform();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions applyDontAnimate() {
    return (GlideRequestOptions) super.dontAnimate();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions applyLock() {
    return (GlideRequestOptions) super.lock();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions applyAutoClone() {
    return (GlideRequestOptions) super.autoClone();
  }

  @Override
  public RequestOptions clone() {
    return copyOptions();
  }

  @Override
  public RequestOptions sizeMultiplier(float sizeMultiplier) {
    return applySizeMultiplier(sizeMultiplier);
  }

  @Override
  public RequestOptions placeholder(int id) {
    return applyPlaceholder(id);
  }

  @Override
  public RequestOptions override(int width, int height) {
    return applyOverrideSize(width, height);
  }

  @Override
  public RequestOptions placeholder(Drawable d) {
    return applyPlaceholderDrawable(d);
  }

  @Override
  public RequestOptions downsample(DownsampleStrategy strategy) {
    return applyDownsample(strategy);
  }

  @Override
  public RequestOptions set(Option option, Object value) {
    // The raw Option from the override reaches the generic applyOption with an unchecked
    // conversion. A value of the wrong type for the option is not caught at compile time.
    return applyOption(option, value);
  }

  @Override
  public RequestOptions transform(Transformation transformation) {
    // The raw Transformation is narrowed to Transformation<Bitmap> without a check.
    return applyTransformation(transformation);
  }

  @Override
  public RequestOptions apply(RequestOptions options) {
    return applyOptions(options);
  }

  @Override
  public RequestOptions priority(Priority priority) {
    return applyPriority(priority);
  }

  /**
   * useAnimationPool(boolean) and skipMemoryCache(boolean) each forward to their own apply
   * method; swapping them would change which setting a caller reaches.
   */
  @Override
  public RequestOptions useAnimationPool(boolean flag) {
    return applyUseAnimationPool(flag);
  }

  @Override
  public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCache) {
    return applyDiskCache(diskCache);
  }

  @Override
  public RequestOptions signature(Key signature) {
    return applySignature(signature);
  }

  @Override
  public RequestOptions decode(Class resourceClass) {
    // The raw resource class passes straight to applyResourceClass, which calls super.decode.
    return applyResourceClass(resourceClass);
  }

  @Override
  public RequestOptions skipMemoryCache(boolean skip) {
    return applySkipMemoryCache(skip);
  }

  public final GlideRequestOptions applySizeMultiplier(float sizeMultiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  public final GlideRequestOptions applyPlaceholder(int id) {
    return (GlideRequestOptions) super.placeholder(id);
  }

  public final GlideRequestOptions applyOverrideSize(int width, int height) {
    return (GlideRequestOptions) super.override(width, height);
  }

  public final GlideRequestOptions applyPlaceholderDrawable(Drawable d) {
    return (GlideRequestOptions) super.placeholder(d);
  }

  public final GlideRequestOptions applyDownsample(DownsampleStrategy strategy) {
    return (GlideRequestOptions) super.downsample(strategy);
  }

  public final <T> GlideRequestOptions applyOption(Option<T> option, T value) {
    return (GlideRequestOptions) super.set(option, value);
  }

  public final GlideRequestOptions applyTransformation(Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.transform(transformation);
  }

  public final GlideRequestOptions applyOptions(RequestOptions other) {
    // Copies the settings of other onto this object, so later values from other win.
    // GlideRequestBuilder and GlideRequestManager use it to turn plain options into this type.
    return (GlideRequestOptions) super.apply(other);
  }

  public final GlideRequestOptions applyPriority(Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  public final GlideRequestOptions applyDiskCache(DiskCacheStrategy diskCache) {
    return (GlideRequestOptions) super.diskCacheStrategy(diskCache);
  }

  public final GlideRequestOptions applySignature(Key signature) {
    return (GlideRequestOptions) super.signature(signature);
  }

  public final GlideRequestOptions applyResourceClass(Class<?> resourceClass) {
    // Records the resource class through super.decode, the same call the decode override above
    // forwards to.
    return (GlideRequestOptions) super.decode(resourceClass);
  }

  public final GlideRequestOptions applyUseAnimationPool(boolean flag) {
    // super.useAnimationPool, not useAnimationPool, so the override above is not re-entered.
    return (GlideRequestOptions) super.useAnimationPool(flag);
  }

  /**
   * optionalCenterCrop() through autoClone() forward to the apply methods named after them
   * above.
   */
  @Override
  public RequestOptions optionalCenterCrop() {
    return applyOptionalCenterCrop();
  }

  /**
   * Declared apart from its siblings; skipMemoryCache(boolean) above forwards here.
   */
  public final GlideRequestOptions applySkipMemoryCache(boolean skip) {
    return (GlideRequestOptions) super.skipMemoryCache(skip);
  }

  @Override
  public RequestOptions optionalFitCenter() {
    return applyOptionalFitCenter();
  }

  @Override
  public RequestOptions optionalCenterInside() {
    return applyOptionalCenterInside();
  }

  @Override
  public RequestOptions dontTransform() {
    return applyDontTransform();
  }

  @Override
  public RequestOptions dontAnimate() {
    return applyDontAnimate();
  }

  @Override
  public RequestOptions lock() {
    // Forwards to applyLock, which calls super.lock and casts back to this type.
    return applyLock();
  }

  @Override
  public RequestOptions autoClone() {
    return applyAutoClone();
  }
}
