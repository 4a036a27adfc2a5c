/*
 * Opens a screen for taking over an impact mode and sets up its toolbar. The static helper packs
 * the tool category, the current and previous mode configurations and the list position into an
 * intent, then launches it through a launcher the caller has registered. The hosted fragment reads
 * these extras back from this activity's intent, so the key strings written here must match what
 * the reader expects. onCreate inflates the layout, installs a navigator bound to this activity
 * and makes the configured toolbar the action bar.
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

import androidx.activity.result.ActivityResultLauncher;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;

/** Hosts the fragment of tool_activity_take_over_mode, which reads its extras from this activity's intent. */
public class ToolTakeOverModeActivity extends ViewBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because the base activity's own setup has to happen
        // first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_take_over_mode);
        // The navigator gets this activity, so navigation from the hosted screen runs in this
        // activity's context.
        setNavigator(new ToolNavigatorImpl(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.mytools_impact_control_title);
        toolbar.setNavigationIcon(R.drawable.vector_new_abort);
        // The toolbar is fully configured before setSupportActionBar hands it to the activity as
        // its action bar.
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        setSupportActionBar(toolbar);
    }

    /** The result (the mode taken over) comes back through the caller's launcher. */
    public static void startActivityForResult(Activity activity, ActivityResultLauncher<Intent> launcher, int position,
            String toolCategory, ModeConfiguration currentMode, ModeConfiguration previousMode) {
        Intent intent = new Intent(activity, ToolTakeOverModeActivity.class);
        intent.putExtra("toolCategory", toolCategory);
        // putExtra only accepts this object through its Serializable or Parcelable overload, so
        // ModeConfiguration has to stay one of these for the mode to travel.
        intent.putExtra("currentMode", currentMode);
        intent.putExtra("previousMode", previousMode);
        intent.putExtra("position", position);
        // The activity argument is used only as the intent's context. The launcher must already be
        // registered by the caller, and its callback receives the result.
        launcher.launch(intent);
    }
}
