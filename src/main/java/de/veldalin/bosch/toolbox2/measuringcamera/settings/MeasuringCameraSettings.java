package de.veldalin.bosch.toolbox2.measuringcamera.settings;

import androidx.fragment.app.Fragment;

import app.settings.SettingsFragment;

import de.veldalin.bosch.toolbox2.constructiondocuments.settings.Settings;

/**
 * Hosts the settings of the measuring camera, in the same screen as those of the construction
 * documents.
 */
public class MeasuringCameraSettings extends Settings {

    @Override
    protected Fragment newSettingsFragment() {
        return new SettingsFragment();
    }
}
