/*
 * Reports a measured height after a global layout pass, then unregisters itself so later layouts
 * do not report again. kind selects the target. Kinds 0 and 3 pass the view height to a calendar
 * adapter's owner. Kinds 1 and 2 pass view height times the adapter's item count to a
 * HeightListener. Any other kind stores a fragment's index layout height. target must match its
 * kind, or the cast fails.
 */
package app.listener;

import android.view.View;
import android.view.ViewTreeObserver;

import app.rapport2.CalendarReportAdapter;
import app.rapport3.ClientReportsFragment;

import app.controller.HeightListener;

public final class OnLayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;
    public final View view;

   public OnLayoutOnceListener(View view, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0:
                CalendarAdapter calendarAdapter = (CalendarAdapter) this.target;
                HeightCallback owner = (HeightCallback) calendarAdapter.owner;
                owner.onHeightMeasured(this.view.getHeight());
                // Removal goes through the view's current observer, so this listener fires only
                // once.
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            case 1:
                ReportListAdapter reportListAdapter = (ReportListAdapter) this.target;
                HeightListener archive = (HeightListener) reportListAdapter.archive;
                // This assumes rows of equal height: a 120 px row with 5 items reports 600.
                archive.onTotalHeight(this.view.getHeight() * reportListAdapter.getCount());
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            case 2:
                CalendarReportAdapter reportAdapter = (CalendarReportAdapter) this.target;
                HeightListener heightListener = reportAdapter.report;
                heightListener.onTotalHeight(this.view.getHeight() * reportAdapter.getCount());
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            case 3:
                app.rapport2.CalendarAdapter monthAdapter = (app.rapport2.CalendarAdapter) this.target;
                HeightCallback listHeightSink = monthAdapter.owner;
                listHeightSink.onHeightMeasured(this.view.getHeight());
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            default:
                ClientReportsFragment fragment = (ClientReportsFragment) this.target;
                // This case measures fragment.indexLayout, not this.view.
                fragment.indexHeight = fragment.indexLayout.getHeight();
                this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
        }
    }
}
