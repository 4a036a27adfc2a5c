/*
 * Single callback that delivers a calculated required height as an int.
 */
package de.veldalin.bosch.toolbox2.rapport.callbacks;

public interface ChangeListSizeCallback {

    void onHeightCalculated(int requaredHeight);
}
