/*
 * Enumerates the kinds of device feature a tool can expose, loosely grouped by blank lines. The
 * static helper marks the two types that count as edit type features.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.feature;

/**
 * Declaration order fixes each constant's ordinal() and the natural ordering, so inserting a
 * constant shifts the ordinals of all constants after it.
 */
public enum FeatureType {
    SOFT_START,
    KICK_BACK_CONTROL,
    E_CLUTCH,
    LED_AFTERGLOW,
    MOTOR_LOCK,

    LOCK,
    RESET,

    WORK_LIGHT_BRIGHTNESS,
    WORK_LIGHT_DURATION,

    USER_INTERFACE_BRIGHTNESS,
    USER_INTERFACE_DURATION,

    IDENTIFY_TOOL,

    CHARGING_MODE,
    DEFAULT_CHARGING_MODE,
    CHARGING_STATUS,
    CHARGING_COMPLETE_TONE,
    BATTERY,

    STATUS,
    TIMER,

    POWERTRAIN_COUNT_OF_SPEED_LEVELS,
    POWERTRAIN_RPM_PER_SPEED_LEVEL,

    FAVORITE_MODE,
    FAVORITE_ELECTRONIC_PRECISION_CONTROL,
    FAVORITE_ADAPTIVE_SPEED_CONTROL,
    FAVORITE_KICKBACK_CONTROL,

    ORIENTATION_ANGLE_DETECTION_SETTING,
    IMPACT_CONTROL,
    POWER_MODE,

    SERVICE_REMINDER,

    LASER_CONTROL_SETTINGS,
    ASC_ENABLE_PER_SPEED_LEVEL,
    ASC_TIME_AND_SENSITIVITY_INFO,
    FREE_FALL_DETECTION,
    CRASH_DETECTION,
    VACUUM_SETTINGS,
    POWER_TRAIN_MODE_OF_OPERATION,
    REST_REMINDER,
    ADDITIONAL_INFORMATION_INDICATOR,
    WORK_LIGHT_BRIGHTNESS_EXTENDED,
    HMI_LOCK,
    FREE_SOCKET_MODE;

    /**
     * Checks if the passed FeatureType is an edit type feature
     *
     * @param type to check
     * @return true for POWERTRAIN_RPM_PER_SPEED_LEVEL and FAVORITE_MODE, otherwise false
     */
    public static boolean isEditTypeFeature(FeatureType type) {
        // Identity comparison on the enum constants; a null argument matches neither constant and
        // yields false.
        return type == POWERTRAIN_RPM_PER_SPEED_LEVEL || type == FAVORITE_MODE;
    }
}
