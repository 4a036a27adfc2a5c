/*
 * Tests items by kind: kind 0 keeps any File whose path does not end in "_toolbox_drawing.jpg",
 * kind 1 asks ToolsAlertsFilterer.isCategory2Alert, and every other kind asks isNewCategory2Alert.
 */
package app.listeners;

import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.tools.toolalert.ToolsAlertsFilterer;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;

import java.io.File;
import java.util.function.Predicate;

public final class ItemFilter implements Predicate<Object> {
    public final int kind;

    public ItemFilter(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object item) {
        switch (kind) {
            case 0: {
                // Kind 0 needs File items and kinds other than 0 need ToolAlert items; a
                // mismatched item throws ClassCastException.
                File file = (File) item;
                return !file.getPath().endsWith("_toolbox_drawing.jpg");
            }
            case 1:
                return ToolsAlertsFilterer.isCategory2Alert((ToolAlert) item);
            default:
                return ToolsAlertsFilterer.isNewCategory2Alert((ToolAlert) item);
        }
    }
}
