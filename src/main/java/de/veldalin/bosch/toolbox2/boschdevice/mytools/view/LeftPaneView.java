/*
 * Lets callers toggle refresh and connection updates and clear the selected item.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

public interface LeftPaneView {

	void enableRefresh(boolean enable);

	void enableConnectionUpdates(boolean enabled);
	
	void clearSelectedItem();
}
