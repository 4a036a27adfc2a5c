/*
 * Opens a tablet screen for locking a floodlight device, with a centred toolbar whose navigation
 * icon is a cancel icon. The static startActivity helper is the entry point: it puts the device id
 * into the launching Intent under KEY_DEVICE_ID. onCreate inflates the layout before building the
 * toolbar, and pressing the toolbar's home button requests back navigation.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.tablet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ViewBaseActivity;

public class FloodlightLockDeviceTabletActivity extends ViewBaseActivity {

    public static final String KEY_DEVICE_ID = "deviceId";

    /**
     * Must run after setContentView, because the toolbar is looked up in the inflated layout;
     * setSupportActionBar comes last so the title and icon set above are in place when it becomes
     * the action bar.
     */
    private void initToolBarUI() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.floodlight_activity_title_lock);
        toolbar.setNavigationIcon(R.drawable.ic_menu_cancel);
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        setSupportActionBar(toolbar);
    }

    public static void startActivity(Activity activity, String deviceId) {
        Intent intent = new Intent(activity, FloodlightLockDeviceTabletActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floodlight_activity_lock_device);
        initToolBarUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home is handled here by a navigation request through go and returns false, without
            // passing the item to the superclass.
            go("navigation://app.com/back");
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

}
