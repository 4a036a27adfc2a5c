/*
 * Opens a repair form from a URL string.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

public interface ToolRepairView {

	void showRepairForm(String url);

}
