/*
 * Opens the preset picker for a tool mode. startActivity sends device category, active preset id
 * and mode name, and starts for a result under the caller's request code. onCreate inflates
 * tool_activity_select_preset, binds a ToolNavigatorImpl to this activity, and sets a toolbar with
 * a centred title and an abort icon as the action bar.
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

/** Hosts the fragment of tool_activity_select_preset, which reads its extras from this activity's intent. */
public class ToolSelectModePresetActivity extends ViewBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_select_preset);
        setNavigator(new ToolNavigatorImpl(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.mytools_presets);
        // An abort icon, because leaving means picking no preset.
        toolbar.setNavigationIcon(R.drawable.vector_new_abort);
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        setSupportActionBar(toolbar);
    }

    /**
     * The result reaches activity under requestCode, so the caller picks the code it will check.
     * The preset id goes under the key "activePreset", not under its parameter name.
     */
    public static void startActivity(Activity activity, String deviceCategory, String activePresetId, String modeName, int requestCode) {
        Intent intent = new Intent(activity, ToolSelectModePresetActivity.class);
        intent.putExtra("deviceCategory", deviceCategory);
        intent.putExtra("activePreset", activePresetId);
        intent.putExtra("modeName", modeName);
        activity.startActivityForResult(intent, requestCode);
    }
}
