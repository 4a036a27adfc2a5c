/*
 * Receives each view lifecycle transition as previous and new state codes.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.presenter;

public interface Presenter {

    void updateViewStateChanging(int stateBefore, int stateAfter);
}
