/*
 * Wraps the platform TimePickerDialog in a dialog fragment that reports the chosen time back to a
 * target fragment. newInstance records the target, request code, start time and an optional
 * 24-hour flag. onCreateDialog builds the picker from those arguments under the app's preferred
 * locale, and onTimeSet delivers the result through the target's onActivityResult.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;

import java.util.Locale;

public class TimePickerFragment extends AppCompatDialogFragment implements
        TimePickerDialog.OnTimeSetListener{

    public static final String EXTRA_HOUR = "extra_hour";
    public static final String EXTRA_MINUTE = "extra_minute";
    public static final String EXTRA_ONLY_24_H = "only_24_h";

    /**
     * Starts the picker at 00:00.
     */
    public static TimePickerFragment newInstance(Fragment targetFragment, int requestCode, boolean only24format) {
        return newInstance(targetFragment, requestCode, 0, 0, only24format);
    }

    public static TimePickerFragment newInstance(Fragment targetFragment, int requestCode, int hour, int minute, boolean only24HoursFormat) {
        TimePickerFragment result  = new TimePickerFragment();
        result.setTargetFragment(targetFragment, requestCode);
        Bundle args = new Bundle();
        args.putInt(EXTRA_HOUR, hour);
        args.putInt(EXTRA_MINUTE, minute);
        // The flag is stored only when true, so passing false means following the device setting
        // rather than forcing 12-hour display.
        if (only24HoursFormat) {
            args.putBoolean(EXTRA_ONLY_24_H, true);
        }
        result.setArguments(args);
        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        int hour = getArguments().getInt(EXTRA_HOUR);
        int minute = getArguments().getInt(EXTRA_MINUTE);

        // For example, arguments without the flag on a device set to 12-hour give false; with the
        // flag the result is always true.
        boolean is24hour = getArguments().getBoolean(EXTRA_ONLY_24_H, DateFormat.is24HourFormat(getActivity()));

        // The picker takes its language from the default locale, so swap in the app's one temporarily
        final Locale currentLocale = Locale.getDefault();
        final Locale locale = LocaleDelegate.getPreferenceLocale(getActivity());
        Locale.setDefault(locale);

        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                this, hour, minute, is24hour);

        // On Lollipop and newer the dialog title is blanked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            timePickerDialog.setTitle("");
        }
        // Restored right after construction, so only the picker's setup runs under the swapped
        // locale.
        Locale.setDefault(currentLocale);
        return timePickerDialog;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_HOUR, hourOfDay);
        intent.putExtra(EXTRA_MINUTE, minute);
        // The result extras reuse the argument keys. Delivery relies on the target fragment set in
        // newInstance and reports RESULT_OK for every time set.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }

}
