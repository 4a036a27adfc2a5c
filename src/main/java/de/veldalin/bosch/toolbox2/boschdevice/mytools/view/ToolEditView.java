/*
 * Device edit screen that redraws from a device and is told whether settings were saved.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;

public interface ToolEditView extends View {

	void updateView(Device device);

	void setSettingsSaved(boolean saved);

}
