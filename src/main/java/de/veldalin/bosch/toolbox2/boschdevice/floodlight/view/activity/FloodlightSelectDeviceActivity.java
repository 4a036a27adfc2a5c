/*
 * Opens the screen for adding floodlights to a group. startActivity puts the group id into the
 * intent under KEY_GROUP_ID and launches the screen. onCreate inflates
 * floodlight_activity_select_device and installs a toolbar with a centred title and a cancel icon
 * as the action bar.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.appcompat.widget.Toolbar;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ViewBaseActivity;

/** Hosts FloodlightSelectDeviceFragment, which adds saved floodlights to the group in "groupId". */
public class FloodlightSelectDeviceActivity extends ViewBaseActivity {

    /**
     * Key under which the launching intent carries the group id; whatever reads the id back must
     * use this same constant.
     */
    public static final String KEY_GROUP_ID = "groupId";

    /**
     * Uses a plain start, not a start for result, so nothing is handed back to sourceActivity when
     * this screen closes.
     */
    public static void startActivity(Activity sourceActivity, String groupId) {
        Intent intent = new Intent(sourceActivity, FloodlightSelectDeviceActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        sourceActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floodlight_activity_select_device);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.floodlight_activity_title_add_to_set);
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        // A cancel icon rather than a back arrow, because leaving this screen abandons the adding.
        toolbar.setNavigationIcon(R.drawable.ic_menu_cancel);
        setSupportActionBar(toolbar);
    }
}
