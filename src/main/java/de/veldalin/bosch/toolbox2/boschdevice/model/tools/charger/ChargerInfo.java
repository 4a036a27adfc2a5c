/*
 * Common read-only view of one value tied to a charger slot number.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger;

public interface ChargerInfo<T> {
    int getSlotNumber();
    T getValue();
}
