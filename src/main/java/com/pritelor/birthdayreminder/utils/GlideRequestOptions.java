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
  /**
   * Each named method calls the superclass version and casts back, so chained calls keep returning
   * GlideRequestOptions.
   */
  @SuppressWarnings("unchecked")
  public final GlideRequestOptions copyOptions() {
    return (GlideRequestOptions) super.clone();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions cloneCenterCrop() {
    return (GlideRequestOptions) super.optionalCenterCrop();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions cloneCenterInside() {
    return (GlideRequestOptions) super.optionalFitCenter();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions cloneFitCenter() {
    return (GlideRequestOptions) super.optionalCenterInside();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions cloneCircleCrop() {
    return (GlideRequestOptions) super.dontTransform();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions cloneDontAnimate() {
    return (GlideRequestOptions) super.dontAnimate();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions cloneDontTransform() {
    return (GlideRequestOptions) super.lock();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions cloneOnlyCache() {
    return (GlideRequestOptions) super.autoClone();
  }

  /**
   * The overrides below route the superclass's short-named methods to the named ones. Those must
   * call super, since calling this would loop back here.
   */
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
  public RequestOptions downsample(DownsampleStrategy diskCacheStrategy) {
    return applyDiskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public RequestOptions set(Option option, Object value) {
    return applyOption(option, value);
  }

  @Override
  public RequestOptions transform(Transformation transformation) {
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
   * a(boolean) maps to applyIsCacheable while b(boolean) maps to applyOnlyCache; swapping them
   * would change which setting a caller reaches.
   */
  @Override
  public RequestOptions useAnimationPool(boolean isCacheable) {
    return applyIsCacheable(isCacheable);
  }

  @Override
  public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCache) {
    return applyDiskCache(diskCache);
  }

  @Override
  public RequestOptions signature(Key decodeFormat) {
    return applyDecodeFormat(decodeFormat);
  }

  @Override
  public RequestOptions decode(Class resourceClass) {
    return applyResourceClass(resourceClass);
  }

  @Override
  public RequestOptions skipMemoryCache(boolean onlyCache) {
    return applyOnlyCache(onlyCache);
  }

  /**
   * Generic and Bitmap-typed signatures live here, and the raw overrides above forward to them
   * unchecked.
   */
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

  public final GlideRequestOptions applyDiskCacheStrategy(DownsampleStrategy diskCacheStrategy) {
    return (GlideRequestOptions) super.downsample(diskCacheStrategy);
  }

  public final <T> GlideRequestOptions applyOption(Option<T> option, T value) {
    return (GlideRequestOptions) super.set(option, value);
  }

  public final GlideRequestOptions applyTransformation(Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.transform(transformation);
  }

  public final GlideRequestOptions applyOptions(RequestOptions other) {
    return (GlideRequestOptions) super.apply(other);
  }

  public final GlideRequestOptions applyPriority(Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  public final GlideRequestOptions applyDiskCache(DiskCacheStrategy diskCache) {
    return (GlideRequestOptions) super.diskCacheStrategy(diskCache);
  }

  public final GlideRequestOptions applyDecodeFormat(Key decodeFormat) {
    return (GlideRequestOptions) super.signature(decodeFormat);
  }

  public final GlideRequestOptions applyResourceClass(Class<?> resourceClass) {
    return (GlideRequestOptions) super.decode(resourceClass);
  }

  public final GlideRequestOptions applyIsCacheable(boolean isCacheable) {
    return (GlideRequestOptions) super.useAnimationPool(isCacheable);
  }

  /**
   * Returns copyOptions() rather than Object.clone, so it yields whatever super.a() yields, cast
   * to this type.
   */
  @Override
  public RequestOptions optionalCenterCrop() {
    return cloneCenterCrop();
  }

  /**
   * Declared apart from its siblings; b(boolean) above forwards here.
   */
  public final GlideRequestOptions applyOnlyCache(boolean onlyCache) {
    return (GlideRequestOptions) super.skipMemoryCache(onlyCache);
  }

  @Override
  public RequestOptions optionalFitCenter() {
    return cloneCenterInside();
  }

  @Override
  public RequestOptions optionalCenterInside() {
    return cloneFitCenter();
  }

  @Override
  public RequestOptions dontTransform() {
    return cloneCircleCrop();
  }

  @Override
  public RequestOptions dontAnimate() {
    return cloneDontAnimate();
  }

  @Override
  public RequestOptions lock() {
    return cloneDontTransform();
  }

  @Override
  public RequestOptions autoClone() {
    return cloneOnlyCache();
  }
}
