/*
 * Opens the tool main screen: once the base activity setup has run, it passes ToolMainActivity to
 * DeviceApplicationWrapper.startDemonstration with a null second argument.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity;

import android.os.Bundle;

import de.veldalin.bosch.toolbox2.boschdevice.DeviceApplicationWrapper;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.mytools.ToolMainActivity;

public class ToolActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeviceApplicationWrapper.startDemonstration(ToolMainActivity.class, null);
    }
}
