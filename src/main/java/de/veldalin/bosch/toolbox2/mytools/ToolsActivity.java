/*
 * Starts demonstration mode through DeviceApplicationWrapper with the tablet or phone main
 * activity, chosen by ToolboxApplication.isTablet(), and forwards the tutorial extra this activity
 * was launched with.
 */
package de.veldalin.bosch.toolbox2.mytools;

import android.os.Bundle;

import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.boschdevice.DeviceApplicationWrapper;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;

public class ToolsActivity extends BaseActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceApplicationWrapper.startDemonstration(ToolboxApplication.instance.isTablet() ? TabletToolMainActivity.class : ToolMainActivity.class, getIntent().getParcelableExtra("tutorial"));
	}

}
