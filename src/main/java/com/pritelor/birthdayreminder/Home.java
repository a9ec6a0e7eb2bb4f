/*
 * Sets up the main screen and wires the app's other screens to it. onCreate adds EventsFragment to
 * flHome on a fresh start and makes the add button open AddEventActivity. It then creates the
 * notification channels, schedules the daily alarm when notifications are on, and starts
 * UpdateFCMID until the preferences record the ID as sent. For users who are not premium it also
 * loads an interstitial ad. Clicks in the events list arrive through onEventClick and open
 * ShowBirthdayActivity, and each options-menu item starts the matching screen.
 */
package com.pritelor.birthdayreminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pritelor.birthdayreminder.alarm.AlarmScheduler;
import com.pritelor.birthdayreminder.fragments.EventsFragment;
import com.pritelor.birthdayreminder.items.EventItem;
import com.pritelor.birthdayreminder.services.UpdateFCMID;
import com.pritelor.birthdayreminder.utils.AppPreferences;
import com.pritelor.birthdayreminder.utils.InterstitialAdIdProvider;

/**
 * Main screen. It hosts the events list and starts every other screen from its menu and its add
 * button.
 */
public class Home extends AppCompatActivity implements EventsFragment.EventClickListener {

    /**
     * Starts this activity from any context, e.g. after another screen finishes its work.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, Home.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // On recreation the fragment manager restores EventsFragment by itself, so adding it again
        // would stack a second copy in flHome.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flHome, new EventsFragment()).commit();
        }
        findViewById(R.id.fabAddEvent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddEventActivity.start(Home.this);
            }
        });
        // Runs before any alarm or service below can post, so the channel IDs those posts use
        // already exist.
        createNotificationChannels();
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        // Daily reminders turned off in Settings stay off when the app opens again.
        if (appPreferences.isShowNotifications()) {
            AlarmScheduler.create(this).scheduleDailyAlarm();
        }
        // While the flag is false, every launch starts UpdateFCMID again, so a failed send is
        // retried on the next launch.
        if (!appPreferences.isFcmIdSent()) {
            UpdateFCMID.start(this);
        }
        // Premium users never build an ad at all.
        if (!appPreferences.isPremium()) {
            loadInterstitial();
        }
    }

    /**
     * The reminder, the full-screen reminder and the admin messages post to these channels.
     */
    private void createNotificationChannels() {
        // NotificationChannel exists only from API 26; on older versions notifications post
        // without a channel and this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel IDs come from string resources, so the code that posts must read the
            // same resources. Events get high importance, while the general channel keeps the
            // default.
            manager.createNotificationChannel(new NotificationChannel(getString(R.string.event_notification_channel_id),
                    getString(R.string.event_notification_channel_name), NotificationManager.IMPORTANCE_HIGH));
            manager.createNotificationChannel(new NotificationChannel(getString(R.string.general_notification_channel_id),
                    getString(R.string.general_notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Builds a new ad on each fresh onCreate, with the unit ID chosen by InterstitialAdIdProvider.
     * Loading runs in the background, so the ad is shown from the listener once it has loaded.
     */
    private void loadInterstitial() {
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(InterstitialAdIdProvider.of(this).getAdUnitId());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Called only after loading succeeds. A failed load calls no override here, so
                // nothing is shown.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onEventClick(EventItem item, View imageView) {
        // Only the item decides which event the detail screen shows.
        ShowBirthdayActivity.launch(this, item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every known item starts its screen and falls through to return true, which consumes the
        // click. Unknown IDs go to the superclass.
        int itemId = item.getItemId();
        if (itemId == R.id.action_calendar) {
            CalenderActivity.start(this);
        } else if (itemId == R.id.action_cards) {
            CardsActivity.start(this);
        } else if (itemId == R.id.action_notifications) {
            NotificationActivity.start(this);
        } else if (itemId == R.id.action_import_contacts) {
            // The import screen gets its title as an argument and reuses the menu item's own
            // label.
            SyncActivity.launch(this, getString(R.string.action_import_contacts));
        } else if (itemId == R.id.action_settings) {
            SettingsActivity.launch(this);
        } else if (itemId == R.id.action_pro) {
            ProActivity.start(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
