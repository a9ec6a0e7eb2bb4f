/*
 * Shows a full-screen reminder for one event. It can appear over the lock screen and plays the
 * default alarm sound while visible. If the event has an image and its iconIndex is not 5, a pager
 * shows the image under twelve frames loaded from Firebase Storage, and sendCard shares a snapshot
 * of the current card. Otherwise it shows a single profile image, and sendCard opens Home.
 * loadEvent must run before the adapter is built, because both the layout choice and the adapter
 * read the event; the call, email and message handlers also use the phone and email from that
 * event.
 */
package com.pritelor.birthdayreminder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.binding.DataBinder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Telephony;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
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
import com.pritelor.birthdayreminder.cview.CardTransformer;
import com.pritelor.birthdayreminder.cview.SquareImageView;
import com.pritelor.birthdayreminder.databinding.PagerActivityBinding;
import com.pritelor.birthdayreminder.items.EventItem;
import com.pritelor.birthdayreminder.textdrawable.ColorGenerator;
import com.pritelor.birthdayreminder.textdrawable.TextDrawable;
import com.pritelor.birthdayreminder.utils.GlideUtils;

import java.io.File;
import java.io.FileOutputStream;

public class AlarmActivity extends AppCompatActivity {

    PagerActivityBinding binding;
    /**
     * Storage folder "frames4"; each card loads frameFiles[position] + ".png" from it.
     */
    StorageReference frameRef;
    EventItem event;
    private Menu optionsMenu;
    Ringtone ringtone;
    /**
     * One entry per pager page, in page order; the entry is also logged as the frame id when a
     * card is shared.
     */
    String[] frameFiles = {
            "Special One/bframe1",
            "Special One/bframe3",
            "Special One/bframe5",
            "Special One/bframe6",
            "Free/bframe8",
            "Free/bframe9",
            "Free/bframe10",
            "Free/bframe11",
            "Free/bframe12",
            "Free/bframe13",
            "Free/bframe14",
            "Free/bframe15"
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a broadcast receiver, start this
     * screen.
     */
    public static void start(Context context, EventItem eventItem) {
        Intent starter = new Intent(context, AlarmActivity.class);
        starter.putExtra("int_ext_event_helper", eventItem);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.addFlags(Intent.FLAG_FROM_BACKGROUND);
        context.startActivity(starter);
    }

    /**
     * Snapshots the card, writes it as a JPEG with quality 90 to a timestamped file under external
     * storage "Birthdays", and shares it through the FileProvider authority "<package>.provider"
     * so the receiving app can read it; any failure shows "Could not share the card".
     */
    private void shareImage(View view) {
        Bitmap posterBitmap = captureView(view);
        String dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(dir + "/Birthdays");
        directory.mkdirs();
        String fname = "Image-" + System.currentTimeMillis() + ".jpg";
        File file = new File(directory, fname);
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            posterBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            String imagePath = dir + "/Birthdays/" + fname;
            File fileIn = new File(imagePath);
            Uri uri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider",
                    fileIn);
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Analytics errors are swallowed so that they cannot block the share.
            try {
                String frameId = frameFiles[binding.viewPager.getCurrentItem()];
                Answers.getInstance().logCustom(new CustomEvent("Shared Frame")
                        .putCustomAttribute("Frame id", frameId)
                        .putCustomAttribute("Share to", "Alarm"));
            } catch (Exception ignored) {
            }

            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not share the card", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An event with no image, or with iconIndex 5, hides the pager and shows one round image: the
     * stored uri when it exists, otherwise the first letter of the name on a color picked from the
     * name.
     */
    private void loadEvent() {
        if (getIntent().getExtras() != null) {
            event = getIntent().getParcelableExtra("int_ext_event_helper");
            if (event == null) {
                setTitle("Demo");
            } else {
                setTitle(event.name);
                if (event.imageUri == null ||
                        event.imageUri.isEmpty() || event.iconIndex == 5) {
                    binding.sendCardText.setText("Open app");
                    binding.viewPager.setVisibility(View.GONE);
                    binding.emptyProfileImage.setVisibility(View.VISIBLE);
                    if (event.imageUri != null && !event.imageUri.isEmpty()) {
                        binding.emptyProfileImage.setImageURI(Uri.parse(event.imageUri));
                    } else {
                        String letter = "" + event.name.charAt(0);
                        TextDrawable drawable = TextDrawable.builder().buildRound(letter, ColorGenerator.MATERIAL.getColor(event.name));
                        binding.emptyProfileImage.setImageDrawable(drawable);
                    }
                } else {
                    binding.viewPager.setVisibility(View.VISIBLE);
                    binding.emptyProfileImage.setVisibility(View.GONE);
                }
            }
        } else {
            setTitle("Demo");
        }
    }

    /**
     * Renders the view at its current size into a new bitmap, drawing its background first or
     * filling white, so a laid-out view is required.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable backgroundDrawable = view.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; empty, "0" and "Not available"
     * count as no number.
     */
    public void callToPhone(View view) {
        if (event == null || event.phone == null || event.phone.isEmpty() || event.phone.equals("0") || event.phone.equals("Not available")) {
            Toast.makeText(this, "No phone number", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + event.phone));
        startActivity(callIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the reminder show over the lock screen, dismiss the keyguard and turn the screen
        // on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        binding = DataBinder.bindActivity(this, R.layout.activity_alarm);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.poster_color_dark));
        }
        // If no ringtone can be obtained, ringtone stays null, and onResume, onStop and the audio
        // menu item all check for that.
        try {
            Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), alarmUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadEvent();
        frameRef = FirebaseStorage.getInstance().getReference().child("frames4");
        FramePagerAdapter framePagerAdapter = new FramePagerAdapter(event);
        binding.viewPager.setPageTransformer(true, new CardTransformer(true));
        binding.viewPager.setAdapter(framePagerAdapter);
        // Keeps three pages on each side attached and opens on the third frame; clipping is turned
        // off so the neighbouring cards show at the edges.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setPageMargin(20);
        binding.viewPager.setClipChildren(false);
        binding.viewPager.setCurrentItem(2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_fs_notification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_audio) {
            if (ringtone == null) {
                return true;
            }
            if (!ringtone.isPlaying()) {
                optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_action_volume_white));
                ringtone.play();
            } else {
                optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_action_volume_off_white));
                ringtone.stop();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The sound restarts every time the screen returns to the foreground, and onStop silences
        // it when the screen leaves.
        if (ringtone != null) if (!ringtone.isPlaying()) ringtone.play();
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (ringtone != null && ringtone.isPlaying()) ringtone.stop();
        super.onStop();
    }

    /**
     * Uses the same test as loadEvent: events without a card open Home and close this screen,
     * while a null event means demo mode.
     */
    public void sendCard(View view) {
        if (event != null) {
            if (event.imageUri == null ||
                    event.imageUri.isEmpty() || event.iconIndex == 5) {
                Home.start(this);
                finish();
            } else {
                // The primary card is null until the pager has set a current page, so the share is
                // refused until then.
                if (((FramePagerAdapter) binding.viewPager.getAdapter()).getPrimaryCard() == null) {
                    Toast.makeText(this, "Please try again later", Toast.LENGTH_SHORT).show();
                } else {
                    Dexter.withActivity(this)
                            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .withListener(new CompositePermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionDenied(PermissionDeniedResponse response) {

                                }

                                @Override
                                public void onPermissionGranted(PermissionGrantedResponse response) {
                                    // The card is read again after the permission result, because
                                    // the shown page may have changed during the dialog.
                                    View v = ((FramePagerAdapter) binding.viewPager.getAdapter()).getPrimaryCard();
                                    shareImage(v);
                                }

                                @Override
                                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                }
                            }, SnackbarOnDeniedPermissionListener.Builder.with((ViewGroup) findViewById(R.id.llRootView), "Storage access is needed to upload image").withOpenSettingsButton("Settings").build())).check();
                }
            }
        } else {
            Toast.makeText(this, "In demo mode", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a mail chooser for the event's address with an empty subject and body; the same
     * placeholder values as for the phone are rejected.
     */
    public void sendEMail(View view) {
        if (event == null || event.email == null || event.email.isEmpty() || event.email.equals("0") || event.email.equals("Not available")) {
            Toast.makeText(this, "No eMail", Toast.LENGTH_SHORT).show();
            return;
        }
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + event.email));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    public void sendMessage(View view) {
        if (event == null || event.phone == null || event.phone.isEmpty() || event.phone.equals("0") || event.phone.equals("Not available")) {
            Toast.makeText(this, "No phone number", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
        sendIntent.putExtra("address", event.phone);
        // From KitKat on, the intent is limited to the default SMS app so that the "address" extra
        // reaches a messaging app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sendIntent.setPackage(Telephony.Sms.getDefaultSmsPackage(this));
        }
        startActivity(sendIntent);
    }

    /**
     * Builds one card per entry in frameFiles and tracks the one the pager shows; imageUrl stays
     * null when there is no event.
     */
    private class FramePagerAdapter extends PagerAdapter {
        String imageUrl;
        View currentCard;

        public FramePagerAdapter(EventItem eventItem) {
            if (eventItem != null) {
                this.imageUrl = eventItem.imageUri;
            }
        }

        public View getPrimaryCard() {
            return currentCard;
        }

        // Remembers the card currently shown in the pager.
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentCard = (View) object;
        }

        @Override
        public int getCount() {
            return frameFiles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the card view itself, so identity is the correct match.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            return createCardView(container, position);
        }

        // Removes a card that left the pager.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Each card loads the event image as the background of the square view, falling back to
         * the profile drawable, and then the frame PNG, scaled to 600x600, as its content on top;
         * the card is attached to the container here, as the pager expects.
         */
        public View createCardView(final ViewGroup container, int position) {
            View cardView = LayoutInflater.from(AlarmActivity.this).inflate(
                    R.layout.single_alarm_card,
                    container,
                    false);
            final SquareImageView card = (SquareImageView) cardView.findViewById(R.id.sivCard);
            GlideUtils.with(AlarmActivity.this).load(imageUrl).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    card.setBackground(resource);
                }

                @SuppressWarnings("deprecation")
                @Override
                public void onLoadFailed(Drawable drawable) {
                    card.setBackgroundResource(R.drawable.profile);
                    super.onLoadFailed(drawable);
                }
            });

            int frameSize = 600;
            GlideUtils.with(AlarmActivity.this)
                    .load(frameRef.child(frameFiles[position] + ".png"))
                    .override(frameSize, frameSize)
                    .into(card);
            container.addView(cardView);
            return cardView;
        }
    }
}
