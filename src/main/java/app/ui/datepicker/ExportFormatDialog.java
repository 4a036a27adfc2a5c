package app.ui.datepicker;

import android.os.Bundle;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import de.veldalin.bosch.toolbox2.R;

/**
 * Format choice step. onFormatSelected gets the chosen format and must be set before a click for
 * anything to happen.
 */
public final class ExportFormatDialog extends ExportBottomSheet {
    public Function1 onFormatSelected;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        String string = getString(R.string.export);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        setTitles(string, getString(R.string.phase_out_export_choose_file_format));
        String string2 = getString(R.string.phase_out_export_pdf);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        // Indices 0 and 1 map to PDF and TEXT in ExportFormatOption.
        addButton(string2, true, new ExportFormatOption(this, 0));
        String string3 = getString(R.string.phase_out_export_text_file);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
        addButton(string3, true, new ExportFormatOption(this, 1));
    }
}
