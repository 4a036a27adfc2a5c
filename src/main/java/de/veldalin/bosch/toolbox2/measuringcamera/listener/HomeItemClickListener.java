/*
 * Callback that receives the tag of a clicked home item.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.listener;

public interface HomeItemClickListener {
	public void onHomeItemClicked(String tag);

}
