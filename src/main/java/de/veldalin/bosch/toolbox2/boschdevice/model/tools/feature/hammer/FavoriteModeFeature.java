/*
 * Groups a list of other features under the favourite mode type, keeps the base class's reporting
 * behaviour unchanged and defines a 6000 ms set timeout.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.hammer;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.List;

public class FavoriteModeFeature extends BaseFeature<List<Feature>> {

    public static final int FEATURE_SET_TIMEOUT = 6000; //milliseconds

    public FavoriteModeFeature(List<Feature> value) {
        super(FeatureType.FAVORITE_MODE, value);
    }
}
