/*
 * Single callback signalled when a delete mode is switched on.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.listener;

public interface DeleteModeListener {

    void onDeleteModeEnabled();
}
