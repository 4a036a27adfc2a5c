package app.measuring.callbacks;

import android.view.View;

import app.measure.HelpFragment;

import de.veldalin.bosch.toolbox2.measuringcamera.TabletCameraHelpActivity;

/**
 * Closes the tablet camera help; the next help screen starts again at the first section.
 */
public final class HelpCloseListener implements View.OnClickListener {

    public final TabletCameraHelpActivity activity;

    public HelpCloseListener(TabletCameraHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HelpFragment.selectedSection = 0;
        HelpFragment.sectionIndex = 0;
        activity.finish();
    }
}
