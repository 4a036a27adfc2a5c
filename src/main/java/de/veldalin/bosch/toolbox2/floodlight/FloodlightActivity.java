/*
 * Entry screen that, once created, starts FloodlightMainActivity through
 * DeviceApplicationWrapper's demonstration launcher, passing null as the second argument.
 */
package de.veldalin.bosch.toolbox2.floodlight;

import android.os.Bundle;

import de.veldalin.bosch.toolbox2.boschdevice.DeviceApplicationWrapper;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;

public class FloodlightActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceApplicationWrapper.startDemonstration(FloodlightMainActivity.class, null);
    }
}
