package app.measuring.callbacks;

import android.view.MotionEvent;
import android.view.View;

import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;

/**
 * Touch handler for the folder browser. Kind 0 serves the press release and any other kind serves
 * the popup window.
 */
public final class FolderBrowserTouchListener implements View.OnTouchListener {

    public final int kind;
    public final FolderBrowser browser;

    public FolderBrowserTouchListener(FolderBrowser browser, int kind) {
        this.kind = kind;
        this.browser = browser;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean unclaimed = true;
        FolderBrowser browser = this.browser;
        switch (this.kind) {
            case 0:
                browser.getClass();
                // Kind 0 acts only on ACTION_UP and consumes every event it gets.
                if (event.getAction() != MotionEvent.ACTION_UP) break;
                browser.showSortDialog();
                break;
            default:
                browser.getClass();
                // ACTION_OUTSIDE closes the popup and consumes the event. Any other event
                // returns false and passes on.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    browser.popupWindow.dismiss();
                } else {
                    unclaimed = false;
                }
                return unclaimed;
        }
        return true;
    }
}
