/*
 * Callbacks for deleting or renaming the image at a position.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.listener;

public interface EditItemListener {

    void onDeleteImage(int position);

    void onRenameImage(int position);
}
