/*
 * An export sheet that asks how to export: save or share. As a BaseExportDialog, it asks for
 * confirmation before it closes. The title and subtitle come from the arguments, with string
 * resources as fallbacks.
 */
package app.ui.datepicker;

import android.os.Bundle;
import android.view.View;

import app.export.ExportFileHandler;
import kotlin.jvm.internal.Intrinsics;
import de.veldalin.bosch.toolbox2.R;

public final class ExportFragment extends BaseExportDialog {
    /**
     * Receives ExportAction.SAVE or ExportAction.SHARE from ExportOptionAction. If it is null,
     * nothing is reported.
     */
    public ExportFileHandler onExport;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        String title;
        if (arguments == null || (title = arguments.getString("EXTRA_TITLE")) == null) {
            title = getString(R.string.export);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        }
        Bundle subtitleArguments = getArguments();
        String subtitle;
        if (subtitleArguments == null || (subtitle = subtitleArguments.getString("EXTRA_SUBTITLE")) == null) {
            subtitle = getString(R.string.phase_out_export_choose_method);
            Intrinsics.checkNotNullExpressionValue(subtitle, "getString(...)");
        }
        setTitles(title, subtitle);
        Bundle buttonArguments = getArguments();
        // With no arguments, the buttons are shown. With arguments that lack EXTRA_SHOW_BUTTONS,
        // getBoolean returns false and the buttons are hidden.
        if (buttonArguments == null || buttonArguments.getBoolean("EXTRA_SHOW_BUTTONS")) {
            String saveLabel = getString(R.string.phase_out_export_save_locally);
            Intrinsics.checkNotNullExpressionValue(saveLabel, "getString(...)");
            // Saving closes the sheet right after the handler runs.
            addButton(saveLabel, true, new ExportOptionAction(this, 0));
            String shareLabel = getString(R.string.export_share);
            Intrinsics.checkNotNullExpressionValue(shareLabel, "getString(...)");
            // false keeps the sheet open, because ExportOptionAction shows a warning first and
            // dismisses only after the share goes ahead.
            addButton(shareLabel, false, new ExportOptionAction(this, 1));
        }
    }
}
