/*
 * Lets the user place a cropped photo behind a card frame image, move, pinch-scale and rotate it
 * by touch, apply photo filters, and share the composed result. onCreate loads the frame from
 * Firebase Storage into frameView through Glide, tints the toolbar and status bar from the frame's
 * palette, and sets up the filter list. The insert-photo menu action asks for storage write
 * permission and then opens a square crop screen. onActivityResult stores the crop Uri in
 * outputUri and calls loadFilters, which builds filtered thumbnails and sets sourceBitmap. Tapping
 * a thumbnail runs ApplyFilterTask on a copy of sourceBitmap, and sharing captures the whole frame
 * layout to a JPEG; fmatrix carries the photo's transform from one touch event to the next.
 */
package com.pritelor.birthdayreminder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.pritelor.birthdayreminder.items.FilterItem;
import com.pritelor.birthdayreminder.utils.AppPreferences;
import com.pritelor.birthdayreminder.utils.ColorUtils;
import com.pritelor.birthdayreminder.utils.GlideUtils;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class EditCardActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * Full-size bitmap decoded from the cropped image's Uri in loadFilters; it stays null until a
     * crop has been decoded, and both shareImage and the filter click handler check it for null.
     */
    Bitmap sourceBitmap;
    /**
     * Uri of the latest crop result; it is also written to and read back from the instance state
     * bundle under "out_uri".
     */
    Uri outputUri = null;

    /**
     * fmatrix is the transform applied to imageView; savedMatrix is a copy taken when a gesture
     * starts, so each move event rebuilds fmatrix from it plus the gesture's total change rather
     * than adding up small steps.
     */
    private Matrix fmatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    /**
     * Gesture state used by onTouch: 0 means no gesture, 1 a one-finger drag, 2 a two-finger scale
     * and rotate.
     */
    private int mode = 0;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger spacing when the second finger went down; the current spacing divided by it gives the
     * scale factor.
     */
    private float oldDist = 1f;
    private float startAngle = 0.0f;
    private float rotAngle = 0.0f;
    /**
     * Pointer positions at the start of a two-finger gesture, stored as x0, x1, y0, y1; it is null
     * outside such a gesture.
     */
    private float[] lastEvent = null;

    private Bitmap snapshot;
    Toolbar toolbar;
    List<ThumbnailItem> filterItems;
    ItemAdapter adapter;
    FastAdapter fastAdapter;
    FrameLayout frame;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Straight-line distance between the first two pointers, e.g. pointers at (0,0) and (30,40)
     * give 50; the event must hold at least two pointers.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private ImageView imageView;
    private ImageView frameView;

    /**
     * Runs a filter off the main thread and shows the result in imageView. Because the AsyncTask
     * is raw, parameters arrive as Object[]; the click handler passes an empty String[], which is
     * what doInBackground casts to.
     */
    public class ApplyFilterTask extends AsyncTask {

        Filter filter;
        Bitmap sourceBitmap;

        public ApplyFilterTask(Filter filter, Bitmap sourceBitmap) {
            this.filter = filter;
            this.sourceBitmap = sourceBitmap;
        }

        /**
         * processFilter works on its own mutable ARGB_8888 copy rather than on the bitmap handed
         * to the task; the parameters are not read.
         */
        protected Bitmap filterBitmap(String... parameters) {
            return filter.processFilter(sourceBitmap.copy(Bitmap.Config.ARGB_8888, true));
        }

        protected void showResult(Bitmap bitmap) {
            imageView.setImageBitmap(bitmap);
        }

        @Override
        protected Object doInBackground(Object[] parameters) {
            return filterBitmap((String[]) parameters);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((Bitmap) result);
        }

    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of the view's current size: its background
     * drawable first, or plain white when it has none, then the view itself. The view must already
     * be laid out, since createBitmap throws for a zero width or height.
     */
    public static Bitmap captureView(View view) {
        Bitmap image = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return image;
    }

    /**
     * Stores the midpoint of the first two pointers in point, e.g. (0,0) and (30,40) give (15,20);
     * it is the pivot for pinch scaling.
     */
    private void calculateMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Colors the toolbar with the palette's muted color, falling back to poster_color when none
     * was found. On Lollipop and later the status bar gets a darker shade, which needs the
     * translucent flag cleared and system bar backgrounds enabled.
     */
    private void applyPalette(Palette palette) {
        int defaultColor = ContextCompat.getColor(EditCardActivity.this, R.color.poster_color);
        int color = palette.getMutedColor(defaultColor);
        toolbar.setBackgroundColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.darkenColor(color));
        }
    }

    static {
        // Loads the native library behind the filter processing once, when the class is first
        // loaded, before any filter can run.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Angle of the line between the first two pointers in degrees, from -180 to 180 via atan2;
     * e.g. dx 10 and dy 10 give 45. onTouch subtracts the angle taken at gesture start to get the
     * rotation.
     */
    private float getRotationDegrees(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Rebuilds the filter list for the current outputUri: clears old thumbnails, gives every
     * filter in the pack its own 350x350 copy of the photo, lets ThumbnailsManager render them,
     * then fills the adapter. Last, it decodes the full-size photo into sourceBitmap and shows it.
     */
    private void loadFilters() {

        ThumbnailsManager.clearThumbs();

        adapter.clear();

        List<Filter> filters = FilterPack.getFilterPack(EditCardActivity.this);

        // The placeholder profile drawable stays as the thumbnail base when the cropped image
        // cannot be read.
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.profile), 350, 350, false);

        try {
            bitmap = Bitmap.createScaledBitmap(MediaStore.Images.Media.getBitmap(this.getContentResolver(), outputUri), 350, 350, false);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (Filter filter : filters) {
            final ThumbnailItem thumbnailItem = new ThumbnailItem();
            // Each item gets its own mutable copy instead of sharing one bitmap.
            thumbnailItem.image = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            thumbnailItem.filter = filter;
            thumbnailItem.filterName = filter.getName();
            ThumbnailsManager.addThumb(thumbnailItem);
        }

        filterItems = ThumbnailsManager.processThumbs(EditCardActivity.this);

        for (ThumbnailItem thumbnail : filterItems) {
            adapter.add(new FilterItem(thumbnail));
        }

        try {
            // If decoding fails, sourceBitmap keeps its earlier value, which is null when no crop
            // has been decoded before.
            sourceBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), outputUri);
            imageView.setImageBitmap(sourceBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the composed frame as a JPEG under a Birthdays folder in external storage and opens a
     * share chooser for it. Without a photo it only shows a toast.
     */
    private void shareImage() {

        if (sourceBitmap == null) {
            Toast.makeText(this, "Add image to frame", Toast.LENGTH_SHORT).show();
        } else {
            Bitmap bitmap = captureView(frame);
            String extr = Environment.getExternalStorageDirectory().toString();
            File mFolder = new File(extr + "/Birthdays");
            mFolder.mkdirs();
            // The file name comes from the current time in milliseconds; the delete below clears
            // any file that already has the same name.
            String s = "Image-" + System.currentTimeMillis() + ".jpg";
            File f = new File(mFolder.getAbsolutePath(), s);

            if (f.exists()) f.delete();

            try (FileOutputStream fos = new FileOutputStream(f)) {
                // JPEG quality 90; try-with-resources closes the stream again afterwards, and a
                // second close of a FileOutputStream does nothing.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();

                String location = (extr + "/Birthdays/" + s);
                File image = new File(location);

                // A content Uri lets the receiving app read the file; the authority packageName +
                // ".provider" has to match a FileProvider declared for this package.
                Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", image);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/jpeg");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                try {
                    // Logs which frame was shared, using the storage path passed in EXTRA_TEXT as
                    // the frame id.
                    Answers.getInstance().logCustom(new CustomEvent("Shared Frame")
                            .putCustomAttribute("Frame id", getIntent().getStringExtra(Intent.EXTRA_TEXT))
                            .putCustomAttribute("Share to", "Edit Card"));
                } catch (Exception e) {
                    // Analytics failures are ignored
                }
                startActivity(Intent.createChooser(sharingIntent, "Share Image"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onImageRestored() {
        // Intentionally empty
    }

    /**
     * Same capture and write as shareImage, but returns the file path, or an empty string when
     * writing fails.
     */
    private String saveImage(View view) {
        Bitmap bitmap = captureView(view);
        String extr = Environment.getExternalStorageDirectory().toString();
        File mFolder = new File(extr + "/Birthdays");
        mFolder.mkdirs();
        String s = "Image-" + System.currentTimeMillis() + ".jpg";
        File f = new File(mFolder.getAbsolutePath(), s);

        if (f.exists()) f.delete();

        try (FileOutputStream fos = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();

            String location = (extr + "/Birthdays/" + s);

            return location;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the crop screen's result is handled; a cancelled or failed crop leaves outputUri
        // and the shown photo as they were.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (result != null) {
                    if (result.getUri() != null) {
                        outputUri = result.getUri();
                        if (outputUri != null)
                            imageView.setAlpha(1.0f);
                        loadFilters();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the ad banner, if the layout has one, before the activity closes.
        if (findViewById(R.id.adView) != null)
            findViewById(R.id.adView).setVisibility(View.GONE);

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_card);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Edit and share");
        frameView = (ImageView) findViewById(R.id.ivFrame);
        imageView = (ImageView) findViewById(R.id.imageView);
        frame = (FrameLayout) findViewById(R.id.frm);
        imageView.setOnTouchListener(this);
        // Transparent until a crop arrives; touches still reach it, since alpha does not block
        // input.
        imageView.setAlpha(0f);

        // The frame's path in Firebase Storage comes from the starting intent's EXTRA_TEXT.
        StorageReference storageRef = FirebaseStorage.getInstance().getReference().child(getIntent().getStringExtra(Intent.EXTRA_TEXT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The enter transition waits until the frame image is ready; both listener callbacks
            // restart it, so it resumes whether loading succeeds or fails.
            postponeEnterTransition();
        }

        GlideUtils.with(this)
                .load(storageRef)
                .dontAnimate()
                .override(600, 600)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            startPostponedEnterTransition();
                        }
                        // The cast expects Glide to deliver a BitmapDrawable; the palette is
                        // computed asynchronously and applied in the callback.
                        Palette.from(((BitmapDrawable) resource).getBitmap()).generate(new Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(Palette palette) {
                                applyPalette(palette);
                            }
                        });
                        // Returning false lets Glide go on and set the drawable into frameView.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            startPostponedEnterTransition();
                        }
                        return false;
                    }
                }).into(frameView);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView rvPhotoFilters = (RecyclerView)findViewById(R.id.rvPhotoFilters);

        int numberOfColumns = getResources().getInteger(R.integer.number_of_cards_per_row);
        // The column count resource differs by screen configuration; a value of 4 stacks the
        // filters vertically, any other value puts them in a horizontal row.
        if(numberOfColumns == 4)
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        else layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvPhotoFilters.setLayoutManager(layoutManager);

        adapter = new ItemAdapter<>();
        fastAdapter = FastAdapter.with(adapter);
        fastAdapter.setHasStableIds(true);

        rvPhotoFilters.setAdapter(fastAdapter);

        fastAdapter.withSelectable(true);
        fastAdapter.withOnClickListener(new OnClickListener<IItem>() {
            @Override
            public boolean onClick(View view, IAdapter<IItem> adapter, IItem item, int position) {
                // Clicks do nothing until a photo has been decoded; each one filters a fresh copy
                // of the unfiltered sourceBitmap, so a new filter replaces the last one instead of
                // stacking on it.
                if (sourceBitmap != null) {
                    new ApplyFilterTask(((FilterItem) item).thumbnail.filter,
                            sourceBitmap.copy(Bitmap.Config.ARGB_8888, true))
                            .execute(new String[0]);
                }
                return true;
            }
        });

        // Ads are only set up when the column count is 2; premium users get the banner hidden
        // instead.
        if (numberOfColumns == 2) {
            if (AppPreferences.getInstance(EditCardActivity.this).isPremium()) {
                findViewById(R.id.adView).setVisibility(View.GONE);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                ((AdView) findViewById(R.id.adView)).loadAd(adRequest);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_card_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_insert_photo) {
            // shareImage writes to external storage, so write permission is requested before the
            // crop screen opens. The crop result returns through onActivityResult with request
            // code CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            Dexter.withActivity(EditCardActivity.this)
                    .withPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                    .withListener(new CompositePermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            // Opens a fixed 1:1 crop with guidelines and multitouch, asking for a
                            // 750x750 output.
                            CropImage.activity()
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .setActivityTitle("Picture")
                                    .setCropShape(CropImageView.CropShape.RECTANGLE)
                                    .setFixAspectRatio(true)
                                    .setMultiTouchEnabled(true)
                                    .setRequestedSize(750, 750)
                                    .setAspectRatio(1, 1)
                                    .start(EditCardActivity.this);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {

                        }
                    }, SnackbarOnDeniedPermissionListener.Builder.with((ViewGroup) findViewById(R.id.llRootView), "Storage access is needed to upload image")
                            .withOpenSettingsButton("Settings")
                            .build())).check();
            // The permission check finishes asynchronously, so the item is reported as handled
            // right away.
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            if (findViewById(R.id.adView) != null)
                findViewById(R.id.adView).setVisibility(View.GONE);
            // Plays the return transition where the platform supports it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        } else if (item.getItemId() == R.id.action_share) {
            shareImage();
        }

        // Home and share also end here after their own handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * savedTimeMillis is carried through the instance state under "out_timeinmilli" together with
     * outputUri.
     */
    private long savedTimeMillis;
    /**
     * Set on the first onPause and never cleared, so onResume restores the photo's visibility only
     * before this instance has paused, e.g. right after recreation with a saved outputUri.
     */
    boolean paused = false;

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the keys written by onSaveInstanceState; savedTimeMillis is restored only when a
        // Uri was saved.
        if (savedInstanceState.getString("out_uri") != null) {
            outputUri = Uri.parse(savedInstanceState.getString("out_uri"));
            savedTimeMillis = savedInstanceState.getLong("out_timeinmilli");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!paused && outputUri != null) {
            imageView.setAlpha(1.0f);
            onImageRestored();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outputUri != null) {
            outState.putString("out_uri", outputUri.toString());
            outState.putLong("out_timeinmilli", savedTimeMillis);
        }
    }

    /**
     * Turns touches on the photo into a transform: one finger drags, two fingers pinch-scale
     * around their midpoint and rotate. Each event rebuilds fmatrix from savedMatrix, applies it
     * to imageView and redraws a snapshot bitmap; returning true keeps the rest of the gesture
     * coming to this listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        imageView = (ImageView) view;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {

                // Half-fades the frame while a finger is down so the photo beneath can be
                // positioned.
                AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
                alpha.setDuration(500);
                alpha.setFillAfter(true); // Tell it to persist after the animation ends

                frameView.startAnimation(alpha);
                // Records the transform and touch point that the drag is measured from.
                savedMatrix.set(fmatrix);
                start.set(event.getX(), event.getY());
                mode = 1;
                lastEvent = null;
                break;
            }
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture; a finger still down does not drag again until a
            // new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP: {
                AlphaAnimation alpha = new AlphaAnimation(0.5f, 1.0f);
                alpha.setDuration(500);
                alpha.setFillAfter(true); // Tell it to persist after the animation ends
                frameView.startAnimation(alpha);
                mode = 0;
                lastEvent = null;
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                oldDist = getFingerSpacing(event);
                // A spacing of 10 px or less leaves mode unchanged, so a tiny spacing never
                // becomes the divisor of the scale factor.
                if (oldDist > 10f) {
                    savedMatrix.set(fmatrix);
                    calculateMidPoint(mid, event);
                    mode = 2;
                }
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                // Baseline angle; later moves rotate by the difference from it.
                startAngle = getRotationDegrees(event);

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mode == 1) {
                    fmatrix.set(savedMatrix);
                    // The offset is measured from the start point, e.g. down at (100,100) and a
                    // move to (130,90) translate savedMatrix by (30,-10).
                    float dx = event.getX() - start.x;
                    float dy = event.getY() - start.y;
                    fmatrix.postTranslate(dx, dy);
                } else if (mode == 2) {
                    float newDist = getFingerSpacing(event);
                    if (newDist > 10f) {
                        fmatrix.set(savedMatrix);
                        // E.g. spacing growing from 100 to 150 px gives a 1.5 scale about the
                        // midpoint captured at pointer-down.
                        float tScale = newDist / oldDist;
                        fmatrix.postScale(tScale, tScale, mid.x, mid.y);
                    }
                    if (lastEvent != null && event.getPointerCount() == 2 || event.getPointerCount() == 3) {
                        rotAngle = getRotationDegrees(event);
                        // Rotation is added after the scale, so one move can both scale and
                        // rotate.
                        float angle = (rotAngle - startAngle);
                        float[] values = new float[9];
                        fmatrix.getValues(values);
                        // Matrix values 2 and 5 are the x and y translation and 0 the x scale; the
                        // pivot is the view's center scaled by sX and shifted by the translation.
                        // E.g. width 400 (halved as an int to 200), sX 1.5 and tX 20 give a pivot
                        // x of 320.
                        float tX = values[2];
                        float tY = values[5];
                        float sX = values[0];
                        float xc = (imageView.getWidth() / 2) * sX;
                        float yc = (imageView.getHeight() / 2) * sX;
                        fmatrix.postRotate(angle, tX + xc, tY + yc);
                    }
                }
                break;
            }
        }

        // setImageMatrix only changes the drawing when the ImageView's scale type is MATRIX.
        imageView.setImageMatrix(fmatrix);

        // Draws the transformed photo into an RGB_565 bitmap of the view's size after every touch
        // event.
        snapshot = Bitmap.createBitmap(imageView.getWidth(),
                imageView.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(snapshot);
        imageView.draw(c);

        return true;
    }
}
