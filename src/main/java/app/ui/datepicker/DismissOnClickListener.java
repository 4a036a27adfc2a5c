/*
 * A sheet button's click runs the given action first, then dismisses the sheet only when
 * dismissAfter is true.
 */
package app.ui.datepicker;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DismissOnClickListener implements View.OnClickListener {
    public final Function0 action;
    public final boolean dismissAfter;
    public final ExportBottomSheet dialog;

    public DismissOnClickListener(Function0 action, boolean dismissAfter, ExportBottomSheet dialog) {
        this.action = action;
        this.dismissAfter = dismissAfter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The action runs before dismiss, so it still sees the sheet while it is showing.
        this.action.invoke();
        if (this.dismissAfter) {
            this.dialog.dismiss();
        }
    }
}
