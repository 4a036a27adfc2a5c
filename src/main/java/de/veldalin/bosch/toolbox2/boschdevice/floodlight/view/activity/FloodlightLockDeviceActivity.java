/*
 * Shows the lock-device screen under a toolbar with a cancel icon. Callers open it through
 * startActivity, which puts the chosen device id into the intent extras. onCreate sets the layout
 * before configuring the toolbar, since findViewById needs the inflated views, and then pads the
 * main content by the window insets.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ViewBaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

public class FloodlightLockDeviceActivity extends ViewBaseActivity {

    /**
     * Intent extra key under which startActivity stores the device id; this class writes it but
     * never reads it.
     */
    public static final String KEY_DEVICE_ID = "deviceId";

    /**
     * Builds an explicit intent from the caller's context, so the caller must be a live Activity;
     * a null id is stored as a null extra.
     */
    public static void startActivity(Activity sourceActivity, String mSelectedDevice) {
        Intent intent = new Intent(sourceActivity, FloodlightLockDeviceActivity.class);
        intent.putExtra(KEY_DEVICE_ID, mSelectedDevice);
        sourceActivity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floodlight_activity_lock_device);

        initToolBarUI();
        EdgeToEdgeUtil.applyInsetsAsPadding((CoordinatorLayout) findViewById(R.id.main_content),
                519, false, true, false, true);
    }

    private void initToolBarUI() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.floodlight_activity_title_lock);
        toolbar.setNavigationIcon(R.drawable.ic_menu_cancel);
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The cancel icon arrives as android.R.id.home and triggers back navigation. Returning
        // false then tells the menu system the tap was not consumed.
        if (id == android.R.id.home) {
            go("navigation://app.com/back");
            return false;
        }
        return super.onOptionsItemSelected(item);
    }
}
