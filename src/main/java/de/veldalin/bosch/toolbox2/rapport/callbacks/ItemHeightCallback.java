/*
 * Single callback that delivers a calculated item height as an int.
 */
package de.veldalin.bosch.toolbox2.rapport.callbacks;

public interface ItemHeightCallback {

    void onHeightCalculated(int requiredHeight);
}
