package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Custom interface defining all the available reaction types.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ReactionType {
    /**
     * Constant for no reaction type.
     */
    int NONE = 0;
    /**
     * Constant for automatic stop reaction type.
     */
    int AUTO_STOP = 1;
    /**
     * Constant for stop after time reaction type.
     */
    int STOP_AFTER_TIME = 2;
    /**
     * Constant for torque reaction type.
     */
    int TORQUE = 3;
    /**
     * Constant for automatic slow down reaction type.
     */
    int AUTO_SLOW_DOWN = 4;
    /**
     * Constant for undefined reaction type.
     */
    int UNDEFINED = -1;

}
