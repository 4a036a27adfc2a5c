package app.ui.datepicker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Button action for ExportFormatDialog. Index 0 sends PDF and any other index TEXT. Without a
 * listener the click does nothing.
 */
public final class ExportFormatOption implements Function0 {
    public final int index;
    public final ExportFormatDialog owner;

    public ExportFormatOption(ExportFormatDialog owner, int i) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                Function1 optionCallback2 = this.owner.onFormatSelected;
                if (optionCallback2 != null) {
                    optionCallback2.invoke(ExportFormat.PDF);
                }
                return Unit.INSTANCE;
            default:
                Function1 optionCallback3 = this.owner.onFormatSelected;
                if (optionCallback3 != null) {
                    optionCallback3.invoke(ExportFormat.TEXT);
                }
                return Unit.INSTANCE;
        }
    }
}
