/*
 * Lists the alert types, each tied to an int category from AlertCategory that ToolAlert reads
 * through getCategory. Static helpers map a type to its tracking name, to its log-event
 * counterpart, to the InfoType holding its log counter and to which counter of a LogInfoPair
 * applies. Further helpers answer yes-or-no questions on filtering, pop-ups, reminders, rest
 * cycles and tracking. The log helpers cover the same nine live types (the overheating, kick-back,
 * drop-control and restart-protection ones) and return null or -1 for the rest, so callers must
 * check those results.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.InfoType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.info.LogInfoPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum ToolAlertType {
    /**
     * NONE-category states; none of the three has a tracking name, and the Tealium filter excludes
     * all three.
     */
    STANDBY(AlertCategory.NONE),
    RUNNING(AlertCategory.NONE),
    FAILURE(AlertCategory.NONE),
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
    BATTERY_LOW_ALERT(AlertCategory.ALERT),
    BATTERY_HEALTH_STATUS(AlertCategory.ALERT),
    BATTERY_TOO_WARM_ALERT(AlertCategory.ALERT),
    BATTERY_TOO_COLD_ALERT(AlertCategory.ALERT),
    BATTERY_DEFECT_WARNING(AlertCategory.WARNING),
    CHARGER_DEFECT_WARNING(AlertCategory.WARNING),
    CHARGER_OVERHEAT_WARNING(AlertCategory.WARNING),
    BATTERY_TOO_COLD_WARNING(AlertCategory.WARNING),
    BATTERY_OVERHEAT_WARNING(AlertCategory.WARNING),
    BATTERY_DEEP_DISCHARGED_WARNING(AlertCategory.WARNING),
    POWER_BOOST_COMPLETE(AlertCategory.NOTIFICATION),
    STANDARD_MODE_COMPLETE(AlertCategory.NOTIFICATION),
    MAX_LIFETIME_COMPLETE(AlertCategory.NOTIFICATION),
    STORAGE_MODE_COMPLETE(AlertCategory.NOTIFICATION),
    BATTERY_CHARGE_TOO_HIGH(AlertCategory.NOTIFICATION),
    BATTERY_CHARGE_TOO_HIGH_FOR_TRANSPORT(AlertCategory.NOTIFICATION),
    BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE(AlertCategory.NOTIFICATION),
    BATTERY_GBA_CHARGED_WITH_POWER_BOOST(AlertCategory.NOTIFICATION),
    SPINDLE_STATE_ALERT(AlertCategory.ALERT),
    SPINDLE_STATE_WARNING(AlertCategory.WARNING),
    SPINDLE_CLEANING_DUE_ALERT(AlertCategory.ALERT),
    SPINDLE_REPLACEMENT_DUE_ALERT(AlertCategory.ALERT),
    POWERTRAIN_MOTOR_TOTAL_RUNTIME_PRE_ALERT(AlertCategory.ALERT),
    POWERTRAIN_MOTOR_TOTAL_RUNTIME_ALERT(AlertCategory.ALERT),
    POWERTRAIN_CYCLE_DURATION_WARNING(AlertCategory.WARNING),
    POWERTRAIN_OVERALL_WARNING(AlertCategory.WARNING),
    /**
     * From here on the log-event types carry categories 4 to 6; ToolAlert treats them as log
     * events, keeps them out of tracking and sorts them apart from live alerts.
     */
    GENERIC_TEMP_LOG_ALERT(AlertCategory.LOG_ALERT_EVENT),
    MOTOR_OVERHEATED_LOG_ALERT(AlertCategory.LOG_ALERT_EVENT),
    MOTOR_OVERHEATED_LOG_WARNING(AlertCategory.LOG_WARNING_EVENT),
    BATTERY_OVERHEATED_LOG_ALERT(AlertCategory.LOG_ALERT_EVENT),
    BATTERY_OVERHEATED_LOG_WARNING(AlertCategory.LOG_WARNING_EVENT),
    ELECTRONIC_OVERHEATED_LOG_ALERT(AlertCategory.LOG_ALERT_EVENT),
    ELECTRONIC_OVERHEATED_LOG_WARNING(AlertCategory.LOG_WARNING_EVENT),
    KICK_BACK_CONTROL_LOG_NOTIFICATION(AlertCategory.LOG_NOTIFICATION_EVENT),
    DROP_CONTROL_LOG_NOTIFICATION(AlertCategory.LOG_NOTIFICATION_EVENT),
    RESTART_PROTECTION_LOG_NOTIFICATION(AlertCategory.LOG_NOTIFICATION_EVENT),
    /**
     * ALERT-category type with a tracking name, which none of the log helpers cover.
     */
    AIRFLOW_ALERT(AlertCategory.ALERT);

    /**
     * One of the AlertCategory int values, fixed per constant.
     */
    private final int category;

    ToolAlertType(int category) {
        this.category = category;
    }

    /**
     * Keeps unread alerts. A reminder type (only SPINDLE_REPLACEMENT_DUE_ALERT) is also kept after
     * reading while it is still active: read and active gives true, read and inactive gives false.
     */
    public static boolean filterAlertBasedOnType(ToolAlert toolAlert) {
        if (isReminderAlertType(toolAlert.type)) {
            return !toolAlert.isRead || toolAlert.isActive;
        }

        return !toolAlert.isRead;
    }

    /**
     * Helper function which returns the toolAlertType to be used for tracking based on the given ToolAlertType
     * @param toolAlertType toolAlert type
     * @return Alert type for tracking
     */
    public static String getAlertTypeForTracking(ToolAlertType toolAlertType) {
        // Switching on a null type throws NullPointerException. Most ALERT-category types get a
        // name ending in Warning, and most WARNING-category types get one ending in Error.
        switch (toolAlertType) {
            case AIRFLOW_ALERT:
                return "airflowWarning";
            case MOTOR_OVERHEATED_WARNING:
                return "motorOverheatedError";
            case BATTERY_OVERHEATED_ALERT:
                return "batteryOverheatedWarning";
            case ELECTRONIC_OVERHEATED_ALERT:
                return "electronicOverheatedWarning";
            case KICK_BACK_CONTROL_ACTIVATED:
                return "kickBackActivatedNotification";
            case BATTERY_LOW_ALERT:
                return "batteryLowWarning";
            case MOTOR_OVERHEATED_ALERT:
                return "motorOverheatedWarning";
            case BATTERY_OVERHEATED_WARNING:
                return "batteryOverheatedError";
            case ELECTRONIC_OVERHEATED_WARNING:
                return "electronicOverheatedError";
            case DROP_CONTROL_ACTIVATED:
                return "dropControlActivatedNotification";
            case RESTART_PROTECTION_ACTIVATED:
                return "restartProtectionActivatedNotification";
            case BATTERY_LOW_WARNING:
                return "batteryLowError";
            case BATTERY_HEALTH_STATUS:
                return "batteryHealthStatusWarning";
            case BATTERY_TOO_WARM_ALERT:
                return "batteryTooWarmWarning";
            case BATTERY_TOO_COLD_ALERT:
                return "batteryTooColdWarning";
            case BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE:
                return "batteryChargeTooHighForStorageModeNotification";
            case BATTERY_DEFECT_WARNING:
                return "batteryDefectError";
            case CHARGER_DEFECT_WARNING:
                return "chargerDefectError";
            case CHARGER_OVERHEAT_WARNING:
                return "chargerOverheatedError";
            case BATTERY_TOO_COLD_WARNING:
                return "batteryTooColdError";
            case BATTERY_OVERHEAT_WARNING:
                return "batteryTooWarmError";
            case BATTERY_DEEP_DISCHARGED_WARNING:
                return "batteryDeepDischarged";
            case POWER_BOOST_COMPLETE:
                return "powerBoostCompleted";
            case STANDARD_MODE_COMPLETE:
                return "standardModeCompleted";
            case MAX_LIFETIME_COMPLETE:
                return "maxLifetimeCompleted";
            case STORAGE_MODE_COMPLETE:
                return "storageModeCompleted";
            case SPINDLE_STATE_ALERT:
                return "spindleStateAlertWarning";
            case SPINDLE_STATE_WARNING:
                return "spindleStateError";
            case SPINDLE_CLEANING_DUE_ALERT:
                return "spindleCleaningDueWarning";
            case SPINDLE_REPLACEMENT_DUE_ALERT:
                return "spindleReplacementDueWarning";
            case POWERTRAIN_MOTOR_TOTAL_RUNTIME_PRE_ALERT:
                return "motorTotalRuntimePreWarning";
            case POWERTRAIN_MOTOR_TOTAL_RUNTIME_ALERT:
                return "motorTotalRuntimeWarning";
            case POWERTRAIN_CYCLE_DURATION_WARNING:
                return "cycleDurationError";
            case POWERTRAIN_OVERALL_WARNING:
                return "overallError";
        }
        // Reached by every type without a case, such as the NONE states, the charge-too-high
        // notices other than the storage one, the power-boost charge notice and all log-event
        // types.
        return "";
    }

    public static List<ToolAlertType> getAlertTypesToFilterOutBeforeFirmwareUpdate() {
        // Builds a new unmodifiable list on each call, so callers cannot add or remove entries. It
        // holds the nine types that have log-event counterparts plus BATTERY_LOW_WARNING and
        // POWERTRAIN_OVERALL_WARNING.
        return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(
                BATTERY_LOW_WARNING, MOTOR_OVERHEATED_ALERT, MOTOR_OVERHEATED_WARNING,
                BATTERY_OVERHEATED_ALERT, BATTERY_OVERHEATED_WARNING,
                ELECTRONIC_OVERHEATED_ALERT, ELECTRONIC_OVERHEATED_WARNING,
                KICK_BACK_CONTROL_ACTIVATED, DROP_CONTROL_ACTIVATED, RESTART_PROTECTION_ACTIVATED,
                POWERTRAIN_OVERALL_WARNING)));
    }

    /**
     * A plain Integer value is returned as it is, whatever the type. A LogInfoPair is resolved to
     * its high or low counter by getValueForLogType. Any other value, null included, fails both
     * instanceof tests and yields -1.
     */
    public static Integer getLogCounterForAlert(InfoItem<?> infoItem, ToolAlertType toolAlertType) {
        if (infoItem.getValue() instanceof Integer) {
            return (Integer) infoItem.getValue();
        } else if (infoItem.getValue() instanceof LogInfoPair) {
            return getValueForLogType(toolAlertType, (LogInfoPair) infoItem.getValue());
        } else {
            return -1;
        }
    }

    /**
     * Returns null for every type outside the nine listed, the log types themselves included, so
     * the result must be null-checked.
     */
    public static ToolAlertType getLogEventForAlertType(ToolAlertType toolAlertType) {
        switch (toolAlertType) {
            case BATTERY_OVERHEATED_ALERT:
                return BATTERY_OVERHEATED_LOG_ALERT;
            case BATTERY_OVERHEATED_WARNING:
                return BATTERY_OVERHEATED_LOG_WARNING;
            case ELECTRONIC_OVERHEATED_ALERT:
                return ELECTRONIC_OVERHEATED_LOG_ALERT;
            case ELECTRONIC_OVERHEATED_WARNING:
                return ELECTRONIC_OVERHEATED_LOG_WARNING;
            case KICK_BACK_CONTROL_ACTIVATED:
                return KICK_BACK_CONTROL_LOG_NOTIFICATION;
            case MOTOR_OVERHEATED_ALERT:
                return MOTOR_OVERHEATED_LOG_ALERT;
            case MOTOR_OVERHEATED_WARNING:
                return MOTOR_OVERHEATED_LOG_WARNING;
            case DROP_CONTROL_ACTIVATED:
                return DROP_CONTROL_LOG_NOTIFICATION;
            case RESTART_PROTECTION_ACTIVATED:
                return RESTART_PROTECTION_LOG_NOTIFICATION;
            default:
                return null;
        }
    }

    /**
     * Battery and electronic overheating share an InfoType per level: both overheated alerts map
     * to NUMBER_OF_DERATING_137 and both overheated warnings to NUMBER_OF_CUT_OFF_133. Motor
     * overheating has its own entries, and all other types give null.
     */
    public static InfoType getRelatedLogInfoType(ToolAlertType toolAlertType) {
        switch (toolAlertType) {
            case BATTERY_OVERHEATED_ALERT:
            case ELECTRONIC_OVERHEATED_ALERT:
                return InfoType.NUMBER_OF_DERATING_137;
            case BATTERY_OVERHEATED_WARNING:
            case ELECTRONIC_OVERHEATED_WARNING:
                return InfoType.NUMBER_OF_CUT_OFF_133;
            case MOTOR_OVERHEATED_ALERT:
                return InfoType.NUMBER_OF_DERATING_138;
            case KICK_BACK_CONTROL_ACTIVATED:
                return InfoType.NUMBER_OF_ERC_ACTIVATIONS;
            case MOTOR_OVERHEATED_WARNING:
                return InfoType.NUMBER_OF_CUT_OFF_134;
            case DROP_CONTROL_ACTIVATED:
                return InfoType.NUMBER_OF_DROP_CONTROL_ACTIVATIONS;
            case RESTART_PROTECTION_ACTIVATED:
                return InfoType.NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS;
            default:
                return null;
        }
    }

    /**
     * Picks which half of the pair applies. MOTOR_OVERHEATED_ALERT, BATTERY_OVERHEATED_ALERT and
     * ELECTRONIC_OVERHEATED_WARNING read the high counter, and their three counterparts read the
     * low one. All other types, the notification ones included, get -1.
     */
    public static Integer getValueForLogType(ToolAlertType toolAlertType, LogInfoPair logInfoPair) {
        switch (toolAlertType) {
            case MOTOR_OVERHEATED_ALERT:
                return logInfoPair.getCounterHigh();
            case MOTOR_OVERHEATED_WARNING:
                return logInfoPair.getCounterLow();
            case BATTERY_OVERHEATED_ALERT:
            case ELECTRONIC_OVERHEATED_WARNING:
                return logInfoPair.getCounterHigh();
            case BATTERY_OVERHEATED_WARNING:
            case ELECTRONIC_OVERHEATED_ALERT:
                return logInfoPair.getCounterLow();
            default:
                return -1;
        }
    }

    /**
     * True only for the storage charge-too-high notice and the power-boost charge notice.
     */
    public static boolean isDeviceDataNeeded(ToolAlertType toolAlertType) {
        return toolAlertType == BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE || toolAlertType == BATTERY_GBA_CHARGED_WITH_POWER_BOOST;
    }

    /**
     * Only SPINDLE_REPLACEMENT_DUE_ALERT is a reminder; ToolAlert.shouldCountAlert never counts
     * it, and filterAlertBasedOnType keeps it while it is active.
     */
    public static boolean isReminderAlertType(ToolAlertType toolAlertType) {
        return toolAlertType == SPINDLE_REPLACEMENT_DUE_ALERT;
    }

    public static boolean isRestCycleAlertType(ToolAlertType toolAlertType) {
        return toolAlertType == POWERTRAIN_CYCLE_DURATION_WARNING;
    }

    /**
     * Twelve types trigger a pop-up, all of them battery or charging types: the four charge-mode
     * completions, the storage charge-too-high notice, the power-boost charge notice, and the six
     * battery temperature, defect and deep-discharge types.
     */
    public static boolean shouldShowPopUpForAlertType(ToolAlertType alertType) {
        return alertType == POWER_BOOST_COMPLETE || alertType == STANDARD_MODE_COMPLETE || alertType == STORAGE_MODE_COMPLETE || alertType == MAX_LIFETIME_COMPLETE
                || alertType == BATTERY_CHARGE_TOO_HIGH_FOR_STORAGE || alertType == BATTERY_TOO_COLD_ALERT || alertType == BATTERY_TOO_WARM_ALERT
                || alertType == BATTERY_DEFECT_WARNING || alertType == BATTERY_TOO_COLD_WARNING || alertType == BATTERY_OVERHEAT_WARNING
                || alertType == BATTERY_DEEP_DISCHARGED_WARNING || alertType == BATTERY_GBA_CHARGED_WITH_POWER_BOOST;
    }

    /**
     * Helper function which returns boolean value mentioning if the tealium event should be tracked or not for the provided alertType
     * @return boolean
     */
    public static boolean shouldTrackAlertTypeWithTealium(ToolAlertType toolAlertType) {
        // Excludes six types: the three NONE states and three charge notifications. Every other
        // type passes, log types included, which is why ToolAlert.shouldTrackAlert adds its own
        // log-event check.
        return toolAlertType != STANDBY && toolAlertType != RUNNING && toolAlertType != FAILURE && toolAlertType != BATTERY_CHARGE_TOO_HIGH && toolAlertType != BATTERY_CHARGE_TOO_HIGH_FOR_TRANSPORT
                && toolAlertType != BATTERY_GBA_CHARGED_WITH_POWER_BOOST;
    }

    /**
     * ToolAlert compares these ints directly, so their numeric order sets the order of log events
     * when sorting.
     */
    public int getCategory() {
        return category;
    }
}
