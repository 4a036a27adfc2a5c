package de.veldalin.bosch.toolbox2.home.util;

import de.veldalin.bosch.toolbox2.home.model.HomeField;

import java.util.Map;

/**
 * Receives the whole menu as one map per call.
 */
public interface UpdateMenu {

	/**
	 * Updates the menu structure
	 * 
	 * @param menuItems
	 */
	public void updateMenu(Map<String, Integer> menuItems);

	/**
	 * updates the currently selected position
	 * 
	 * @param field
	 */
	public void updateMenuSelectedPosition(HomeField field);
}
