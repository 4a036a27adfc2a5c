/*
 * FAQ content for the measuring camera; it adds nothing and uses the FaqContent behaviour
 * unchanged.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import de.veldalin.bosch.toolbox2.view.FaqContent;

public class MCFaqContent extends FaqContent {
}
