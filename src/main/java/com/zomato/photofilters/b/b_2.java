package com.zomato.photofilters.b;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class b_2 {
  private static List<a_2> a;
  
  private static List<a_2> b;
  
  static  {
    a = new ArrayList<a_2>(10);
    b = new ArrayList<a_2>(10);
  }
  
  /**
   * Each added item is scaled to a thumbnail_size square, then replaced by item.c's result and
   * appended to b. Calling this twice without a() appends duplicates.
   */
  public static List<a_2> a(Context context) {
    for (a_2 item : a) {
      float size = context.getResources().getDimension(com.pritelor.birthdayreminder.R.dimen.thumbnail_size);
      // filter=false skips bilinear filtering when scaling.
      item.b = Bitmap.createScaledBitmap(item.b, (int)size, (int)size, false);
      item.b = item.c.a(item.b);
      b.add(item);
    } 
    return b;
  }
  
  /**
   * Starts both lists empty again.
   */
  public static void a() {
    a = new ArrayList<a_2>();
    b = new ArrayList<a_2>();
  }
  
  public static void a(a_2 item) {
    a.add(item);
  }
}
