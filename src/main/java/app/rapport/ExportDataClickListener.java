/*
 * Starts the tablet export screen for one report id. It then returns the tablet main activity to
 * its default state: the fragment back stack is popped, the left layout is re-enabled, the left
 * adapters are refreshed, container two is titled as the overview with both side views hidden, and
 * a new Session becomes the current report.
 */
package app.rapport;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.model2.Session;
import app.report.ReportUtils;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletExportDataActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

/**
 * Opens the export screen for the saved report and resets the tablet layout.
 */
public final class ExportDataClickListener implements View.OnClickListener {
    public final ReportSavedFragment fragment;
    public final long reportId;

    public ExportDataClickListener (ReportSavedFragment fragment, long reportId) {
        this.fragment = fragment;
        this.reportId = reportId;
    }

    @Override public final void onClick (View view) {
            Intent tabletExportDataActivity = new Intent(fragment.context, TabletExportDataActivity.class);
            // The report id travels as a long extra named forceStart.
            tabletExportDataActivity.putExtra("forceStart", reportId);
            fragment.startActivity(tabletExportDataActivity);
            // The fragment's context is cast to FragmentActivity here and to
            // TabletRapportMainActivity below, so a click outside that activity throws
            // ClassCastException.
            ReportUtils.popAllBackStack((FragmentActivity) fragment.context);
            TabletRapportMainActivity.enableDisableView(TabletRapportMainActivity.mInitialLeftLayout,true);
            //do update adapters
            ((TabletRapportMainActivity) fragment.context).notifyLeftAdapters();

            //empty container two by default set overview title
            TabletRapportMainActivity.mContainerTwoTitle.setText(R.string.overview_title);
            //container two left and right
            TabletRapportMainActivity.mContainerTwoLeft.setVisibility(View.INVISIBLE);
            TabletRapportMainActivity.mContainerTwoRight.setVisibility(View.INVISIBLE);
            // Later screens start from a new Session instead of the report that was just exported.
            TabletRapportMainActivity.mReport = new Session();
    }
}
