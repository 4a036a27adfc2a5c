/*
 * Declares three capability interfaces a measure object can implement: moving by x and y offsets,
 * giving two delete-button points for a Matrix, and exposing a focus path and points for
 * selection.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.dto;

import android.graphics.Matrix;
import android.graphics.Path;

public class MeasureObjectInterfaces {

    public interface Movable {

        void moveX(float dx);

        void moveY(float dy);
    }

    public interface Deletable {

        Point getDeleteButtonPoint1(Matrix matrix);

        Point getDeleteButtonPoint2(Matrix matrix);

    }

    public interface Selectable {

        Path getFocusPath();

        Point[] getPointArray();

    }

}
