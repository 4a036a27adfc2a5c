/*
 * Tool alert kinds, each paired with a severity from AlertCategory.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

public enum ToolAlertType {
	STANDBY(0),
	RUNNING(0),
	FAILURE(0),
	MOTOR_OVERHEATED_ALERT(AlertCategory.ALERT),
	BATTERY_OVERHEATED_WARNING(AlertCategory.WARNING),
	ELECTRONIC_OVERHEATED_WARNING(AlertCategory.WARNING),
	KICK_BACK_CONTROL_ACTIVATED(AlertCategory.NOTIFICATION),
	BATTERY_LOW_WARNING(AlertCategory.WARNING),
	MOTOR_OVERHEATED_WARNING(AlertCategory.WARNING),
	BATTERY_OVERHEATED_ALERT(AlertCategory.ALERT),
	ELECTRONIC_OVERHEATED_ALERT(AlertCategory.ALERT),
	DROP_CONTROL_ACTIVATED(AlertCategory.NOTIFICATION),
	RESTART_PROTECTION_ACTIVATED(AlertCategory.NOTIFICATION),
	BATTERY_LOW_ALERT(AlertCategory.ALERT);

	/**
	 * Holds one of the AlertCategory values; STANDBY, RUNNING and FAILURE pass a literal 0, which
	 * equals NONE.
	 */
	private int category;

	ToolAlertType(int category) {
		this.category = category;
	}

	public int getCategory() {
		return category;
	}
}
