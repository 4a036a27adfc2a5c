package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ViewBaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;

/** Hosts the fragment of tool_activity_mode_management, which reads its extras from this activity's intent. */
public class ToolModeManagementActivity extends ViewBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_mode_management);
        setNavigator(new ToolNavigatorImpl(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.mytools_impact_control_title);
        toolbar.setNavigationIcon(R.drawable.vector_new_back);
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        setSupportActionBar(toolbar);
    }

    /** The preset and edit screens are started from this activity: their results go on to mode management, as on the tablet's main screen. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment modeManagement = getSupportFragmentManager().findFragmentById(R.id.tool_activity_mode_management_content);
        if (modeManagement != null) {
            modeManagement.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void startActivity(Activity activity, String deviceId, int modePosition) {
        Intent intent = new Intent(activity, ToolModeManagementActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("modePosition", modePosition);
        activity.startActivity(intent);
    }

    /** While the custom-mode wizard runs, the navigation icon cancels it instead of going back. */
    public void setToolbarNavigationIcon(boolean wizardInProgress) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(wizardInProgress ? R.drawable.vector_new_abort : R.drawable.vector_new_back);
    }
}
