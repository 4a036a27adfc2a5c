/*
 * Lists every feature type a tool feature can have; BaseFeature compares and hashes features by
 * these constants alone.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

/**
 * All possible feature types.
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
    USER_INTERFACE_DURATION
}
