/*
 * Callback that receives each RecordedImage a LoadImagesFromSDCard task finishes loading.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.task;

import de.veldalin.bosch.toolbox2.measuringcamera.dto.RecordedImage;

public interface LoadImageFromSDCardData {
	
	public void onBitmapLoaded(RecordedImage image);
}
