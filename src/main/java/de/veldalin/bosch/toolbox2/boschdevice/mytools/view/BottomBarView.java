/*
 * Bottom bar contract where callers set a single listener; it receives the integer id of a clicked
 * item and returns a boolean result, and four negative MENU constants are declared here.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;

public interface BottomBarView extends View {

	int MENU_FIRST = -1;
	int MENU_SECOND = -2;
	int MENU_THIRD = -3;
	int MENU_FOURTH = -4;

	interface OnToolBottomBarViewListener {
		boolean onToolBottomBarItemClick(int buttonId);
	}

	void setMenuClickListener(OnToolBottomBarViewListener menuClickListener);

	@Override
	void showInfo(int infoId, Object... shortDescriptions);
}
