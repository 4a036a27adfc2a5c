/*
 * Contract that gives an object's focus outline path and the points it consists of.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.dto.support;

import android.graphics.Path;

import de.veldalin.bosch.toolbox2.measuringcamera.dto.Point;

public interface Selectable {

    Path getFocusPath();

    Point[] getPointArray();
}
