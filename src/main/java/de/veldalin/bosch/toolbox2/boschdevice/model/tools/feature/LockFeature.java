/*
 * Integer feature of type LOCK that exposes PIN bounds and inherits its tracking from BaseFeature.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

public class LockFeature extends BaseFeature<Integer> {

    /**
     * A PIN spans 0 to 9999, which is at most four decimal digits.
     */
    public static final int PIN_MAX = 9999;
    public static final int PIN_DEFAULT = 0;

    public LockFeature(Integer value) {
        super(FeatureType.LOCK, value);
    }
}
