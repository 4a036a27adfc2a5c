package data;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;

/**
 * Keeps the tablet screen's keyboardShown flag up to date: the soft keyboard counts as shown while
 * it covers more than a quarter of the content view.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View contentView;
    public final ConstructionDocumentsTablet activity;

    public KeyboardLayoutListener(View contentView, ConstructionDocumentsTablet activity) {
        this.contentView = contentView;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = contentView.getRootView().getHeight();
        activity.keyboardShown = rootHeight - visible.bottom > rootHeight / 4;
    }
}
