package export;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ui.datepicker.ExportFormatDialog;
import app.ui.datepicker.ExportFragment;

import kotlin.jvm.functions.Function1;

/**
 * The sheets of an export: the format choice and the progress sheet.
 */
public final class ExportDialogHelper {

    private ExportDialogHelper() {
    }

    /**
     * Asks for PDF or text; the chosen ExportFormat goes to onFormatSelected.
     */
    public static void showExportDialog(FragmentManager fragmentManager, Function1 onFormatSelected) {
        ExportFormatDialog dialog = new ExportFormatDialog();
        dialog.onFormatSelected = onFormatSelected;
        dialog.show(fragmentManager, "export_format_dialog");
    }

    /**
     * Shows the progress sheet of a running export, without choices, and returns it.
     */
    public static ExportFragment showProgressDialog(FragmentActivity activity) {
        ExportFragment fragment = new ExportFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("EXTRA_SHOW_BUTTONS", false);
        fragment.setArguments(arguments);
        fragment.show(activity.getSupportFragmentManager(), "export_progress");
        return fragment;
    }
}
