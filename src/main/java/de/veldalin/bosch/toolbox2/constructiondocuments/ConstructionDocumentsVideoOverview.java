/*
 * Reuses PinVideoOverview as is under this class name, adding no members.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import de.veldalin.bosch.toolbox2.measuringcamera.PinVideoOverview;

public class ConstructionDocumentsVideoOverview
extends PinVideoOverview {
}
