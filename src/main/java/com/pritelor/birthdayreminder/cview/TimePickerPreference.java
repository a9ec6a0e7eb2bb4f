package com.pritelor.birthdayreminder.cview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.preference.DialogPreference;
import android.text.format.DateFormat;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * Preference holding a time of day, stored as an int of seconds since midnight. Its dialog is
 * {@link TimePickerDialogs}; the summary shows the chosen time.
 */
public class TimePickerPreference extends DialogPreference {

    private int seconds;

    public TimePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
        persistInt(seconds);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, seconds / 3600);
        calendar.set(Calendar.MINUTE, seconds % 3600 / 60);
        setSummary(DateFormat.getTimeFormat(getContext()).format(calendar.getTime()));
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        setSeconds(getPersistedInt(defaultValue == null ? 0 : (Integer) defaultValue));
    }
}
