/*
 * Shows the screen for editing a tool's name and photo. Callers start it through one of the two
 * static helpers, which put a tool string and a ModeConfiguration into the intent under the shared
 * extra keys. onCreate picks the theme, inflates the layout, attaches a ToolNavigatorImpl, sets up
 * the toolbar and, on devices that are not 720 tablets, pads the content for system insets. The
 * toolbar's home button closes the screen with a cancelled result.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ViewBaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

public class ToolEditModeActivity extends ViewBaseActivity {
    /**
     * Intent extra keys written by both start helpers; a reader of this intent must use the same
     * keys.
     */
    public static final String EXTRA_DEVICE_CATEGORY = "toolCategory";
    public static final String EXTRA_MODE = "mode";

    /**
     * Fire-and-forget start; the caller gets no result back.
     */
    public static void startActivity(Activity activity, String toolCategory, ModeConfiguration mode) {
        Intent newActivity = new Intent(activity, ToolEditModeActivity.class);
        newActivity.putExtra(EXTRA_DEVICE_CATEGORY, toolCategory);
        newActivity.putExtra(EXTRA_MODE, mode);
        activity.startActivity(newActivity);
    }

    /**
     * The int parameter is passed to startActivityForResult as the request code, so the caller's
     * onActivityResult gets the same value back.
     */
    public static void startActivityForResult(Activity activity, String toolId, ModeConfiguration mode, int resultCode) {
        Intent newActivity = new Intent(activity, ToolEditModeActivity.class);
        newActivity.putExtra(EXTRA_DEVICE_CATEGORY, toolId);
        newActivity.putExtra(EXTRA_MODE, mode);
        activity.startActivityForResult(newActivity, resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is read once and used twice, so the theme choice and the inset padding always
        // match.
        boolean deviceIs720Tablet = getResources().getBoolean(R.bool.is_720_tablet);
        if (!deviceIs720Tablet) {
            // setTheme has to run before super.onCreate and setContentView, or the inflated views
            // would not use this theme.
            setTheme(R.style.DevicesAppTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_edit_mode);
        setNavigator(new ToolNavigatorImpl(this));
        initToolBarUI();

        // Only the non-tablet layout gets inset padding, matching the theme override above.
        if (!deviceIs720Tablet) {
            CoordinatorLayout contentView = (CoordinatorLayout) findViewById(R.id.main_content);
            EdgeToEdgeUtil.applyInsetsAsPadding(contentView, 519, false, true, false, false);
        }
    }

    private void initToolBarUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.mytools_edit_name_photo);
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int resId = item.getItemId();
        // Home/up returns RESULT_CANCELED with an empty intent, so a caller started through
        // startActivityForResult sees a cancel and no data.
        if (resId == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean shouldLockActivityToPortrait() {
        // Portrait is locked only when the fixed_orientation resource is true and the device does
        // not run API level 26 (Android 8.0).
        return getResources().getBoolean(R.bool.fixed_orientation) && Build.VERSION.SDK_INT != Build.VERSION_CODES.O;
    }
}
