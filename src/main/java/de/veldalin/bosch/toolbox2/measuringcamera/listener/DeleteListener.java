/*
 * Callback that receives the position of an item to delete.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.listener;

public interface DeleteListener {
    void onDelete(int position);
}
