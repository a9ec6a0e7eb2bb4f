/*
 * Shows a birthday card made of a frame image from Firebase Storage drawn over a background image,
 * and lets the user save or share it. onCreate loads the frame into sivFrame and puts the
 * background image behind it as that view's background. Each save or share action rasterizes
 * sivFrame with toBitmap, so the output matches the screen at that moment. Each action first asks
 * Dexter for external-storage write access and does its work only in onPermissionGranted, while a
 * denial shows a snackbar with a Settings button. The Instagram, WhatsApp and generic share paths
 * write a JPEG through saveImage() and pass it on as a FileProvider content URI.
 */
package com.pritelor.birthdayreminder;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.binding.DataBinder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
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
import com.pritelor.birthdayreminder.databinding.ProfileBirthdayCardsBinding;
import com.pritelor.birthdayreminder.items.ProfileItem;
import com.pritelor.birthdayreminder.utils.GlideUtils;
import com.pritelor.birthdayreminder.utils.BirthdayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProfileBirthdayCardsActivity extends AppCompatActivity {

    /**
     * Set in onCreate and read by every click handler and permission callback to reach sivFrame.
     */
    ProfileBirthdayCardsBinding binding;
    /**
     * Read from the intent extra in onCreate. Supplies framePath for the Storage frame and
     * backgroundUrl for the background.
     */
    ProfileItem profileItem;

    // Draws the view, including its background (white if none), into a new bitmap.
    public static Bitmap toBitmap(View view) {
        // The view must already be laid out: a zero width or height makes Bitmap.createBitmap
        // throw IllegalArgumentException. ARGB_8888 takes four bytes per pixel, so a 600 x 600
        // view needs 600 * 600 * 4 = 1,440,000 bytes.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            // The background is painted before view.draw, so whatever the view draws lands on top
            // of it.
            bgDrawable.draw(canvas);
        } else {
            // A view with no background gets an opaque white base instead of transparent pixels.
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Starts the card screen with profileItem under the extra key that onCreate reads. On Lollipop
     * and later it runs a shared-element transition from fab and casts context to
     * ShowBirthdayActivity, so a caller passing any other Context gets a ClassCastException there.
     * The transition name comes from a string resource, and the view in the new screen needs the
     * same name for the animation to pair them.
     */
    public static void launchWithTransition(Context context, View fab, ProfileItem profileItem) {
        Intent viewIntent = new Intent(context, ProfileBirthdayCardsActivity.class);
        viewIntent.putExtra("int_ext_profile_card_helper", profileItem);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String transitionName = context.getString(R.string.edit_card_transition_name);
            context.startActivity(
                    viewIntent,
                    ActivityOptions
                            .makeSceneTransitionAnimation((ShowBirthdayActivity) context, fab, transitionName)
                            .toBundle()
            );
        } else {
            // Versions before Lollipop have no scene transitions, so the activity starts plainly.
            context.startActivity(viewIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBinder.bindActivity(this, R.layout.activity_profile_birthday_cards);
        // getSupportActionBar() returns null when the theme supplies no action bar, so this line
        // relies on the activity theme having one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Share card");
        // The extra is required. Without it, reading framePath on the next line throws
        // NullPointerException.
        profileItem = getIntent().getParcelableExtra("int_ext_profile_card_helper");
        // The frame image lives at frames4/<framePath>.png in Firebase Storage, so framePath must
        // match an uploaded file name.
        StorageReference ref = FirebaseStorage.getInstance().getReference().child("frames4").child(profileItem.framePath + ".png");

        // The frame is loaded at a fixed 600 x 600 size with no fade and no transform, and the
        // preview drawable shows until it arrives. It goes into the view's image, which draws
        // above the background set below.
        GlideUtils.with(this)
                .load(ref)
                .dontAnimate()
                .dontTransform()
                .placeholder(R.drawable.preview)
                .override(600, 600)
                .into(binding.sivFrame);
        // The background is loaded separately and set as sivFrame's background rather than its
        // image, which keeps it under the frame. Disk caching is off, so the URL is fetched again
        // each time the screen opens.
        GlideUtils.with(this).load(profileItem.backgroundUrl).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                binding.sivFrame.setBackground(resource);
            }

            @Override
            public void onLoadFailed(Drawable placeholder) {
                // Falls back to the bundled profile drawable, so the card still has a backdrop
                // when the URL fails to load.
                binding.sivFrame.setBackgroundResource(R.drawable.profile);
                super.onLoadFailed(placeholder);
            }
        });
        // The Facebook share button goes through the same storage permission gate as the other
        // actions. However, it hands the bitmap straight to the share dialog instead of writing a
        // file.
        binding.ivShareFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompositePermissionListener passes each result to both listeners. A denial
                // therefore reaches the snackbar listener, while the first listener's empty
                // onPermissionDenied does nothing.
                Dexter
                        .withActivity(ProfileBirthdayCardsActivity.this)
                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new CompositePermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {

                    }

                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {

                        // The bitmap is captured when permission is granted, so it reflects
                        // sivFrame at that moment, including a placeholder if the frame has not
                        // loaded yet.
                        Bitmap bitmap = toBitmap(binding.sivFrame);

                        SharePhoto photo = new SharePhoto.Builder()
                                .setBitmap(bitmap)
                                .build();
                        // The content holds a single photo built from the captured bitmap.
                        SharePhotoContent content = new SharePhotoContent.Builder()
                                .addPhoto(photo)
                                .build();

                        ShareDialog shareDialog = new ShareDialog(ProfileBirthdayCardsActivity.this);

                        // AUTOMATIC lets the Facebook SDK pick how the dialog is shown.
                        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                    }
                },
                        SnackbarOnDeniedPermissionListener.Builder.with((ViewGroup) findViewById(R.id.llRootView), "Storage access is needed to upload image")
                                .withOpenSettingsButton("Settings").build()
                ))
                        .check();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button uses finishAfterTransition on Lollipop and later, which plays the
        // shared-element animation from launchWithTransition in reverse.
        if (item.getItemId() == android.R.id.home) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
        }
        // Home also falls through to super, and super's result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders sivFrame to a JPEG in a Birthdays folder on external storage and returns its full
     * path, or an empty string when writing fails. It requests no permission itself, so it is only
     * called from onPermissionGranted callbacks. For example, at millisecond time 12345 the result
     * is root + "/Birthdays/Image-12345.jpg".
     */
    public String saveImage() {

        // path is set only after the stream is closed, so a failed write returns this initial
        // value, and callers share nothing.
        String path = "";


        Bitmap bitmap = toBitmap(binding.sivFrame);
        OutputStream fOutputStream = null;
        String root = Environment.getExternalStorageDirectory().toString();

        File myDir = new File(root + "/Birthdays");
        // mkdirs returns false when the folder already exists, and its result is ignored. A real
        // failure surfaces instead when FileOutputStream cannot open the file.
        myDir.mkdirs();

        // The millisecond timestamp keeps names distinct across saves. Two saves in the same
        // millisecond would share a name, and the delete below then makes the later one replace
        // the earlier.
        String fname = "Image-" + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try {
            fOutputStream = new FileOutputStream(file);

            // JPEG at quality 90 out of 100. JPEG stores no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();
            // Built from the same root and fname as the file written, so the returned path names
            // that file.
            path = root + "/Birthdays/" + fname;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                // Closes the stream when an exception struck before the close in the try block.
                // Closing an already closed stream has no effect under the Closeable contract.
                if (fOutputStream != null) fOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        return path;
    }


    /**
     * Save-button handler. It repeats the file writing of saveImage() inside the permission
     * callback, but reports the saved location in a toast instead of returning it. The View
     * argument is not read.
     */
    public void saveImage(View v) {
        Dexter
                .withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new CompositePermissionListener(new PermissionListener() {
            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {

            }

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                // Captured after permission is granted, so the file matches the view at that
                // moment.
                Bitmap bitmap = toBitmap(binding.sivFrame);
                OutputStream fOutputStream = null;
                String root = Environment.getExternalStorageDirectory().toString();

                File myDir = new File(root + "/Birthdays");
                myDir.mkdirs();

                String fname = "Image-" + System.currentTimeMillis() + ".jpg";
                File file = new File(myDir, fname);
                if (file.exists()) file.delete();
                try {
                    fOutputStream = new FileOutputStream(file);

                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOutputStream);
                    fOutputStream.flush();
                    fOutputStream.close();
                    // The toast is shown only when the write and close both succeed. A failure has
                    // its own toast.
                    Toast.makeText(ProfileBirthdayCardsActivity.this, "Saved to" + root + "/Birthdays/" + fname, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ProfileBirthdayCardsActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                } finally {
                    try {
                        // Closes the stream if writing threw before the close above; a second
                        // close is harmless.
                        if (fOutputStream != null) fOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

            }
        },
                SnackbarOnDeniedPermissionListener.Builder.with((ViewGroup) findViewById(R.id.llRootView), "Storage access is needed to upload image")
                        .withOpenSettingsButton("Settings").build()
        ))
                .check();


    }


    /**
     * Saves the card, then offers it only to Instagram through the system chooser. The file is
     * written before the install check, so it stays on storage even when Instagram is not
     * installed.
     */
    public void shareInstagram(View v) {

        Dexter
                .withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new CompositePermissionListener(new PermissionListener() {
            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {

            }

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("image/*");
                File file = new File(saveImage());
                // An empty path means the write failed; saveImage has told the user.
                if (file.getPath().isEmpty()) return;
                // The authority must match a FileProvider declared as the package name plus
                // ".provider", and the file must sit under a path that provider exposes. Otherwise
                // getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(ProfileBirthdayCardsActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                shareIntent.putExtra(Intent.EXTRA_STREAM,
                        uri);


                // Checks by package name whether Instagram is present, before sending the intent
                // to it.
                boolean isAppInstalled = BirthdayUtils.isPackageInstalled("com.instagram.android", ProfileBirthdayCardsActivity.this);

                if (isAppInstalled) {

                    // setPackage limits the chooser to Instagram's activities.
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));

                } else {

                    Toast.makeText(getApplicationContext(), "Instagram is not Installed ",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

            }
        },
                SnackbarOnDeniedPermissionListener.Builder.with((ViewGroup) findViewById(R.id.llRootView), "Storage access is needed to upload image")
                        .withOpenSettingsButton("Settings").build()
        ))
                .check();


    }


    /**
     * Generic share. It saves the card and offers it to every app that accepts image/jpeg, with no
     * package filter and no install check.
     */
    public void shareShare(View v) {

        Dexter
                .withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new CompositePermissionListener(new PermissionListener() {
            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {

            }

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                File file = new File(saveImage());
                // An empty path means the write failed; saveImage has told the user.
                if (file.getPath().isEmpty()) return;

                // Uses the same provider authority as the Instagram and WhatsApp paths.
                Uri uri = FileProvider.getUriForFile(ProfileBirthdayCardsActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Image"));
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

            }
        },
                SnackbarOnDeniedPermissionListener.Builder.with((ViewGroup) findViewById(R.id.llRootView), "Storage access is needed to upload image")
                        .withOpenSettingsButton("Settings").build()
        ))
                .check();

    }

    /**
     * Works like shareShare but is limited to the WhatsApp package, with a toast when that app is
     * missing. The JPEG is saved before the check either way.
     */
    public void shareWhatsapp(View v) {

        Dexter
                .withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new CompositePermissionListener(new PermissionListener() {
            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {

            }

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                File file = new File(saveImage());
                // An empty path means the write failed; saveImage has told the user.
                if (file.getPath().isEmpty()) return;

                Uri uri = FileProvider.getUriForFile(ProfileBirthdayCardsActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);


                // The install check comes after the save, so the file exists even when the toast
                // is shown.
                boolean isAppInstalled = BirthdayUtils.isPackageInstalled("com.whatsapp", ProfileBirthdayCardsActivity.this);

                if (isAppInstalled) {
                    // Restricting to the package keeps the chooser to WhatsApp's own share
                    // targets.
                    share.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(share, "Share Image"));

                } else {

                    Toast.makeText(getApplicationContext(), "Whatsapp is not Installed ",
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

            }
        },
                SnackbarOnDeniedPermissionListener.Builder.with((ViewGroup) findViewById(R.id.llRootView), "Storage access is needed to upload image")
                        .withOpenSettingsButton("Settings").build()
        ))
                .check();


    }


}
