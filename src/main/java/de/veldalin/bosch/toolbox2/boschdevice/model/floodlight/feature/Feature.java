/*
 * Read-only contract for a floodlight feature: its type and typed value.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature;

public interface Feature<T> {

	FeatureType getType();

	T getValue();

}
