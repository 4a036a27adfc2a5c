/*
 * Export screen for tablets that reuses all export handling from PhaseOutExportActivity and only
 * swaps in the tablet layout.
 */
package de.veldalin.bosch.toolbox2.phaseoutexport;

import android.content.res.Resources;

import de.veldalin.bosch.toolbox2.R;

public final class TabletPhaseOutExportActivity extends PhaseOutExportActivity {

    @Override
    public final CharSequence getTitle(Resources resources) {
        String string = getString(R.string.export);
        return string;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_phase_out_export_tablet;
    }
}
