package listeners;

import android.view.View;

import de.veldalin.bosch.toolbox2.general.settings.tablet.SettingsActivityTablet;

/**
 * The back icon in the header of the tablet settings' right pane (kind 0): goes one pane back, as
 * the back key does.
 */
public final class MenuClickListener implements View.OnClickListener {

    public final int kind;
    public final SettingsActivityTablet activity;

    public MenuClickListener(int kind, SettingsActivityTablet activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
