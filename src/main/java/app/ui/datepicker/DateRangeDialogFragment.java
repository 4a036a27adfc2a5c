/*
 * A bottom sheet for choosing the start and end dates of an export. onViewCreated inflates the
 * range content, wires click listeners on the labels, the date texts and the confirm icon, and
 * seeds both dates from the arguments. The two picker methods open DatePickerFragment2 bounded by
 * the other date and by minDate and maxDate. setStartDate and setEndDate move a date to the start
 * or end of its day and show it in its text view.
 */
package app.ui.datepicker;

import kotlin.ResultKt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import de.veldalin.bosch.toolbox2.R;
import timber.log.Timber;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import app.documents.DatePickerFragment2;
import app.common.TypefaceCache;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateRangeDialogFragment extends ExportBottomSheet {

    /**
     * Shows day, month and four-digit year separated by dots.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    public Function2 dialogListener;
    public View rootView;
    public TextView startDateTextView;
    public TextView endDateTextView;

    /**
     * startDate and endDate are written only through the setters; minDate and maxDate bound both
     * pickers and may be null.
     */
    public Date startDate;
    public Date endDate;
    public Date minDate;
    public Date maxDate;


    /**
     * Opens a picker on endDate's day. Date.getYear counts from 1900 and getMonth is zero-based,
     * so 1900 is added to the year while the month is passed as is.
     */
    public final void showEndDatePicker() {
        Date endForYear = endDate;
        if (endForYear == null) {
            Intrinsics.throwUninitializedProperty("endDate");
            throw null;
        }
        int year = endForYear.getYear() + 1900;
        Date endForMonth = endDate;
        if (endForMonth == null) {
            Intrinsics.throwUninitializedProperty("endDate");
            throw null;
        }
        int month = endForMonth.getMonth();
        Date endForDay = endDate;
        if (endForDay == null) {
            Intrinsics.throwUninitializedProperty("endDate");
            throw null;
        }
        DatePickerFragment2 datePicker = DatePickerFragment2.newInstance(this, 1, year, month, endForDay.getDate());
        Date start = startDate;
        if (start == null) {
            Intrinsics.throwUninitializedProperty("startDate");
            throw null;
        }
        // The end date may not be chosen before the later of the start date and the lower bound
        Date lowerBound = minDate == null || start.after(minDate) ? startDate : minDate;
        if (lowerBound == null) {
            Intrinsics.throwUninitializedProperty("startDate");
            throw null;
        }
        // For example, with minDate on the 1st and startDate on the 5th, the earliest selectable
        // day is the 5th; a null minDate leaves startDate as the bound.
        datePicker.minDate = lowerBound;
        datePicker.maxDate = maxDate;
        // The end picker gets ExportRangeArgs with 0 and the start picker gets it with 1.
        datePicker.dateSetListener = new ExportRangeArgs(this, 0);
        datePicker.show(getParentFragmentManager(), "EndDatePickerFragment");
    }

    /**
     * Mirrors showEndDatePicker, opening on startDate's day and bounding it from above by the end
     * side.
     */
    public final void showStartDatePicker() {
        Date startForYear = this.startDate;
        if (startForYear == null) {
            Intrinsics.throwUninitializedProperty("startDate");
            throw null;
        }
        int year = startForYear.getYear() + 1900;
        Date startForMonth = this.startDate;
        if (startForMonth == null) {
            Intrinsics.throwUninitializedProperty("startDate");
            throw null;
        }
        int month = startForMonth.getMonth();
        Date startForDay = this.startDate;
        if (startForDay == null) {
            Intrinsics.throwUninitializedProperty("startDate");
            throw null;
        }
        DatePickerFragment2 datePicker = DatePickerFragment2.newInstance(this, 1, year, month, startForDay.getDate());
        Date end = this.endDate;
        if (end == null) {
            Intrinsics.throwUninitializedProperty("endDate");
            throw null;
        }
        // The start date may not be chosen after the earlier of the end date and the upper bound
        Date upperBound = this.maxDate == null || end.before(this.maxDate) ? this.endDate : this.maxDate;
        if (upperBound == null) {
            Intrinsics.throwUninitializedProperty("endDate");
            throw null;
        }
        datePicker.minDate = this.minDate;
        // For example, with endDate on the 20th and maxDate on the 25th, the latest selectable day
        // is the 20th; a null maxDate leaves endDate as the bound.
        datePicker.maxDate = upperBound;
        datePicker.dateSetListener = new ExportRangeArgs(this, 1);
        datePicker.show(getParentFragmentManager(), "StartDatePickerFragment");
    }

    /**
     * Moves the passed Date itself to 23:59:59 of its day, stores it as endDate and shows it;
     * milliseconds are left as they were.
     */
    public final void setEndDate(Date date) {
        Object result;
        date.setHours(23);
        date.setMinutes(59);
        date.setSeconds(59);
        this.endDate = date;

        // Formatting failures are logged instead of propagated
        try {
            TextView textView = endDateTextView;
            // Called before onViewCreated has set the text view, this throws inside the try and is
            // only logged; endDate has already been stored.
            if (textView == null) {
                Intrinsics.throwUninitializedProperty("endDateTextView");
                throw null;
            }

            textView.setText(dateFormat.format(date));
            result = Unit.INSTANCE;
        } catch (Throwable error) {
            result = ResultKt.createFailure(error);
        }
        // The result is Unit on success or a Result.Failure holding the caught error; only a
        // failure's exception is logged.
        Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (exception != null) {
            Timber.e(exception, "Error while formatting end date: ");
        }
    }

    /**
     * Moves the passed Date itself to 00:00:00 of its day, stores it as startDate and shows it;
     * milliseconds are left as they were.
     */
    public final void setStartDate(Date date) {
        Object result;
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        this.startDate = date;

        // Formatting failures are logged instead of propagated
        try {
            TextView textView = startDateTextView;
            // Called before onViewCreated has set the text view, this throws inside the try and is
            // only logged; startDate has already been stored.
            if (textView == null) {
                Intrinsics.throwUninitializedProperty("startDateTextView");
                throw null;
            }

            textView.setText(dateFormat.format(date));
            result = Unit.INSTANCE;
        } catch (Throwable error) {
            result = ResultKt.createFailure(error);
        }
        Throwable exception = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (exception != null) {
            Timber.e(exception, "Error while formatting start date: ");
        }
    }

    /**
     * Looks up the date text views, so the setters can only update text after this has run. It
     * ends by seeding both dates from the arguments.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);

        View rootView = view.getRootView();
        Intrinsics.checkNotNullExpressionValue(rootView, "getRootView(...)");
        this.rootView = rootView;
        LayoutInflater inflater = getLayoutInflater();
        int layoutId = R.layout.dialog_time_picker_content;
        View inflateParent = this.rootView;
        if (inflateParent == null) {
            Intrinsics.throwUninitializedProperty("rootView");
            throw null;
        }
        // The root serves only as the layout-params parent because attach is false; the content is
        // added to container_content below, and not at all if that container is missing.
        View content = inflater.inflate(layoutId, inflateParent instanceof ViewGroup ? (ViewGroup) inflateParent : null, false);
        // The same start and end text ids are cast to Button here for the typeface and to TextView
        // further down.
        Button startDateButton = (Button) content.findViewById(R.id.tv_start_date_text);
        if (startDateButton != null) {
            startDateButton.setTypeface(TypefaceCache.getDefaultTypeface(requireContext()));
        }
        Button endDateButton = (Button) content.findViewById(R.id.tv_end_date_text);
        if (endDateButton != null) {
            endDateButton.setTypeface(TypefaceCache.getDefaultTypeface(requireContext()));
        }
        View containerParent = this.rootView;
        if (containerParent == null) {
            Intrinsics.throwUninitializedProperty("rootView");
            throw null;
        }
        FrameLayout container = (FrameLayout) containerParent.findViewById(R.id.container_content);
        if (container != null) {
            container.addView(content);
        }

        String title = getString(R.string.export);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        setTitles(title, getString(R.string.phase_out_export_select_time_range));
        View startLabelParent = this.rootView;
        if (startLabelParent == null) {
            Intrinsics.throwUninitializedProperty("rootView");
            throw null;
        }
        View switchView = startLabelParent.findViewById(R.id.tv_start_date_label);
        Intrinsics.checkNotNullExpressionValue(switchView, "findViewById(...)");
        TextView startDateLabel = (TextView) switchView;

        View endLabelParent = this.rootView;
        if (endLabelParent == null) {
            Intrinsics.throwUninitializedProperty("rootView");
            throw null;
        }
        View endLabelView = endLabelParent.findViewById(R.id.tv_end_date_label);
        Intrinsics.checkNotNullExpressionValue(endLabelView, "findViewById(...)");
        TextView endDateLabel = (TextView) endLabelView;
        View confirmParent = this.rootView;
        if (confirmParent == null) {
            Intrinsics.throwUninitializedProperty("rootView");
            throw null;
        }
        ImageView confirmIcon = (ImageView) confirmParent.findViewById(R.id.iv_confirm);
        View startTextParent = this.rootView;
        if (startTextParent == null) {
            Intrinsics.throwUninitializedProperty("rootView");
            throw null;
        }
        View startTextView = startTextParent.findViewById(R.id.tv_start_date_text);
        Intrinsics.checkNotNullExpressionValue(startTextView, "findViewById(...)");
        this.startDateTextView = (TextView) startTextView;
        View endTextParent = this.rootView;
        if (endTextParent == null) {
            Intrinsics.throwUninitializedProperty("rootView");
            throw null;
        }
        View endTextView = endTextParent.findViewById(R.id.tv_end_date_text);
        Intrinsics.checkNotNullExpressionValue(endTextView, "findViewById(...)");
        this.endDateTextView = (TextView) endTextView;

        TextView textView = this.startDateTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedProperty("startDateTextView");
            throw null;
        }
        // Listeners 0 and 1 sit on the start text and label, 2 and 3 on the end text and label,
        // and 4 on the confirm icon.
        textView.setOnClickListener(new DialogButtonClickListener(this, 0));

        startDateLabel.setOnClickListener(new DialogButtonClickListener(this, 1));

        TextView endDateText = this.endDateTextView;
        if (endDateText == null) {
            Intrinsics.throwUninitializedProperty("endDateTextView");
            throw null;
        }
        endDateText.setOnClickListener(new DialogButtonClickListener(this, 2));

        endDateLabel.setOnClickListener(new DialogButtonClickListener(this, 3));

        confirmIcon.setVisibility(View.VISIBLE);
        confirmIcon.setOnClickListener(new DialogButtonClickListener(this, 4));
        Bundle arguments = getArguments();
        Date startArg = null;
        if (arguments != null) {
            // Bundle.getLong returns 0 for a missing key, so whenever arguments exist this yields
            // a Date at the epoch rather than null.
            long startMillis = arguments.getLong("EXTRA_START_DATE");
            Date startValue = new Date();
            startValue.setTime(startMillis);
            startArg = startValue;
        }
        Bundle endArguments = getArguments();
        Date endArg = null;
        if (endArguments != null) {
            long endMillis = endArguments.getLong("EXTRA_END_DATE");
            Date endValue = new Date();
            endValue.setTime(endMillis);
            endArg = endValue;
        }
        // A missing date falls back to the current time before the setter moves it to the start or
        // end of its day.
        setStartDate(startArg == null ? new Date() : startArg);
        setEndDate(endArg == null ? new Date() : endArg);
        // The dates from the arguments, missing ones left null, become the picker bounds
        this.minDate = startArg;
        // minDate and maxDate are the very Date objects the setters just reset, so the bounds
        // carry 00:00:00 and 23:59:59 of their days.
        this.maxDate = endArg;
    }
}
