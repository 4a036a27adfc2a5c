/*
 * Mutable holder of a flag, a folder path and a RecordedImage.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.dto;

class HybridItem {
    public boolean isItemType = false;
    public String mFolderPath = null;
    public RecordedImage mRecordedImage = null;
}
