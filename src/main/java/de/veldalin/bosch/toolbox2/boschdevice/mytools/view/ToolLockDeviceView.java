/*
 * Lock screen that is updated from a tool device and has two view modes, one for a new PIN and one
 * for changing it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ToolLockDeviceView extends View {

	@Retention(RetentionPolicy.SOURCE)
	@interface ViewMode {

	}

	int VIEW_MODE_NEW_PIN = 0;
	int VIEW_MODE_CHANGE_PIN = 1;

	void update(ToolDevice toolDevice);
}
