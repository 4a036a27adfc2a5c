/*
 * Boolean feature of type MOTOR_LOCK that adds nothing to BaseFeature.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

public class MotorLockFeature extends BaseFeature<Boolean> {

    public MotorLockFeature(Boolean value) {
        super(FeatureType.MOTOR_LOCK, value);
    }
}
