/*
 * Wraps an Integer as the CHARGING_STATUS feature and overrides no tracking methods, leaving all
 * behaviour to BaseFeature.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

public class ChargingStatusFeature extends BaseFeature<Integer> {

    public ChargingStatusFeature(Integer integer) {
        super(FeatureType.CHARGING_STATUS, integer);
    }
}
