/*
 * Plain int codes for the kind of an alert: NONE, NOTIFICATION, ALERT and WARNING take 0 to 3, and
 * the three log-event kinds take 4 to 6; ToolAlertType stores one code per constant.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts;

/**
* Defines what type the alert belongs to.
*/
@SuppressWarnings("WeakerAccess")
public class AlertCategory {
    public static final int NONE = 0;
    public static final int NOTIFICATION = 1;
    public static final int ALERT = 2;
    public static final int WARNING = 3;

    public static final int LOG_WARNING_EVENT = 4;
    public static final int LOG_ALERT_EVENT = 5;
    public static final int LOG_NOTIFICATION_EVENT = 6;


}
