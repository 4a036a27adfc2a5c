/*
 * Shows tool alerts: the list is cleared or updated with one alert or a whole list, an alert's
 * info dialog opens with or without its tool device, and alert refresh can be switched on or off.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;

import java.util.List;

public interface ToolAlertsView extends View {

	void clear();

	void update(ToolAlert alert);

	void showAlertInfoDialog(ToolAlert alert, ToolDevice toolDevice);

	void showAlertInfoDialog(ToolAlert alert);

	void update(List<ToolAlert> alerts);

	void enableAlertsRefresh(boolean enable);

}
