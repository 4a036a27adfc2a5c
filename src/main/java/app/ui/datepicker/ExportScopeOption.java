package app.ui.datepicker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Button action for ExportScopeDialog. Index 0 is ALL, 1 is DATE, and any other value MANUAL.
 * Without a listener the click does nothing.
 */
public final class ExportScopeOption implements Function0 {
    public final int index;
    public final ExportScopeDialog owner;

    public ExportScopeOption(ExportScopeDialog owner, int i) {
        this.index = i;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                Function1 optionCallback2 = this.owner.onSelectedListener;
                if (optionCallback2 != null) {
                    optionCallback2.invoke(ExportScope.ALL);
                }
                return Unit.INSTANCE;
            case 1:
                Function1 optionCallback3 = this.owner.onSelectedListener;
                if (optionCallback3 != null) {
                    optionCallback3.invoke(ExportScope.DATE);
                }
                return Unit.INSTANCE;
            default:
                Function1 optionCallback4 = this.owner.onSelectedListener;
                if (optionCallback4 != null) {
                    optionCallback4.invoke(ExportScope.MANUAL);
                }
                return Unit.INSTANCE;
        }
    }
}
