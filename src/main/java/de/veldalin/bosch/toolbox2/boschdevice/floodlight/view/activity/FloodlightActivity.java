/*
 * Sets no layout of its own; on creation it calls DeviceApplicationWrapper.startDemonstration with
 * FloodlightMainActivity.class and null.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.veldalin.bosch.toolbox2.boschdevice.DeviceApplicationWrapper;

public class FloodlightActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeviceApplicationWrapper.startDemonstration(FloodlightMainActivity.class, null);
    }
}
