/*
 * Contract for objects that have two delete-button positions mapped through a Matrix, one of which
 * is marked active by its index.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.dto.support;

import android.graphics.Matrix;

import de.veldalin.bosch.toolbox2.measuringcamera.dto.Point;

public interface Deletable {
    Point getDeleteButtonPoint1(Matrix matrix);

    Point getDeleteButtonPoint2(Matrix matrix);

    void setActiveDeleteButtonIndex(int activeDeleteButtonIndex);

    Point getActiveDeleteButtonPoint(Matrix matrix);
}
