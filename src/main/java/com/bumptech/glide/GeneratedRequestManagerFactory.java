package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.pritelor.birthdayreminder.utils.GlideRequestManager;

/**
 * Written by hand in place of the class Glide's annotation processor generates: makes every
 * request manager a {@link GlideRequestManager}, which GlideUtils.with casts to.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @Override
  public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
      Context context) {
    return new GlideRequestManager(glide, lifecycle, treeNode, context);
  }
}
