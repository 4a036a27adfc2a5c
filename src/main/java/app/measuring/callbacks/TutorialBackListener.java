/*
 * Click listener bound to one tutorial activity; every click, whatever view it comes from, is
 * passed to a static helper of that activity class with the stored activity as argument.
 */
package app.measuring.callbacks;

import android.view.View;

import de.veldalin.bosch.toolbox2.measuringcamera.TabletCameraTutorialActivity;

/**
 * Any click goes back through TabletCameraTutorialActivity.callSuperOnBackPressed.
 */
public final class TutorialBackListener implements View.OnClickListener {
    public final TabletCameraTutorialActivity activity;

    public TutorialBackListener(TabletCameraTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TabletCameraTutorialActivity.callSuperOnBackPressed(this.activity);
    }
}
