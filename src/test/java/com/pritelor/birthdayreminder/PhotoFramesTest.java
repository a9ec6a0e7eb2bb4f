/*
 * Covers the photo-frame flow: the frames grid, the card editor with photo insertion through a
 * crop screen, filter thumbnails, drag and pinch-rotate gestures, sharing as a JPEG, and the
 * banner ad for non-premium users. It also checks the photo-filter library's tone curve and
 * thumbnail manager on their own. Native graphics are used so that pixel values are real, and a
 * MediaStore shadow decodes picked images from their stream. Helpers send synthetic multi-touch
 * events, read ImageView bitmaps and compare colours with a tolerance that allows for JPEG loss.
 */
package com.pritelor.birthdayreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikepenz.fastadapter.FastAdapter;
import com.pritelor.birthdayreminder.items.PreviewItem;
import com.pritelor.birthdayreminder.utils.AppPreferences;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Photo frames grid -> edit card (crop, gestures, filters, share, banner ad). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PhotoFramesTest.ShadowMedia.class)
public class PhotoFramesTest {
    private Context context;

    /** Robolectric's MediaStore shadow returns a blank bitmap; this reads the image as the platform does. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        // Clears Glide's state so images loaded by an earlier test cannot be reused here.
        Glide.tearDown();
        context = RuntimeEnvironment.getApplication();
        // Granted up front because the shared card is written to external storage under Birthdays.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        CardShareTest.clearFileProviderRoots();
    }

    @Test
    public void frameFromGridGetsFilteredPhotoAndIsShared() throws Exception {
        CardsActivity cards = Robolectric.buildActivity(CardsActivity.class).setup().get();
        RecyclerView grid = cards.findViewById(R.id.rvCards);
        // The grid loads frames asynchronously, so the test waits until the first cell shows an
        // actual frame image.
        Screens.waitFor(() -> grid.getChildCount() > 0 && isFrame(grid.getChildAt(0).findViewById(R.id.sivCard)));
        List<String> frames = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++)
            frames.add(((PreviewItem) ((FastAdapter) grid.getAdapter()).getItem(i)).photo.getPath());
        List<String> expected = new ArrayList<>();
        // The Free folder gives 14 frames, 1 to 15 without 5, and Special One adds 6, so the grid
        // must hold 20 items in this order.
        for (int i = 1; i <= 15; i++)
            if (i != 5) expected.add("/frames4/Free/bframe" + i + ".png");
        for (int i = 1; i <= 6; i++)
            expected.add("/frames4/Special One/bframe" + i + ".png");
        assertEquals(expected, frames);

        // The second cell opens the editor with the frame's path as EXTRA_TEXT.
        grid.getChildAt(1).performClick();
        Intent edit = shadowOf(cards).getNextStartedActivity();
        assertEquals("/frames4/Free/bframe2.png", edit.getStringExtra(Intent.EXTRA_TEXT));
        EditCardActivity editor = Robolectric.buildActivity(EditCardActivity.class, edit).setup().get();
        Screens.waitFor(() -> isFrame(editor.findViewById(R.id.ivFrame)));
        shadowOf(editor).clickMenuItem(R.id.action_share);
        // Sharing before any photo is inserted only shows a hint toast.
        assertEquals("Add image to frame", ShadowToast.getTextOfLatestToast());

        insertPhoto(editor, Color.rgb(128, 64, 200));
        ImageView photo = editor.findViewById(R.id.imageView);
        RecyclerView strip = editor.findViewById(R.id.rvPhotoFilters);
        // The filter strip holds one thumbnail for every filter in the pack.
        assertEquals(FilterPack.getFilterPack(context).size(), strip.getAdapter().getItemCount());
        // 375 is the middle column of the 750-pixel-wide photo, and 80, 80 is the middle of a
        // 160-pixel thumbnail.
        int plain = bitmap(photo).getPixel(375, 375);
        int thumb = bitmap(strip.getChildAt(1).findViewById(R.id.sivImageFilter)).getPixel(80, 80);
        // The second filter must visibly change the colour, so that applying it below can be
        // detected.
        assertNotEquals(plain, thumb);
        strip.getChildAt(1).performClick();
        // Clicking that thumbnail filters the photo; the wait ends once its centre matches the
        // thumbnail's centre colour.
        Screens.waitFor(() -> bitmap(photo).getPixel(375, 375) == thumb);

        View frm = editor.findViewById(R.id.frm);
        touch(frm, MotionEvent.ACTION_DOWN, 100, 100);
        touch(frm, MotionEvent.ACTION_MOVE, 130, 140);
        touch(frm, MotionEvent.ACTION_UP, 130, 140);
        Matrix dragged = new Matrix();
        dragged.setTranslate(30, 40);
        // A one-finger drag from (100, 100) to (130, 140) must leave exactly a translation of (30,
        // 40) with no scale or rotation.
        assertEquals(dragged, photo.getImageMatrix());

        Bitmap card = share(editor);
        // The centre of the shared card must show the filtered photo, within the JPEG tolerance of
        // assertClose.
        assertClose(thumb, card.getPixel(frm.getWidth() / 2, frm.getHeight() / 2));

        // Two fingers 100 px apart along x, then 200 px apart along y: twice the size, turned 90 degrees.
        touch(frm, MotionEvent.ACTION_DOWN, 100, 300);
        // The second pointer goes down with its index 1 packed into the action's pointer-index
        // bits.
        touch(frm, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300, 200, 300);
        touch(frm, MotionEvent.ACTION_MOVE, 150, 200, 150, 400);
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        // For a matrix of scale s and angle a, MSCALE_X is s·cos a and MSKEW_Y is s·sin a, so
        // hypot gives s and atan2 gives a.
        assertEquals(2, Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]), 0.01);
        assertEquals(90, Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])), 0.01);

        // The landscape editor must also load the frame, take a photo and share a card as large as
        // its own shown frame.
        RuntimeEnvironment.setQualifiers("+land");
        EditCardActivity wide = Robolectric.buildActivity(EditCardActivity.class, edit).setup().get();
        Screens.waitFor(() -> isFrame(wide.findViewById(R.id.ivFrame)));
        insertPhoto(wide, Color.BLUE);
        share(wide);
    }

    /** Shares the card; checks that the JPEG offered is the square the frame covers and gives it. */
    private static Bitmap share(EditCardActivity editor) {
        // The share menu item wraps an ACTION_SEND in a chooser; the JPEG named by EXTRA_STREAM is
        // read back from external storage under Birthdays.
        shadowOf(editor).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Bitmap card = BitmapFactory.decodeFile(new File(new File(Environment.getExternalStorageDirectory(), "Birthdays"),
                ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment()).getPath());
        // The saved card's width and height must equal the frame's size as shown on screen.
        assertEquals(Screens.shownSize(editor.findViewById(R.id.ivFrame)), new Point(card.getWidth(), card.getHeight()));
        return card;
    }

    @Test
    public void bannerAdLoadsForBasicUserInTwoColumnsOnly() {
        Intent edit = new Intent(context, EditCardActivity.class).putExtra(Intent.EXTRA_TEXT, "/frames4/Free/bframe1.png");
        TextView basic = Robolectric.buildActivity(EditCardActivity.class, edit).setup().get().findViewById(R.id.adView);
        // A non-premium user sees the ad view, whose text is "Ad".
        assertEquals("Ad", basic.getText().toString());
        AppPreferences.getInstance(context).setPremium();
        // Premium stays set from here on, so the landscape check below runs for a premium user.
        assertEquals(View.GONE, Robolectric.buildActivity(EditCardActivity.class, edit).setup().get().findViewById(R.id.adView).getVisibility());
        RuntimeEnvironment.setQualifiers("+land");
        EditCardActivity fourColumns = Robolectric.buildActivity(EditCardActivity.class, edit).setup().get();
        // The landscape layout has no ad view at all, and its filter strip scrolls vertically.
        assertNull(fourColumns.findViewById(R.id.adView));
        RecyclerView strip = fourColumns.findViewById(R.id.rvPhotoFilters);
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) strip.getLayoutManager()).getOrientation());
    }

    @Test
    public void toneCurveMapsChannelsThroughSortedPoints() throws Exception {
        // Loading the class runs its static initializer, which the filter code needs before
        // processing.
        Class.forName(EditCardActivity.class.getName()); // its static block loads the native library
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.rgb(10, 127, 200));
        bitmap.setPixel(1, 0, Color.rgb(255, 0, 128));
        // Composite inverted (points given unsorted), red identity, green bent through (128, 200), blue flat at 50.
        ToneCurveSubFilter curve = new ToneCurveSubFilter(points(255, 0, 0, 255), null, points(0, 0, 128, 200, 255, 255), points(0, 50, 255, 50));
        Bitmap out = curve.process(bitmap);
        assertEquals(Color.rgb(245, 200, 50), out.getPixel(0, 0));
        assertEquals(Color.rgb(0, 255, 50), out.getPixel(1, 0));
    }

    @Test
    public void thumbnailsAreOnePerFilterAndDoNotGrowAfterReset() throws Exception {
        Class.forName(EditCardActivity.class.getName()); // its static block loads the native library
        List<Filter> pack = FilterPack.getFilterPack(context);
        // Two loads in a row: clearThumbs before each means the second load still gives exactly
        // one thumbnail per filter.
        for (int load = 0; load < 2; load++) {
            ThumbnailsManager.clearThumbs();
            for (Filter filter : pack) {
                ThumbnailItem item = new ThumbnailItem();
                item.image = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);
                item.image.eraseColor(Color.GRAY);
                item.filter = filter;
                ThumbnailsManager.addThumb(item);
            }
            List<ThumbnailItem> thumbnails = ThumbnailsManager.processThumbs(context);
            assertEquals(pack.size(), thumbnails.size());
            // The 350-pixel gray inputs come back 160 pixels wide and no longer gray, so each one
            // was scaled and filtered.
            assertEquals(160, thumbnails.get(0).image.getWidth());
            assertNotEquals(Color.GRAY, thumbnails.get(0).image.getPixel(0, 0));
        }
    }

    /** Insert photo -> crop screen -> picked image -> back in the editor. */
    private void insertPhoto(EditCardActivity editor, int color) throws Exception {
        // The crop screen's class is read from the intent the editor started, then built and
        // driven as a real activity.
        shadowOf(editor).clickMenuItem(R.id.action_insert_photo);
        Screens.waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(
                Class.forName(crop.intent.getComponent().getClassName()).asSubclass(Activity.class), crop.intent).setup().get();
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 400x300 JPEG of the given colour is written to the cache directory and returned to the
        // cropper as the picked content.
        File picked = new File(context.getCacheDir(), "picked.jpg");
        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The cropper's result code and intent are passed back to the editor exactly as the
        // cropper set them.
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        RecyclerView strip = editor.findViewById(R.id.rvPhotoFilters);
        // More than one filter thumbnail shown means the photo has arrived and the strip has been
        // rebuilt.
        Screens.waitFor(() -> strip.getChildCount() > 1);
        // The inserted 400x300 photo is shown 750 pixels wide.
        assertEquals(750, bitmap(editor.findViewById(R.id.imageView)).getWidth());
    }

    /** Pointer coordinates as x0, y0, x1, y1 ... */
    private static void touch(View view, int action, float... xy) {
        // Pointer i takes x and y from positions 2i and 2i+1, and its id equals its index.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; meta state, buttons, device, edge flags, source
        // and flags are 0, and precision is 1.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static com.zomato.photofilters.geometry.Point[] points(float... xy) {
        com.zomato.photofilters.geometry.Point[] points = new com.zomato.photofilters.geometry.Point[xy.length / 2];
        for (int i = 0; i < points.length; i++)
            points[i] = new com.zomato.photofilters.geometry.Point(xy[2 * i], xy[2 * i + 1]);
        return points;
    }

    private static Bitmap bitmap(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    /** The stand-in's frames are opaque at the edge and transparent in the middle. */
    private static boolean isFrame(View imageView) {
        // False while the view still shows a non-bitmap drawable, so callers can keep polling.
        if (!(((ImageView) imageView).getDrawable() instanceof BitmapDrawable))
            return false;
        Bitmap bitmap = bitmap(imageView);
        // Checks alpha at x = 1 on the middle row and at the centre.
        return Color.alpha(bitmap.getPixel(1, bitmap.getHeight() / 2)) == 255
                && Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) == 0;
    }

    private static void assertClose(int expected, int actual) {
        // Each colour channel may differ by at most 7, alpha is ignored, and on failure the
        // message shows the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }
}
