/*
 * Kinds of floodlight feature; BaseFeature equality depends only on this.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature;

public enum FeatureType {
	BATTERY,
	STATUS,
	LOCK,
	TIMER
}
