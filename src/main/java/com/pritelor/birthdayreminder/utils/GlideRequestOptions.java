package com.pritelor.birthdayreminder.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.b.a.c.d.a.j;
import com.b.a.c.m;
import com.b.a.i_2;

/**
 * The request options to be used with images loaded through Glide.
 */
public final class GlideRequestOptions extends com.b.a.g.e implements Cloneable {
  /**
   * Each named method calls the superclass version and casts back, so chained calls keep returning
   * GlideRequestOptions.
   */
  @SuppressWarnings("unchecked")
  public final GlideRequestOptions copyOptions() {
    return (GlideRequestOptions) super.a();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions cloneCenterCrop() {
    return (GlideRequestOptions) super.d();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions cloneCenterInside() {
    return (GlideRequestOptions) super.e();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions cloneFitCenter() {
    return (GlideRequestOptions) super.f();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions cloneCircleCrop() {
    return (GlideRequestOptions) super.g();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions cloneDontAnimate() {
    return (GlideRequestOptions) super.h();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions cloneDontTransform() {
    return (GlideRequestOptions) super.i();
  }

  @SuppressWarnings("unchecked")
  public final GlideRequestOptions cloneOnlyCache() {
    return (GlideRequestOptions) super.j();
  }

  /**
   * The overrides below route the superclass's short-named methods to the named ones. Those must
   * call super, since calling this would loop back here.
   */
  @Override
  public com.b.a.g.e a() {
    return copyOptions();
  }

  @Override
  public com.b.a.g.e a(float sizeMultiplier) {
    return applySizeMultiplier(sizeMultiplier);
  }

  @Override
  public com.b.a.g.e a(int id) {
    return applyPlaceholder(id);
  }

  @Override
  public com.b.a.g.e a(int width, int height) {
    return applyOverrideSize(width, height);
  }

  @Override
  public com.b.a.g.e a(Drawable d) {
    return applyPlaceholderDrawable(d);
  }

  @Override
  public com.b.a.g.e a(j diskCacheStrategy) {
    return applyDiskCacheStrategy(diskCacheStrategy);
  }

  @Override
  public com.b.a.g.e a(com.b.a.c.i option, Object value) {
    return applyOption(option, value);
  }

  @Override
  public com.b.a.g.e a(m transformation) {
    return applyTransformation(transformation);
  }

  @Override
  public com.b.a.g.e a(com.b.a.g.e options) {
    return applyOptions(options);
  }

  @Override
  public com.b.a.g.e a(i_2 priority) {
    return applyPriority(priority);
  }

  /**
   * a(boolean) maps to applyIsCacheable while b(boolean) maps to applyOnlyCache; swapping them
   * would change which setting a caller reaches.
   */
  @Override
  public com.b.a.g.e a(boolean isCacheable) {
    return applyIsCacheable(isCacheable);
  }

  @Override
  public com.b.a.g.e b(com.b.a.c.b.i diskCache) {
    return applyDiskCache(diskCache);
  }

  @Override
  public com.b.a.g.e b(com.b.a.c.h decodeFormat) {
    return applyDecodeFormat(decodeFormat);
  }

  @Override
  public com.b.a.g.e b(Class resourceClass) {
    return applyResourceClass(resourceClass);
  }

  @Override
  public com.b.a.g.e b(boolean onlyCache) {
    return applyOnlyCache(onlyCache);
  }

  /**
   * Generic and Bitmap-typed signatures live here, and the raw overrides above forward to them
   * unchecked.
   */
  public final GlideRequestOptions applySizeMultiplier(float sizeMultiplier) {
    return (GlideRequestOptions) super.a(sizeMultiplier);
  }

  public final GlideRequestOptions applyPlaceholder(int id) {
    return (GlideRequestOptions) super.a(id);
  }

  public final GlideRequestOptions applyOverrideSize(int width, int height) {
    return (GlideRequestOptions) super.a(width, height);
  }

  public final GlideRequestOptions applyPlaceholderDrawable(Drawable d) {
    return (GlideRequestOptions) super.a(d);
  }

  public final GlideRequestOptions applyDiskCacheStrategy(j diskCacheStrategy) {
    return (GlideRequestOptions) super.a(diskCacheStrategy);
  }

  public final <T> GlideRequestOptions applyOption(com.b.a.c.i<T> option, T value) {
    return (GlideRequestOptions) super.a(option, value);
  }

  public final GlideRequestOptions applyTransformation(m<Bitmap> transformation) {
    return (GlideRequestOptions) super.a(transformation);
  }

  public final GlideRequestOptions applyOptions(com.b.a.g.e other) {
    return (GlideRequestOptions) super.a(other);
  }

  public final GlideRequestOptions applyPriority(i_2 priority) {
    return (GlideRequestOptions) super.a(priority);
  }

  public final GlideRequestOptions applyDiskCache(com.b.a.c.b.i diskCache) {
    return (GlideRequestOptions) super.b(diskCache);
  }

  public final GlideRequestOptions applyDecodeFormat(com.b.a.c.h decodeFormat) {
    return (GlideRequestOptions) super.b(decodeFormat);
  }

  public final GlideRequestOptions applyResourceClass(Class<?> resourceClass) {
    return (GlideRequestOptions) super.b(resourceClass);
  }

  public final GlideRequestOptions applyIsCacheable(boolean isCacheable) {
    return (GlideRequestOptions) super.a(isCacheable);
  }

  /**
   * Returns copyOptions() rather than Object.clone, so it yields whatever super.a() yields, cast
   * to this type.
   */
  @Override
  public Object clone() {
    return copyOptions();
  }

  /**
   * d() through j() forward to the clone-named methods in the order they are declared above.
   */
  @Override
  public com.b.a.g.e d() {
    return cloneCenterCrop();
  }

  /**
   * Declared apart from its siblings; b(boolean) above forwards here.
   */
  public final GlideRequestOptions applyOnlyCache(boolean onlyCache) {
    return (GlideRequestOptions) super.b(onlyCache);
  }

  @Override
  public com.b.a.g.e e() {
    return cloneCenterInside();
  }

  @Override
  public com.b.a.g.e f() {
    return cloneFitCenter();
  }

  @Override
  public com.b.a.g.e g() {
    return cloneCircleCrop();
  }

  @Override
  public com.b.a.g.e h() {
    return cloneDontAnimate();
  }

  @Override
  public com.b.a.g.e i() {
    return cloneDontTransform();
  }

  @Override
  public com.b.a.g.e j() {
    return cloneOnlyCache();
  }
}
