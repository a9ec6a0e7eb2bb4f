/*
 * Shows one birthday event in a collapsing-toolbar screen with either the event's image or a
 * letter tile. The toolbar, status bar and ShowBirthdayFragment are tinted from that picture. With
 * an image, Glide loads a bitmap, Palette picks its vibrant color asynchronously, and applyPalette
 * then tints and fills the fragment. Without an image, the color comes from ColorGenerator applied
 * to the event name, and the fragment is filled at once. In both paths fragment.setTintColor runs
 * before fragment.showEvent. The menu either opens the event in AddEventActivity or deletes it
 * through the content resolver, closing this screen either way.
 */
package com.pritelor.birthdayreminder;

import android.content.Context;
import android.content.Intent;
import android.binding.DataBinder;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pritelor.birthdayreminder.data.DataUris;
import com.pritelor.birthdayreminder.databinding.CollapsingToolbarBinding;
import com.pritelor.birthdayreminder.fragments.ShowBirthdayFragment;
import com.pritelor.birthdayreminder.items.EventItem;
import com.pritelor.birthdayreminder.textdrawable.ColorGenerator;
import com.pritelor.birthdayreminder.textdrawable.TextDrawable;
import com.pritelor.birthdayreminder.utils.ColorUtils;
import com.pritelor.birthdayreminder.utils.GlideUtils;

public class ShowBirthdayActivity extends AppCompatActivity {

    /**
     * Set in onCreate from activity_show_birthday.
     */
    CollapsingToolbarBinding binding;
    /**
     * Read from the intent in onCreate and used by both the palette path and the menu actions.
     */
    EventItem event;
    /**
     * Static fragment from the layout, found by id in onCreate and filled once a color is known.
     */
    ShowBirthdayFragment fragment;

    /**
     * Passes the event as a Parcelable extra under the key onCreate reads.
     */
    public static void launch(Context context, EventItem event) {
        Intent intent = new Intent(context, ShowBirthdayActivity.class);
        intent.putExtra("int_ext_event_helper", event);
        context.startActivity(intent);
    }

    /**
     * Uses the vibrant color, or colorPrimary when the palette has no vibrant swatch. When the
     * layout contains llLand, the toolbar gets a solid background and the name moves from the
     * collapsing title to toolbarTitle. Otherwise only the scrims shown while collapsed are
     * tinted.
     */
    private void applyPalette(Palette palette) {
        int defaultColor = getResources().getColor(R.color.colorPrimary);
        if (findViewById(R.id.llLand) != null) {
            binding.collapsingToolbarLayout.setBackgroundColor(palette.getVibrantColor(defaultColor));
            binding.collapsingToolbarLayout.setTitle("");
            setTitle("");
            binding.toolbarTitle.setText(event.name);

        } else {
            binding.collapsingToolbarLayout.setContentScrimColor(palette.getVibrantColor(defaultColor));
            binding.collapsingToolbarLayout.setStatusBarScrimColor(ColorUtils.darkenColor(palette.getVibrantColor(defaultColor)));
        }
        applyStatusBarColor(palette.getVibrantColor(defaultColor));
        fragment.setTintColor(palette.getVibrantColor(defaultColor));
        fragment.showEvent(event);

    }

    /**
     * setStatusBarColor exists from Lollipop and applies only with
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared. The bar gets a
     * darker shade of the given color.
     */
    public void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.darkenColor(color));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBinder.bindActivity(this, R.layout.activity_show_birthday);
        setSupportActionBar(binding.toolbar);
        // Gives the app bar layout the transition name "image" for shared-element transitions.
        ViewCompat.setTransitionName(findViewById(R.id.app_bar_layout), "image");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getExtras() is null when the intent has no extras, so this screen must be started with
        // the event extra, as launch does.
        event = getIntent().getExtras().getParcelable("int_ext_event_helper");
        fragment = (ShowBirthdayFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        binding.collapsingToolbarLayout.setTitle(event.name);
        // Builds a 512 x 512 tile showing the first character of the name on a color derived from
        // the name. An empty name makes charAt(0) throw StringIndexOutOfBoundsException.
        TextDrawable drawable = TextDrawable.builder().beginConfig().width(512).height(512).endConfig()
                .buildRect(event.name.charAt(0) + "", ColorGenerator.DEFAULT.getColor(event.name));
        if (event.imageUri != null) {
            // Skipping both the memory and disk caches makes Glide read imageUri again on every
            // open. The letter tile is shown while it loads.
            GlideUtils.with(this).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.skipMemoryCacheOf(true)).load(event.imageUri).placeholder(drawable).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    binding.image.setImageBitmap(resource);
                    // Palette runs off the main thread, and onGenerated calls applyPalette later.
                    // The fragment is therefore filled only after the image has loaded.
                    Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                        @Override
                        public void onGenerated(Palette palette) {
                            applyPalette(palette);
                        }
                    });
                }
            });
        } else {
            // Mirrors applyPalette, but uses the name-derived color instead of a palette color.
            binding.image.setImageDrawable(drawable);
            if (findViewById(R.id.llLand) != null) {
                binding.collapsingToolbarLayout.setBackgroundColor(ColorGenerator.DEFAULT.getColor(event.name));
                binding.collapsingToolbarLayout.setTitle("");
                setTitle("");
                binding.toolbarTitle.setText(event.name);

            } else {
                binding.collapsingToolbarLayout.setContentScrimColor(ColorGenerator.DEFAULT.getColor(event.name));
            }
            applyStatusBarColor(ColorGenerator.DEFAULT.getColor(event.name));
            // The generated color is stored in event.position and then passed to the fragment as
            // its tint.
            event.position = ColorGenerator.DEFAULT.getColor(event.name);
            fragment.setTintColor(event.position);
            fragment.showEvent(event);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_show_birthday, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home closes the screen but does not return, so the checks below and super still run.
        if (itemId == android.R.id.home) {
            finish();
        }
        if (itemId == R.id.action_edit) {
            // Opens the editor for this event and closes this screen, so going back from the
            // editor skips it.
            AddEventActivity.startFromEvent(this, event);
            finish();
            return true;
        } else if (itemId == R.id.action_delete) {
            // Deletes the row whose _id equals eventId, which is passed as a string selection
            // argument.
            getContentResolver().delete(DataUris.BirthdayUris.BIRTHDAY_URI, "_id =? ", new String[]{""+event.eventId});

            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
