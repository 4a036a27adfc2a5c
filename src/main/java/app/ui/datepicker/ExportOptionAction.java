package app.ui.datepicker;

import androidx.appcompat.app.AlertDialog;

import app.export.ExportFileHandler;
import app.listeners.DialogActionListener;
import rapport.ConfirmClickListener;
import de.veldalin.bosch.toolbox2.R;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Actions for ExportFragment. 0 saves, 1 warns before sharing, and any other index shares and
 * dismisses.
 */
public final class ExportOptionAction implements Function0 {
    public final int caseIndex;
    public final ExportFragment fragment;

    public ExportOptionAction(ExportFragment fragment, int i) {
        this.caseIndex = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ExportFileHandler exportFileHandler = this.fragment.onExport;
                if (exportFileHandler != null) {
                    // Saving leaves the fragment open.
                    exportFileHandler.invoke(ExportAction.SAVE);
                }
                return Unit.INSTANCE;
            case 1:
                // Warn before sharing; the share itself runs as option 2 on confirmation.
                ExportFragment fragment = this.fragment;
                // Index 2 is the share case below.
                ExportOptionAction exportOptionAction = new ExportOptionAction(fragment, 2);
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                builder.setTitle(R.string.phase_out_export_data_warning_dialog_title);
                builder.setMessage(R.string.phase_out_export_data_warning_dialog_msg);
                builder.setPositiveButton(R.string.continue_, new ConfirmClickListener(27, exportOptionAction));
                builder.setNegativeButton(R.string.phase_out_export_choose_another_option, new DialogActionListener(18));
                builder.create().show();
                return Unit.INSTANCE;
            default:
                ExportFragment fragment2 = this.fragment;
                ExportFileHandler exportFileHandler2 = fragment2.onExport;
                if (exportFileHandler2 != null) {
                    // The handler runs before dismiss.
                    exportFileHandler2.invoke(ExportAction.SHARE);
                }
                fragment2.dismiss();
                return Unit.INSTANCE;
        }
    }
}
