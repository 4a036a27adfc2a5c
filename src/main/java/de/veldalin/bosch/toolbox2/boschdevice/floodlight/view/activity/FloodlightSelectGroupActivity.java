/*
 * Shows the add-to-group screen under a toolbar with a cancel icon. Callers open it through
 * startActivity, which passes the device id as an intent extra under KEY_DEVICE_ID. onCreate only
 * sets the layout and configures the toolbar.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ViewBaseActivity;

public class FloodlightSelectGroupActivity extends ViewBaseActivity {

    /**
     * Extra key read by whatever consumes this intent; this class only writes it.
     */
    public static final String KEY_DEVICE_ID = "deviceId";

    /**
     * Needs a live Activity as the context for the explicit intent; the id is passed through
     * unchanged, even when it is null.
     */
    public static void startActivity(Activity sourceActivity, String deviceId) {
        Intent intent = new Intent(sourceActivity, FloodlightSelectGroupActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        sourceActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floodlight_activity_select_group);

        initToolBarUI();
    }

    private void initToolBarUI() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.floodlight_activity_title_add_to_group);
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        toolbar.setNavigationIcon(R.drawable.ic_menu_cancel);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The cancel icon arrives as android.R.id.home. It triggers back navigation, and returning
        // true marks the tap as consumed.
        if (id == android.R.id.home) {
            go("navigation://app.com/back");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
