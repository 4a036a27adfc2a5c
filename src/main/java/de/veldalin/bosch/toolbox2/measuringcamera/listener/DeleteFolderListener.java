/*
 * Callback with a single no-argument method named DeleteFolderListener.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.listener;

public interface DeleteFolderListener {
    void DeleteFolderListener();
}
