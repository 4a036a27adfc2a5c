/*
 * Opens the edit screen for one tool. startActivity passes the device id and device class as
 * extras. onCreate inflates tool_activity_edit, binds a ToolNavigatorImpl to this activity, and
 * sets a toolbar with a centred title and an abort icon as the action bar.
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

/** Hosts the fragment of tool_activity_edit, which reads its extras from this activity's intent. */
public class ToolEditActivity extends ViewBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_edit);
        setNavigator(new ToolNavigatorImpl(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tool_activity_title_edit);
        // An abort icon instead of a back arrow, because leaving drops the edit rather than
        // returning from a view.
        toolbar.setNavigationIcon(R.drawable.vector_new_abort);
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        setSupportActionBar(toolbar);
    }

    /**
     * Both extras use plain string keys that must match what the hosted fragment reads; no result
     * is expected.
     */
    public static void startActivity(Activity activity, String deviceId, String deviceClass) {
        Intent intent = new Intent(activity, ToolEditActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deviceClass", deviceClass);
        activity.startActivity(intent);
    }
}
