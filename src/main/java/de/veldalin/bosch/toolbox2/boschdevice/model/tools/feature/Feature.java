package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

/**
 * Basic Feature interface. All features implement this interface
 */
public interface Feature<T> {

    /**
     * @return the type of the feature.
     */
    FeatureType getType();

    /**
     * @return the value of the feature.
     */
    T getValue();
}
