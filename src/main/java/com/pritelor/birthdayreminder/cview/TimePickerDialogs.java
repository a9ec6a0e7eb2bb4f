/*
 * Edits a TimePickerPreference in a dialog. newInstance stores the preference key under ARG_KEY,
 * which the base class uses to find the preference. The picker follows the system's 12- or 24-hour
 * setting, is loaded from the preference's seconds, and on confirm converts back and saves only if
 * the change listener accepts.
 */
package com.pritelor.birthdayreminder.cview;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.preference.PreferenceDialogFragmentCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

/**
 * Dialog for {@link TimePickerPreference}: a TimePicker whose time is saved as seconds since
 * midnight when the dialog is confirmed.
 */
public class TimePickerDialogs extends PreferenceDialogFragmentCompat {

    private TimePicker timePicker;

    public static TimePickerDialogs newInstance(String key) {
        TimePickerDialogs fragment = new TimePickerDialogs();
        Bundle args = new Bundle(1);
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateDialogView(Context context) {
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        return timePicker;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        int seconds = ((TimePickerPreference) getPreference()).getSeconds();
        // For example, 27000 seconds gives hour 7, and 27000 % 3600 / 60 gives minute 30. Any
        // leftover seconds are dropped.
        timePicker.setCurrentHour(seconds / 3600);
        timePicker.setCurrentMinute(seconds % 3600 / 60);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // 7:30 gives 7*3600 + 30*60 = 27000, so saved values are always whole minutes.
            int seconds = timePicker.getCurrentHour() * 3600 + timePicker.getCurrentMinute() * 60;
            TimePickerPreference preference = (TimePickerPreference) getPreference();
            // A listener returning false, or a cancelled dialog, leaves the stored value
            // unchanged.
            if (preference.callChangeListener(seconds)) {
                preference.setSeconds(seconds);
            }
        }
    }
}
