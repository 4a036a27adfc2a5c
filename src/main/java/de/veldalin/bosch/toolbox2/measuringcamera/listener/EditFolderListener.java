/*
 * Callbacks for deleting or renaming the folder at a position.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.listener;

public interface EditFolderListener {
    void onDeleteFolder(int position);
    void onRenameFolder(int position);
}
