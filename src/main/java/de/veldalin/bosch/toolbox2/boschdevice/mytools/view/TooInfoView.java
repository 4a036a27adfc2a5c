/*
 * Declares what a tool info view must offer: refreshing from a tool device and its info, and
 * checking or closing an info dialog.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolInfo;

/**
 * Interface for VIEW
 */
public interface TooInfoView extends View {

    /**
     * Loading codes use values below 10 and info codes start at 10.
     */
    Integer LOADING_DISCONNECTING = 0;
    Integer LOADING_CONNECTING = 1;
    Integer INFO_DEVICE_LOST_CONNECTION = 10;
    Integer INFO_DEVICE_TRIGGER_TO_CONNECT = 11;

    void updateView(ToolDevice toolDevice, ToolInfo toolInfo);

    void closeInfoDialog();

    boolean isInfoDialogShowing();
}
