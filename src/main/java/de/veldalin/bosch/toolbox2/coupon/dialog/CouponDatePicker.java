/*
 * A DatePickerDialog that enforces a date range. onDateChanged builds a Calendar from the picked
 * day and compares it with the optional bounds. If it falls outside, the picker is moved to that
 * bound and the change is not passed to the dialog; otherwise the dialog handles it as usual.
 */
package de.veldalin.bosch.toolbox2.coupon.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker for the purchase date; a date outside the coupon's validity is set back to the
 * nearest bound.
 */
public class CouponDatePicker extends DatePickerDialog {

    /**
     * Null means there is no limit on that side, for this field and for maxDate.
     */
    private final Calendar minDate;
    private final Calendar maxDate;

    public CouponDatePicker(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth,
                            Calendar minDate, Calendar maxDate) {
        super(context, listener, year, month, dayOfMonth);
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar chosen = Calendar.getInstance();
        // chosen keeps the current time of day, so it is compared to the millisecond against each
        // bound's own time.
        chosen.set(year, month, dayOfMonth);
        Calendar bound = null;
        // The lower bound is checked first; a date can move to only one bound per change.
        if (minDate != null && chosen.before(minDate)) {
            bound = minDate;
        } else if (maxDate != null && chosen.after(maxDate)) {
            bound = maxDate;
        }
        if (bound != null) {
            view.updateDate(bound.get(Calendar.YEAR), bound.get(Calendar.MONTH), bound.get(Calendar.DAY_OF_MONTH));
            return;
        }
        // Only dates inside the range reach the dialog's own handling.
        super.onDateChanged(view, year, month, dayOfMonth);
    }
}
