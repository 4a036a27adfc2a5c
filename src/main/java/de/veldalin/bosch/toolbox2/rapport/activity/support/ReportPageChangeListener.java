package de.veldalin.bosch.toolbox2.rapport.activity.support;

import androidx.viewpager.widget.ViewPager;

import de.veldalin.bosch.toolbox2.rapport.activity.RapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

/**
 * Tab pager of the report-sheet home: kind 2 tablet, kind 4 phone. A newly selected tab shows the
 * add button again; showFAB leaves it hidden during selection mode.
 */
public final class ReportPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final int kind;
    public final Object target;

    public ReportPageChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageSelected(int position) {
        switch (kind) {
            case 2:
                ((TabletRapportMainActivity) target).showFAB(true);
                break;
            case 4:
                ((RapportMainActivity) target).showFAB(true);
                break;
        }
    }
}
