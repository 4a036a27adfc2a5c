package app.ui.datepicker;

import android.os.Bundle;
import android.view.View;

import app.export.ExportFileHandler;
import kotlin.jvm.internal.Intrinsics;
import de.veldalin.bosch.toolbox2.R;

/**
 * Last export step, choosing save or share; onExport gets the choice.
 */
public final class ExportFragment extends BaseExportDialog {
    public ExportFileHandler onExport;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        String string;
        // Missing arguments or a missing title or subtitle fall back to default strings.
        if (arguments == null || (string = arguments.getString("EXTRA_TITLE")) == null) {
            string = getString(R.string.export);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        }
        Bundle arguments2 = getArguments();
        String string2;
        if (arguments2 == null || (string2 = arguments2.getString("EXTRA_SUBTITLE")) == null) {
            string2 = getString(R.string.phase_out_export_choose_method);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        }
        setTitles(string, string2);
        Bundle arguments3 = getArguments();
        // Buttons appear when there are no arguments or the flag is true; arguments without the
        // flag read false and add none.
        if (arguments3 == null || arguments3.getBoolean("EXTRA_SHOW_BUTTONS")) {
            String string3 = getString(R.string.phase_out_export_save_locally);
            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
            // Indices 0 and 1 pick save and the share warning in ExportOptionAction.
            addButton(string3, true, new ExportOptionAction(this, 0));
            String string4 = getString(R.string.export_share);
            Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
            addButton(string4, false, new ExportOptionAction(this, 1));
        }
    }
}
