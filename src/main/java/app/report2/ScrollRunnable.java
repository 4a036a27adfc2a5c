/*
 * Posted scroll action for the report overview. Action 0 restores the saved scrollPosition, and
 * any other value scrolls the scroll view to its bottom.
 */
package app.report2;

import android.view.View;

public final class ScrollRunnable implements Runnable {
    public final int action;
    public final ReportOverviewFragment fragment;

    public void run() {
        switch (action) {
            case 0:
                fragment.scrollView.setScrollY(fragment.scrollPosition);
                break;
            default:
                fragment.scrollView.fullScroll(View.FOCUS_DOWN);
                break;
        }
    }

    public ScrollRunnable(ReportOverviewFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
