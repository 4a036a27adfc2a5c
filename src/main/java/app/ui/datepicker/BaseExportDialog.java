/*
 * A bottom sheet that starts locked (it cannot be cancelled) and shows its progress area, and that
 * asks a yes/no question before it closes. closeWithCallback only opens the question.
 * closeWithoutConfirmation then runs the base close, which runs cancelCallback and dismisses.
 */
package app.ui.datepicker;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.listeners.DialogActionListener;
import rapport.ConfirmClickListener;
import de.veldalin.bosch.toolbox2.R;

public class BaseExportDialog extends ExportBottomSheet {
    public BaseExportDialog() {
        // Back press and outside taps no longer cancel the sheet, so onCancel is not reached that
        // way and closing goes through the close icon.
        setCancelable(false);
        // No view exists yet, so this only sets progressVisible, and onViewCreated shows the
        // progress views later.
        showProgress();
    }

    // Closes the confirmation dialog, then closes the sheet without asking again.
    public static void dismissAndCancel(BaseExportDialog exportDialog, DialogInterface dialog) {
        dialog.dismiss();
        exportDialog.closeWithoutConfirmation();
    }

    @Override
    public final void closeWithCallback() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.phase_out_export_cancel_dialog_title);
        builder.setMessage(R.string.phase_out_export_cancel_dialog_msg);
        // The positive handler gets this sheet so it can close it after the user confirms.
        builder.setPositiveButton(R.string.yes, new ConfirmClickListener(28, this));
        builder.setNegativeButton(R.string.no, new DialogActionListener(19));
        builder.create().show();
    }

    private void closeWithoutConfirmation() {
        // Calls the base close directly and skips the confirming override.
        super.closeWithCallback();
    }
}
