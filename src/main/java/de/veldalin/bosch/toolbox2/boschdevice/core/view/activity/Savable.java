/*
 * Contract for a component that can persist its current state through save().
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.activity;

public interface Savable {
    void save();
}
