package de.veldalin.bosch.toolbox2.measuringcamera.listener;

/**
 *	Interface to hear about what a user
 *	does with the images.
 */
public interface EditImageListener {

	/**
	 * Every callback gets the position of the image concerned.
	 */
	void onSelectImage(int position);
	void onDeselectImage(int position);
	void onDeleteImage(int position);
	void onRenameImage(int position);
}
