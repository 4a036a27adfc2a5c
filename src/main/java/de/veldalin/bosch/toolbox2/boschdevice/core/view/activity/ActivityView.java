/*
 * Declares a single hook for an activity to request module permissions.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.activity;

public interface ActivityView {
    void requestModulePermissions();
}
