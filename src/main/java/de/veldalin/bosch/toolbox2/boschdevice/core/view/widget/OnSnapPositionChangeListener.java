/*
 * Callback that receives the adapter position a snapping list has settled on.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.widget;

public interface OnSnapPositionChangeListener {
    void onSnapPositionChange(int position);
}
