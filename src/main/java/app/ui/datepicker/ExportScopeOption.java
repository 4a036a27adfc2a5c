/*
 * The click action for a scope button. Index 0 reports ALL, 1 reports DATE, and any other index
 * reports MANUAL to the owner's onSelectedListener. If the listener is null, the click does
 * nothing more, and every case returns Unit.
 */
package app.ui.datepicker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ExportScopeOption implements Function0 {
    public final int index;
    public final ExportScopeDialog owner;

    public ExportScopeOption(ExportScopeDialog owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // The listener is read at click time, so it may be assigned after the buttons are
                // added.
                Function1 allListener = this.owner.onSelectedListener;
                if (allListener != null) {
                    allListener.invoke(ExportScope.ALL);
                }
                return Unit.INSTANCE;
            case 1:
                Function1 dateListener = this.owner.onSelectedListener;
                if (dateListener != null) {
                    dateListener.invoke(ExportScope.DATE);
                }
                return Unit.INSTANCE;
            default:
                Function1 manualListener = this.owner.onSelectedListener;
                if (manualListener != null) {
                    manualListener.invoke(ExportScope.MANUAL);
                }
                return Unit.INSTANCE;
        }
    }
}
