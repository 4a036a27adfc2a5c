/*
 * Integer feature of type KICK_BACK_CONTROL, tracked as "setKickbackControl", with its data to
 * track left to BaseFeature.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

public class KickBackControlFeature extends BaseFeature<Integer> {

    /**
     * Private level bounds, 1 to 3, visible only inside this class.
     */
    private static final int MAX_LEVEL = 3;
    private static final int MIN_LEVEL = 1;

    public KickBackControlFeature(Integer value) {
        super(FeatureType.KICK_BACK_CONTROL, value);
    }

    @Override
    public String getNameToTrack() {
        return "setKickbackControl";
    }
}
