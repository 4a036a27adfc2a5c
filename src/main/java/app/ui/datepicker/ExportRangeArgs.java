package app.ui.datepicker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Date;

/**
 * Pairs a date range dialog with an integer type: the picked date becomes the range's end (0) or
 * start (1).
 */
public final class ExportRangeArgs implements DatePickerDialog.OnDateSetListener {
    public final int type;
    public final DateRangeDialogFragment owner;

    public ExportRangeArgs(DateRangeDialogFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Date date = new Date(year - 1900, month, dayOfMonth);
        if (type == 0) {
            owner.setEndDate(date);
        } else {
            owner.setStartDate(date);
        }
    }
}
