/*
 * Opens the tool settings screen. startActivity launches it with no extras. onCreate inflates
 * tool_activity_settings, binds a ToolNavigatorImpl to this activity, and sets a toolbar with a
 * centred title and a back icon as the action bar.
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

/** Hosts the fragment of tool_activity_settings, which reads its extras from this activity's intent. */
public class ToolSettingsActivity extends ViewBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_settings);
        setNavigator(new ToolNavigatorImpl(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tool_activity_title_settings);
        toolbar.setNavigationIcon(R.drawable.vector_new_back);
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        setSupportActionBar(toolbar);
    }

    /**
     * Unlike the other tool screens here, no device id is passed, and no result is expected.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ToolSettingsActivity.class));
    }
}
