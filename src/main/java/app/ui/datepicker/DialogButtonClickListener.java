/*
 * One click listener class serves several buttons of a DateRangeDialogFragment, and mode picks the
 * behaviour. Modes 0 and 1 open the start date picker and modes 2 and 3 open the end date picker.
 * Any other value hands the chosen start and end dates to the owner's dialogListener and closes
 * the dialog.
 */
package app.ui.datepicker;

import android.view.View;

import java.util.Date;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final DateRangeDialogFragment owner;

    public DialogButtonClickListener(DateRangeDialogFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.owner.showStartDatePicker();
                return;
            case 1:
                this.owner.showStartDatePicker();
                return;
            case 2:
                this.owner.showEndDatePicker();
                return;
            case 3:
                this.owner.showEndDatePicker();
                return;
            default:
                Function2 listener = this.owner.dialogListener;
                // With no listener set, the dialog still closes and no range is reported.
                if (listener != null) {
                    Date startDate = this.owner.startDate;
                    // If a date was never picked, this throws before invoking the listener and
                    // before dismiss, so the dialog stays open.
                    if (startDate == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("startDate");
                        throw null;
                    }
                    Date endDate = this.owner.endDate;
                    if (endDate == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("endDate");
                        throw null;
                    }
                    listener.invoke(startDate, endDate);
                }
                this.owner.dismiss();
                return;
        }
    }
}
