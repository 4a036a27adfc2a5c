package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.tablet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ViewBaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolSelectDeviceFragment;

/**
 * Tablet activity to select a device.
 *
 * @see ToolSelectDeviceFragment
 */
public class ToolSelectDeviceTabletActivity extends ViewBaseActivity {

  /** {@inheritDoc} */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tool_activity_select_device);

    initToolBarUI();
  }

  private void initToolBarUI() {
    setTitle(R.string.tool_activity_title_add_to_set);

    final Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    toolbar.setNavigationIcon(R.drawable.ic_menu_cancel);
    BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
  }

  /** {@inheritDoc} */
  @Override
  public void onBackPressed() {
    // The fragment is looked up in the content container and told to finish before default back
    // handling runs. If no fragment is found, default handling runs alone.
    final ToolSelectDeviceFragment frag =
        (ToolSelectDeviceFragment)
            getSupportFragmentManager().findFragmentById(R.id.tool_activity_select_device_content);
    if (frag != null) {
      frag.finish();
    }
    super.onBackPressed();
  }

  /** {@inheritDoc} */
  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        final Fragment current =
            getSupportFragmentManager().findFragmentById(R.id.tool_activity_select_device_content);
        if (current != null) {
          // The fragment's answer is returned as is, so the base class handler is skipped whenever
          // a fragment is present.
          return current.onOptionsItemSelected(item);
        }
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /** {@inheritDoc} */
  @Override
  public boolean go(final String id, final Object... args) {

    final String deviceId = args.length > 0 ? (String) args[0] : "";

    if (!TextUtils.isEmpty(deviceId) && "navigation://app.com/back".equals(id)) {
      final Intent intent = new Intent();
      intent.putExtra("extra_added_tool_id", deviceId);

      setResult(Activity.RESULT_OK, intent);

      // The result is set before finishing, so the caller receives it in onActivityResult.
      supportFinishAfterTransition();

      return true;
    }

    return super.go(id, args);
  }

  public static void startActivity(final Activity activity) {
    // The caller's onActivityResult gets request code 111 for this screen's result.
    activity.startActivityForResult(
        new Intent(activity, ToolSelectDeviceTabletActivity.class), 111);
  }
}
