package de.veldalin.bosch.toolbox2.rapport.activity.support;

import androidx.viewpager.widget.ViewPager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ImageViewer;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ImageViewerTablet;
import de.veldalin.bosch.toolbox2.rapport.activity.RapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

/**
 * Tab pager of the report-sheet home: kind 2 tablet, kind 4 phone. Kinds 3 and 5 title the
 * construction documents image viewers (phone, tablet) with the selected page. A newly selected tab shows the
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
            case 3:
                ImageViewer viewer = (ImageViewer) target;
                viewer.setTitle(viewer.getString(R.string.image_viewer_title, Integer.toString(position + 1),
                        Integer.toString(viewer.imagePager.getAdapter().getCount())));
                break;
            case 5:
                ImageViewerTablet tablet = (ImageViewerTablet) target;
                tablet.setTitle(tablet.getString(R.string.image_viewer_title, Integer.toString(position + 1),
                        Integer.toString(tablet.imagePager.getAdapter().getCount())));
                break;
        }
    }
}
