package app.adapters;

import android.text.format.DateFormat;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;

import java.util.Calendar;
import java.util.Date;

import app.common.OnValuesChangedListener;

/**
 * A time picker (hours and minutes) whose confirmed time goes to the listener as
 * onValuesChanged(hour, minute). It opens at the given time, at the time of the given date, or
 * at the current time, in the device's 12/24-hour format.
 */
public final class TimePickerDialog2 {

    public final MaterialTimePicker timePicker;
    public final OnValuesChangedListener listener;

    public TimePickerDialog2(FragmentActivity activity, OnValuesChangedListener listener, int hour, int minute) {
        this.listener = listener;
        // A time not yet set (-1) is no time given: the picker opens at the current time.
        boolean given = hour >= 0 && minute >= 0;
        Date now = new Date();
        this.timePicker = new MaterialTimePicker.Builder()
                .setTimeFormat(DateFormat.is24HourFormat(activity) ? TimeFormat.CLOCK_24H : TimeFormat.CLOCK_12H)
                .setHour(given ? hour : fieldOf(now, Calendar.HOUR_OF_DAY))
                .setMinute(given ? minute : fieldOf(now, Calendar.MINUTE))
                .build();
        this.timePicker.addOnPositiveButtonClickListener(
                view -> listener.onValuesChanged(timePicker.getHour(), timePicker.getMinute()));
    }

    public TimePickerDialog2(FragmentActivity activity, OnValuesChangedListener listener, Date date) {
        this(activity, listener, fieldOf(date, Calendar.HOUR_OF_DAY), fieldOf(date, Calendar.MINUTE));
    }

    public TimePickerDialog2(FragmentActivity activity, OnValuesChangedListener listener) {
        this(activity, listener, new Date());
    }

    public void show(FragmentManager fragmentManager, String tag) {
        timePicker.show(fragmentManager, tag);
    }

    private static int fieldOf(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }
}
