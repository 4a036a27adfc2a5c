/*
 * Wraps a platform DatePickerDialog in a dialog fragment, taking the start date from its arguments
 * or from today. Optional minDate and maxDate limit which days can be picked, and the result goes
 * to dateSetListener. The overload taking a target fragment installs a listener that forwards the
 * picked date to that fragment's onActivityResult. The other overload sets no listener, so
 * dateSetListener must be assigned before the dialog is created.
 */
package app.documents;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment2 extends AppCompatDialogFragment implements DialogInterface.OnClickListener {
    public DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Bounds of the pickable dates; null leaves that side open.
     */
    public Date minDate;
    public Date maxDate;

    /**
     * Stores year, month (0-based, as Calendar returns it) and day of month; no listener is
     * attached here.
     */
    public static DatePickerFragment2 newInstance(Calendar calendar) {
        DatePickerFragment2 fragment = new DatePickerFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("year", calendar.get(Calendar.YEAR));
        bundle.putInt("month", calendar.get(Calendar.MONTH));
        bundle.putInt("day", calendar.get(Calendar.DATE));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The picked date goes to target's onActivityResult under requestCode, in the extras
     * extra_year, extra_month (0-based) and extra_day.
     */
    public static DatePickerFragment2 newInstance(final Fragment target, final int requestCode, int year, int month, int day) {
        DatePickerFragment2 fragment = new DatePickerFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        fragment.setArguments(bundle);
        // Calls target.onActivityResult directly with RESULT_OK rather than going through the
        // fragment manager; month stays 0-based as the picker reports it.
        fragment.dateSetListener = (view, pickedYear, pickedMonth, pickedDay) -> {
            Intent data = new Intent();
            data.putExtra("extra_year", pickedYear);
            data.putExtra("extra_month", pickedMonth);
            data.putExtra("extra_day", pickedDay);
            target.onActivityResult(requestCode, Activity.RESULT_OK, data);
        };
        return fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The value -1 is the positive button, -3 the neutral button and -2 the negative button.
        // Only the positive button is bound to this handler in onCreateDialog.
        if (which != -3) {
            if (which != -1) {
                DatePickerDialog.OnDateSetListener listener = dateSetListener;
                if (listener != null) {
                    // Non-positive buttons report year, month and day as 0.
                    listener.onDateSet(null, 0, 0, 0);
                }
            } else {
                ((DatePickerDialog) getDialog()).onClick(dialog, which);
            }
        } else {
            dateSetListener.onDateSet(null, 0, 0, 0);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        int year;
        int month;
        int day;
        // No arguments means the picker opens on today's date.
        if (getArguments() == null) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        } else {
            // getInt returns 0 for a key that is missing from the arguments.
            year = getArguments().getInt("year");
            month = getArguments().getInt("month");
            day = getArguments().getInt("day");
        }

        // The listener is read now, so a later assignment to dateSetListener is not seen by this
        // dialog's date callback.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
        // Bounds are applied as epoch milliseconds; a null bound leaves that side open.
        if (minDate != null) {
            datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
        }
        if (maxDate != null) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
        }
        // Touches outside the dialog do not dismiss it, but the back key still cancels it.
        datePickerDialog.setCanceledOnTouchOutside(false);
        datePickerDialog.setCancelable(true);
        // Routes the OK button through this fragment's onClick, which hands it back to the dialog
        // so the picked date reaches the listener.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), this);
        return datePickerDialog;
    }
}
