/*
 * Lets the user pick a tool to add. startActivity opens the screen for a result. A back press
 * first lets the hosted fragment finish. go intercepts back navigation that carries a device id
 * and returns that id to the caller with RESULT_OK; any other navigation goes to the base
 * navigator.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.appcompat.widget.Toolbar;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ViewBaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolSelectDeviceFragment;

/** Hosts the fragment of tool_activity_select_device, which reads its extras from this activity's intent. */
public class ToolSelectDeviceActivity extends ViewBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_select_device);
        setNavigator(new ToolNavigatorImpl(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tool_activity_title_add_to_set);
        toolbar.setNavigationIcon(R.drawable.ic_menu_cancel);
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        setSupportActionBar(toolbar);
    }

    public static void startActivity(Activity activity) {
        // Request code 111 is the value the caller's onActivityResult must match to recognise this
        // screen's result.
        activity.startActivityForResult(new Intent(activity, ToolSelectDeviceActivity.class), 111);
    }

    @Override
    public void onBackPressed() {
        ToolSelectDeviceFragment fragment = (ToolSelectDeviceFragment)
                getSupportFragmentManager().findFragmentById(R.id.tool_activity_select_device_content);
        // If no fragment is attached, the fragment step is skipped and back still closes the
        // screen.
        if (fragment != null) {
            fragment.finish();
        }
        // The fragment finishes before the default back handling closes the activity.
        super.onBackPressed();
    }

    /** Going back with the id of a tool just added hands it to the caller, which opens its dashboard. */
    @Override
    public boolean go(String target, Object... params) {
        // Only the first param is read, cast to String; with no params the id is empty, so the
        // check below fails and the base navigator takes over.
        String deviceId = params.length > 0 ? (String) params[0] : "";
        if (!TextUtils.isEmpty(deviceId) && "navigation://app.com/back".equals(target)) {
            Intent intent = new Intent();
            intent.putExtra("extra_added_tool_id", deviceId);
            setResult(Activity.RESULT_OK, intent);
            supportFinishAfterTransition();
            // Returning true marks the navigation as handled, so super.go does not also run for
            // it.
            return true;
        }
        return super.go(target, params);
    }
}
