/*
 * Contract for views that can reset their values and refresh themselves.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.activity;

public interface Refreshable {
    void resetValues();
    void refresh();
}
