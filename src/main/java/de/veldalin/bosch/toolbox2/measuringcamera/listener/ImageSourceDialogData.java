/*
 * Callbacks that start the camera or open the gallery.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.listener;

public interface ImageSourceDialogData {
    void startCamera();

    void openGallery();
}
