/*
 * The click action for a format button. Index 0 passes PDF to the owner's onFormatSelected, and
 * every other index passes TEXT. It returns Unit, as Function0 requires.
 */
package app.ui.datepicker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ExportFormatOption implements Function0 {
    public final int index;
    public final ExportFormatDialog owner;

    public ExportFormatOption(ExportFormatDialog owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // The listener is read at click time, so it can be set after the buttons are
                // built.
                Function1 pdfListener = this.owner.onFormatSelected;
                if (pdfListener != null) {
                    pdfListener.invoke(ExportFormat.PDF);
                }
                return Unit.INSTANCE;
            default:
                Function1 textListener = this.owner.onFormatSelected;
                if (textListener != null) {
                    textListener.invoke(ExportFormat.TEXT);
                }
                return Unit.INSTANCE;
        }
    }
}
