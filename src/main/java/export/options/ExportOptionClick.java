/*
 * Click handler for one button of ExportOptionsFragment. When invoked, it maps its index to an
 * ExportOption and passes that option to the fragment's onOptionSelected callback.
 */
package export.options;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;


public final class ExportOptionClick implements Function0 {
    // Position of the option in ExportOption that this click reports
    public final int index;
    /**
     * The listener is read through this fragment at each click, so a listener assigned after the
     * buttons were added still receives the click.
     */
    public final ExportOptionsFragment fragment;

    public ExportOptionClick(ExportOptionsFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Indexes 0 to 3 follow ExportOption order. Any other index, including 4, reports
        // SAVE_LOCALLY.
        switch (this.index) {
            case 0:
                // With no listener set, the click does nothing but still returns Unit.
                if (fragment.onOptionSelected != null) {
                    fragment.onOptionSelected.invoke(ExportOption.SAVE_TO_GALLERY);
                }
                return Unit.INSTANCE;
            case 1:
                if (fragment.onOptionSelected != null) {
                    fragment.onOptionSelected.invoke(ExportOption.PRINT);
                }
                return Unit.INSTANCE;
            case 2:
                if (fragment.onOptionSelected != null) {
                    fragment.onOptionSelected.invoke(ExportOption.EXPORT_FILES);
                }
                return Unit.INSTANCE;
            case 3:
                if (fragment.onOptionSelected != null) {
                    fragment.onOptionSelected.invoke(ExportOption.SHARE);
                }
                return Unit.INSTANCE;
            default:
                if (fragment.onOptionSelected != null) {
                    fragment.onOptionSelected.invoke(ExportOption.SAVE_LOCALLY);
                }
                return Unit.INSTANCE;
        }
    }
}
