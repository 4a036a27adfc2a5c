/*
 * A page that can clear its own visible error display.
 */
package de.veldalin.bosch.toolbox2.warranty.fragment;

public interface HasErrorLayout {

    void hideError();
}
