/*
 * Opens one saved report by the id passed in the launching intent, loads it from ReportStore into
 * a static Session and shows ReportOverviewFragment, in the right-hand pane on tablets or through
 * ReportUtils.showRapport on phones. Hosted fragments read the report back through getReport,
 * because this activity acts as their ReportProvider. The toolbar is configured when no id was
 * passed or when the report was found, but not when the lookup returns nothing.
 */
package de.veldalin.bosch.toolbox2.rapport.activity;

import app.rapport.detail.ReportDetailCallbacks;
import app.rapport.detail.ReportProvider;

import app.report.ReportUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.RapportBaseActivity;

import java.util.List;

import database.ReportStore;

import app.model2.Session;

import app.report2.ReportOverviewFragment;

public class ReportOverviewActivity extends RapportBaseActivity implements ReportDetailCallbacks, ReportProvider {

    /**
     * Static, so every instance shares it and it outlives a single launch; when no id arrives it
     * is not reset, and getReport returns whatever was loaded before.
     */
    public static Session currentReport;

    /**
     * Hash of the report exactly as loaded, taken right after the store lookup.
     */
    public int reportHash;

    @Override
    public final int getLayoutId() {
        return R.layout.rapport_frame_report_overview;
    }

    @Override
    public final Session getReport() {
        return currentReport;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 means no report was requested and is also the fallback when the extra is absent, so a
        // report stored under id -1 cannot be opened here.
        long id = -1;

        if (intent != null) {
            if (intent.hasExtra("extra_report_id")) {
                id = intent.getLongExtra("extra_report_id", -1);
            }
        }
        if (id != -1) {
            ReportStore rm = new ReportStore(this);
            currentReport = rm.getReport(id);
            // An id with no stored report ends onCreate here, before the toolbar and up button are
            // set up.
            if (currentReport == null) {
                return;
            }
            reportHash = currentReport.hashCode();

            // Static flag set by BottomPanelActivity from the isTablet resource; it stays false if
            // no such activity has run onCreate yet.
            if (BottomPanelActivity.tabletSize) {
                ReportOverviewFragment fragment = new ReportOverviewFragment();
                ReportUtils.showFragment(this, fragment, "ReportOverviewFragment", R.id.rightContainerRapport);
            } else {
                ReportOverviewFragment fragment = new ReportOverviewFragment();
                ReportUtils.showRapport(this, fragment);
            }


        }

        setupToolbar();
        setTitle(getTitle());

        setHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            // The up arrow is replaced by an abort icon, and pressing it goes back rather than to
            // a declared parent.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_new_abort);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are passed on to every attached, non-null fragment so that whichever
        // hosted fragment made the request can handle the outcome.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }
}
