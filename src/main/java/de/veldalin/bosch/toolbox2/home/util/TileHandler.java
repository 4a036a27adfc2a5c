package de.veldalin.bosch.toolbox2.home.util;

import app.common.ItemSelectionSource;

import de.veldalin.bosch.toolbox2.home.model.HomeField;

import java.util.List;

/**
 * Utility class to be passed to all the HomeTileFragments so they can be edited from this fragment
 * 
 */
public interface TileHandler {

	public void setTilesEditMode(boolean editModeOn);

	/**
	 * HomeDragEvent calls this with false whenever a drag drops or ends.
	 */
	public void saveCurrentOrderOfFields(boolean savePreviousInfo);

	public void updateNrItems(boolean updateAsap);

	/**
	 * HomeDragEvent searches this list to map a view to its field.
	 */
	public List<HomeField> getTiles();

	public boolean isEditMode();

	public int requestPermission(String[] permissions, String deniedMessage, ItemSelectionSource permissionAnswerListener);

	public void onHomeItemClicked(String name);

	public void navigatedToModule(boolean navigate);
}
