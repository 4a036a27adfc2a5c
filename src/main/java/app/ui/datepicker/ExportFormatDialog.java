/*
 * An export sheet that asks for the file format. It sets the titles and adds a PDF button and a
 * text file button. Each button reports its format through ExportFormatOption to onFormatSelected,
 * then closes the sheet.
 */
package app.ui.datepicker;

import android.os.Bundle;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import de.veldalin.bosch.toolbox2.R;

public final class ExportFormatDialog extends ExportBottomSheet {
    /**
     * Receives ExportFormat.PDF or ExportFormat.TEXT. If it is null, a click only closes the
     * sheet.
     */
    public Function1 onFormatSelected;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The base call must come first: it wires the close icon and replays state before the
        // buttons are added.
        super.onViewCreated(view, savedInstanceState);
        String title = getString(R.string.export);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        setTitles(title, getString(R.string.phase_out_export_choose_file_format));
        String pdfLabel = getString(R.string.phase_out_export_pdf);
        Intrinsics.checkNotNullExpressionValue(pdfLabel, "getString(...)");
        // Index 0 reports PDF. true closes the sheet after the listener runs.
        addButton(pdfLabel, true, new ExportFormatOption(this, 0));
        String textLabel = getString(R.string.phase_out_export_text_file);
        Intrinsics.checkNotNullExpressionValue(textLabel, "getString(...)");
        // Index 1 reports TEXT, because every index other than 0 maps to TEXT.
        addButton(textLabel, true, new ExportFormatOption(this, 1));
    }
}
