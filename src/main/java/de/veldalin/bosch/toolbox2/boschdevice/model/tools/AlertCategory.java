/*
 * Integer severity constants for tool alerts, referenced by ToolAlertType.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

public class AlertCategory {
	public static final int NONE = 0;
	public static final int NOTIFICATION = 1;
	public static final int ALERT = 2;
	public static final int WARNING = 3;
}
