/*
 * Detail screen for the help entries, adding nothing to FaqContent.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import de.veldalin.bosch.toolbox2.view.FaqContent;

public class CDFaqContent extends FaqContent {
}
