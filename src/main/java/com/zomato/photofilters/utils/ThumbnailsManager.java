package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class ThumbnailsManager {
  private static List<ThumbnailItem> filterThumbs;
  
  private static List<ThumbnailItem> processedThumbs;
  
  static  {
    filterThumbs = new ArrayList<ThumbnailItem>(10);
    processedThumbs = new ArrayList<ThumbnailItem>(10);
  }
  
  /**
   * Each added item is scaled to a thumbnail_size square, then replaced by item.filter's result
   * and appended to processedThumbs. Calling this twice without clearThumbs() appends duplicates.
   */
  public static List<ThumbnailItem> processThumbs(Context context) {
    for (ThumbnailItem item : filterThumbs) {
      float size = context.getResources().getDimension(com.pritelor.birthdayreminder.R.dimen.thumbnail_size);
      // filter=false skips bilinear filtering when scaling.
      item.image = Bitmap.createScaledBitmap(item.image, (int)size, (int)size, false);
      item.image = item.filter.processFilter(item.image);
      processedThumbs.add(item);
    } 
    return processedThumbs;
  }
  
  /**
   * Starts both lists empty again.
   */
  public static void clearThumbs() {
    filterThumbs = new ArrayList<ThumbnailItem>();
    processedThumbs = new ArrayList<ThumbnailItem>();
  }
  
  public static void addThumb(ThumbnailItem item) {
    filterThumbs.add(item);
  }
}
