/*
 * Callback that receives one int through updateExportItemsCount.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.listener;

public interface ExportDataUpdate {
    void updateExportItemsCount(int mark);
}
