/*
 * Callback interface with one no-argument method that returns nothing.
 */
package de.veldalin.bosch.toolbox2.rapport.util;

public interface RapportUpdateData {
    void updateData();
}
