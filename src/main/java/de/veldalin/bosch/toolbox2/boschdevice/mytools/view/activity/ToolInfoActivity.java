/*
 * Shows information about one device. Callers start it through the static helper, which puts the
 * device id into the intent under EXTRA_DEVICE_ID. onCreate inflates the info layout, attaches a
 * ToolNavigatorImpl, sets up a centred toolbar with a back icon, and then adds system insets to
 * the main content.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ViewBaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

public class ToolInfoActivity extends ViewBaseActivity {

    /**
     * Intent key for the device id; readers of this intent must use the same key.
     */
    public static final String EXTRA_DEVICE_ID = "deviceId";

    public static void startActivity(Activity activity, String deviceId) {
        Intent newActivity = new Intent(activity, ToolInfoActivity.class);
        newActivity.putExtra(EXTRA_DEVICE_ID, deviceId);
        activity.startActivity(newActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_info);
        // The navigator is set after the layout is inflated, and before the toolbar and insets are
        // set up.
        setNavigator(new ToolNavigatorImpl(this));

        initToolBarUI();

        CoordinatorLayout contentView = (CoordinatorLayout) findViewById(R.id.main_content);
        // Unlike the edit and help screens, the insets here are applied as extra margin rather
        // than padding.
        EdgeToEdgeUtil.applyInsetsAsExtraMargin(contentView, 519, false, true, false, false);
    }

    private void initToolBarUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tool_activity_title_info);
        toolbar.setNavigationIcon(R.drawable.vector_new_back);
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        setSupportActionBar(toolbar);
    }
}
