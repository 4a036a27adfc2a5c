package de.veldalin.bosch.toolbox2.boschdevice.core.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * To mark the specific types of loading that can be shown to the user
 */

@Retention(RetentionPolicy.SOURCE)
public @interface LoadingArgument {

    /**
     * Source retention only. These values are hints for callers, and nothing enforces them at
     * runtime.
     */
    int LOADING_DISCONNECTING = 0;
    int LOADING_CONNECTING = 1;
    int LOADING_SET_DATA = 2;
    int LOADING_INSTALL_FIRMWARE_IN_PROGRESS = 42;
    int LOADING_INSTALL_FIRMWARE_FOR_ALL_IN_PROGRESS = 43;
}
