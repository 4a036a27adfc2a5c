/*
 * Routes a date picked in a DatePickerDialog to one of three screens by the action code fixed at
 * construction: 0 forwards to a ToolInfoFragment, 1 updates an EditReport, and any other code
 * updates a ReportEditFragment. The target is cast on each call, so a mismatched pair throws
 * ClassCastException.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import de.veldalin.bosch.toolbox2.constructiondocuments.EditReport;

import app.data.DatabaseHelper;

import app.address.ReportEditFragment;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int action;
    public final Object target;

    public DateSetListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        switch (action) {
            case 0:
                ((ToolInfoFragment) target).applyManufacturingDate(view, year, month, day);
                return;
            case 1:
                EditReport editReport = (EditReport) target;
                if (view != null) {
                    // DatePicker months count from 0, as Calendar.set does, so the month passes
                    // through unchanged.
                    editReport.calendar.set(year, month, day);
                    // The pattern yields the full weekday name, then day, month and four-digit
                    // year separated by dots.
                    editReport.dateView.setText(DatabaseHelper.formatDate(editReport.calendar, "EEEE, dd.MM.yyyy", editReport));
                    return;
                }
                // Without a picker view the date is left as it was; getClass only dereferences the
                // target, so a null target throws NullPointerException.
                editReport.getClass();
                return;
            default:
                ReportEditFragment reportEditFragment = (ReportEditFragment) target;
                if (view != null) {
                    reportEditFragment.calendar.set(year, month, day);
                    reportEditFragment.dateView.setText(DatabaseHelper.formatDate(reportEditFragment.calendar, "EEEE, dd.MM.yyyy", reportEditFragment.host));
                    return;
                }
                reportEditFragment.getClass();
                return;
        }
    }
}
