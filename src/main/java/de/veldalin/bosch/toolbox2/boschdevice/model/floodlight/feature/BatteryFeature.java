/*
 * Wraps an integer-and-boolean pair as a feature tagged BATTERY, leaving storage and all other
 * behaviour to BaseFeature.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

public class BatteryFeature extends BaseFeature<Pair<Integer, Boolean>> {

    public BatteryFeature(Pair<Integer, Boolean> value) {
        super(FeatureType.BATTERY, value);
    }
}
