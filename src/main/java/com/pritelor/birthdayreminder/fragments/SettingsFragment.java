/*
 * Shows the app's settings screen and reacts to it in three ways. Click listeners open backup,
 * sharing and the rating dialog. Time-picker preferences get a custom dialog. A shared-preference
 * listener, registered between onStart and onStop, reschedules or cancels the daily alarm when the
 * notification time or the notification switch changes. Premium status, read once when the
 * preferences are built, decides whether premium-only preferences are enabled and which edition
 * label the version summary shows.
 */
package com.pritelor.birthdayreminder.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.RatingEvent;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.pritelor.birthdayreminder.BackupAndRestoreActivity;
import com.pritelor.birthdayreminder.HelpAndSupportActivity;
import com.pritelor.birthdayreminder.R;
import com.pritelor.birthdayreminder.SyncActivity;
import com.pritelor.birthdayreminder.alarm.AlarmScheduler;
import com.pritelor.birthdayreminder.cview.TimePickerDialogs;
import com.pritelor.birthdayreminder.cview.TimePickerPreference;
import com.pritelor.birthdayreminder.utils.AppPreferences;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener,Preference.OnPreferenceChangeListener,Preference.OnPreferenceClickListener{

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Open preference XML
       addPreferencesFromResource(R.xml.pref_settings);
        String additionalNotificationsKey=getString(R.string.pref_key_show_additional_notifications);
        // The listener accepts every new value, so this preference saves as usual.
        getPreferenceScreen().findPreference(additionalNotificationsKey).setOnPreferenceChangeListener(this);

        getPreferenceScreen().findPreference( getString(R.string.pref_key_backup)).setOnPreferenceClickListener(this);
        getPreferenceScreen().findPreference( getString(R.string.pref_key_share)).setOnPreferenceClickListener(this);
        getPreferenceScreen().findPreference( getString(R.string.pref_key_rateit)).setOnPreferenceClickListener(this);
        // Non-premium users see the full-screen preference disabled, and the lock-screen one too,
        // though that one is only touched on API 23 and above. The version summary gets " (Basic)"
        // or " (Pro)" appended.
        if (!AppPreferences.getInstance(getActivity()).isPremium()){
            getPreferenceScreen().findPreference(getString(R.string.pref_key_show_fs_notifications)).setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getPreferenceScreen().findPreference(getString(R.string.pref_key_lock_screen)).setEnabled(false);
            }
            getPreferenceScreen().findPreference( getString(R.string.pref_key_app_version)).setSummary(getString(R.string.pref_summary_app_version)+" (Basic)");
        }else {
            getPreferenceScreen().findPreference( getString(R.string.pref_key_app_version)).setSummary(getString(R.string.pref_summary_app_version)+" (Pro)");
        }

    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        if (preference.getKey().equals(getString(R.string.pref_key_backup))) {
            // Backup needs a live activity plus a Facebook access token and profile; if any of
            // these is missing, the user is sent to SyncActivity with the login action instead.
            if (getActivity()!=null&& AccessToken.getCurrentAccessToken()!=null &&Profile.getCurrentProfile()!=null){
                BackupAndRestoreActivity.start(getActivity(),Profile.getCurrentProfile().getId());
            }else {
                SyncActivity.launch(getActivity(),getString(R.string.action_start_fb_login));
            }

        }else if (preference.getKey().equals(getString(R.string.pref_key_share))) {
            Intent shareIntent=new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Get Birthday App from google Play "+getString(R.string.invitation_deep_link));
            startActivity(Intent.createChooser(shareIntent, "Share via..."));
        }else if (preference.getKey().equals(getString(R.string.pref_key_rateit))) {
           showRateDialog();
        }
        // Returning false tells the preference framework the click was not consumed, so its
        // default handling still runs after these actions.
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        return true;
    }

    public void showRateDialog() {
        // The dialog is not cancelable, so only the two buttons close it, and each one decides
        // whether a rating is logged.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialouge_rateit);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final Button rateButton = (Button) dialog.findViewById(R.id.acbDUTGetpro);
        final Button cancelButton = (Button) dialog.findViewById(R.id.acbDUTCencel);
        final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.rbDUTRateit);
        // Color.parseColor reads the eight-digit form as #AARRGGBB, so this is the enabled blue at
        // alpha 0x44, about 27% opacity, marking the disabled state. The button stays off until
        // the bar reports a rating above zero.
        rateButton.setTextColor(Color.parseColor("#443D5AFE"));
        rateButton.setEnabled(false);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating> 0.0 )
                {
                    rateButton.setTextColor(Color.parseColor("#3D5AFE"));
                    rateButton.setEnabled(true);
                }else {
                    rateButton.setTextColor(Color.parseColor("#443D5AFE"));
                    rateButton.setEnabled(false);
                }

            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float rating is truncated for logging, e.g. 3.5 logs as 3.
                Answers.getInstance().logRating(new RatingEvent().putRating((int) ratingBar.getRating()));
                dialog.dismiss();
                // Exact comparison: only 4.0 and 5.0 go to the store. Anything else, including 4.5
                // if the bar allows half steps, opens feedback.
                if (ratingBar.getRating() == 5.0 || ratingBar.getRating() == 4.0) {
                    final String appPackageName = getActivity().getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                } else {

                    if (getActivity() != null) {
                        HelpAndSupportActivity.startFeedback(getActivity());
                    }
                }


            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling logs only a rating the user actually set; zero means the bar was
                // untouched.
                if (ratingBar.getRating()>0.0)
                Answers.getInstance().logRating(new RatingEvent().putRating((int) ratingBar.getRating()));
            }
        });

// Dont't forget to show it.
        dialog.show();
    }
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        DialogFragment dialogFragment = null;
        // A TimePickerPreference gets its dialog from TimePickerDialogs; any other preference is
        // left to the superclass.
        if (preference instanceof TimePickerPreference) {
            dialogFragment= TimePickerDialogs.newInstance(preference.getKey());
        }

        if (dialogFragment != null) {
             // setTargetFragment gives the dialog a reference back to this fragment, and the tag
             // is the one the support library uses for its own preference dialogs.
             dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");

        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    public void onStart()
    {
        // Registration here is undone in onStop(), so these two overrides must stay paired.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
        super.onStart();
    }

    @Override
    public void onStop()
    {
        // Because the listener is unregistered here, preference changes made while the fragment is
        // stopped never reach onSharedPreferenceChanged.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        super.onStop();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // Changes that arrive while getActivity() returns null are ignored.
        if (getActivity()!=null) {
            if (key.equals(getString(R.string.pref_key_notifications_time))) {
                // A changed notification time calls scheduleDailyAlarm again so the alarm is set
                // from the stored time.
                AlarmScheduler.create(getActivity()).scheduleDailyAlarm();
            }
            if (key.equals(getString(R.string.pref_key_show_notifications))) {
                // The switch's stored value decides the action. False, or a missing value since
                // false is the default, cancels the daily alarm; true schedules it.
                if (!sharedPreferences.getBoolean(key,false)) {
                    AlarmScheduler.create(getActivity()).cancelDailyAlarm();
                }else {
                    AlarmScheduler.create(getActivity()).scheduleDailyAlarm();
                }
            }
        }
    }

}
