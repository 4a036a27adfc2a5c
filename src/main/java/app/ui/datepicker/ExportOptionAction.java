/*
 * The click action for ExportFragment's buttons, chosen by caseIndex. Case 0 reports SAVE. Case 1
 * opens a warning dialog whose confirm button runs a new instance with index 2. Any other index
 * reports SHARE and then dismisses the fragment itself.
 */
package app.ui.datepicker;

import androidx.appcompat.app.AlertDialog;

import app.export.ExportFileHandler;
import app.listeners.DialogActionListener;
import rapport.ConfirmClickListener;
import de.veldalin.bosch.toolbox2.R;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ExportOptionAction implements Function0 {
    public final int caseIndex;
    public final ExportFragment fragment;

    public ExportOptionAction(ExportFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                // The sheet is closed by the save button's dismissAfter flag, not here.
                ExportFileHandler saveHandler = this.fragment.onExport;
                if (saveHandler != null) {
                    saveHandler.invoke(ExportAction.SAVE);
                }
                return Unit.INSTANCE;
            case 1:
                // Warn before sharing; the share itself runs as option 2 on confirmation.
                // Index 2 is the share case below.
                ExportOptionAction shareAction = new ExportOptionAction(this.fragment, 2);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.requireContext());
                builder.setTitle(R.string.phase_out_export_data_warning_dialog_title);
                builder.setMessage(R.string.phase_out_export_data_warning_dialog_msg);
                builder.setPositiveButton(R.string.continue_, new ConfirmClickListener(27, shareAction));
                // Declining leaves the sheet open, since the share button does not dismiss it, so
                // another option can be picked.
                builder.setNegativeButton(R.string.phase_out_export_choose_another_option, new DialogActionListener(18));
                builder.create().show();
                return Unit.INSTANCE;
            default:
                ExportFileHandler shareHandler = this.fragment.onExport;
                if (shareHandler != null) {
                    shareHandler.invoke(ExportAction.SHARE);
                }
                // Needed here because the share button was added with dismissAfter false. This
                // runs even when no handler is set.
                this.fragment.dismiss();
                return Unit.INSTANCE;
        }
    }
}
