package de.veldalin.bosch.toolbox2.boschdevice.core.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * To show an Info message to the user
 */

@Retention(RetentionPolicy.SOURCE)
public @interface InfoArgument {

    /**
     * Source retention only, so nothing checks these values at runtime.
     */
    int INFO_BOND_CANCELLED = 70;
    int INFO_BOND_LOST = 71;
}
