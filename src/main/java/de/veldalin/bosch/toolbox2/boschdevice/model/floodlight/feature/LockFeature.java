/*
 * Wraps a pair of integers as a feature tagged LOCK, leaving storage, equality and tracking to
 * BaseFeature.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature;

import android.util.Pair;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

public class LockFeature extends BaseFeature<Pair<Integer, Integer>> {

    public LockFeature(Pair<Integer, Integer> value) {
        super(FeatureType.LOCK, value);
    }
}
