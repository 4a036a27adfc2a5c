package de.veldalin.bosch.toolbox2.boschdevice.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The annotation used to represent the restriction level for the device
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RestrictionLevel {
    /**
     * The values do not follow severity order: MEDIUM is 0, LOW 1 and HIGH 2.
     */
    int RESTRICTION_UNKNOWN = -1;//unknown restriction level

    int RESTRICTION_LOW = 1;//low restriction level

    /**
     * This is also the value an unset Device.Builder field holds.
     */
    int RESTRICTION_MEDIUM = 0;//medium restriction level

    int RESTRICTION_HIGH = 2;//high restriction level
}
