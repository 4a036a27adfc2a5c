/*
 * Preset selection view that redraws from a mode configuration.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;

public interface ToolSelectPresetView extends View {

	void updateView(ModeConfiguration modeConfiguration);

}
