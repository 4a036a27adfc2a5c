/*
 * View contract for a device PIN screen, updated with the device and whether the operation
 * succeeded.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface FloodlightLockDeviceView extends View {
    /**
     * Two view modes, 0 for a new PIN and 1 for changing one.
     */
    int VIEW_MODE_NEW_PIN = 0;
    int VIEW_MODE_CHANGE_PIN = 1;

    void update(FloodlightDevice device, boolean success);

    /**
     * Memberless marker annotation that is kept only in source and dropped from class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewMode {
    }
}
