package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.tablet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ViewBaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;

/** Activity to select and change the name mode preset */
public class ToolSelectModePresetTabletActivity extends ViewBaseActivity {

  /**
   * These are the intent extra keys filled by startActivity. Readers of the extras must use the
   * same names.
   */
  public static final String EXTRA_DEVICE_CATEGORY = "deviceCategory";
  public static final String EXTRA_ACTIVE_PRESET = "activePreset";
  public static final String EXTRA_MODE_NAME = "modeName";

  /** {@inheritDoc} */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tool_activity_select_preset);

    setNavigator(new ToolNavigatorImpl(this));

    initToolBarUI();
  }

  /** {@inheritDoc} */
  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    // Returning true makes the help menu from tool_help visible.
    getMenuInflater().inflate(R.menu.tool_help, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The abort icon ends the screen as RESULT_CANCELED with an empty intent, so the caller
        // receives no preset data.
        final Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
        return true;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /** Initializes toolbar UI */
  private void initToolBarUI() {

    final Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.mytools_presets);
    toolbar.setNavigationIcon(R.drawable.vector_new_abort);
    BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);

    setSupportActionBar(toolbar);
  }

  /**
   * Create a new intent to open preset type list activity
   *
   * @param activity The Activity Context
   * @param deviceCategory the device design category
   * @param activePresetId the active preset ID
   * @param modeId the mode ID
   * @param requestCode the request code to be returned in onActivityResult()
   */
  public static void startActivity(
      final Activity activity,
      final String deviceCategory,
      final String activePresetId,
      final String modeId,
      final int requestCode) {
    // The mode ID is sent under the "modeName" key, not a key named after the ID.
    final Intent startIntent = new Intent(activity, ToolSelectModePresetTabletActivity.class);
    startIntent.putExtra(EXTRA_DEVICE_CATEGORY, deviceCategory);
    startIntent.putExtra(EXTRA_ACTIVE_PRESET, activePresetId);
    startIntent.putExtra(EXTRA_MODE_NAME, modeId);
    activity.startActivityForResult(startIntent, requestCode);
  }
}
