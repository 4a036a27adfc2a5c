/*
 * Edits a mode: it refreshes with or without a mode configuration, saves name and icon, and is
 * told when saving completes.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;

public interface ToolEditModeView extends View {

	Integer INFO_CUSTOM_MODE_ALREADY_EXISTING = 12;

	void updateView();

	void updateView(ModeConfiguration modeConfiguration);

	void onSaveModeCompleted();

	void saveNameAndIcon();
}
