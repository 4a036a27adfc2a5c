/*
 * Shared base for drawn figures that are themselves JSON objects and can be deleted, moved and
 * selected; it remembers which of a figure's two delete-button points is active, while subclasses
 * compute the two points.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.dto;

import android.graphics.Matrix;

import de.veldalin.bosch.toolbox2.measuringcamera.dto.support.Deletable;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.support.Movable;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.support.Selectable;

import org.json.JSONObject;

public abstract class BaseFigure extends JSONObject implements Deletable, Movable, Selectable {

    /**
     * 1 picks the first delete-button point, and only 2 picks the second.
     */
    protected int mActiveDeletePointIndex = 1;

    protected static final String KEY_POINTS = "points";
    protected static final String KEY_POINT_VALUE = "value";
    protected static final String KEY_COLOR = "color";

    @Override
    public Point getActiveDeleteButtonPoint(Matrix canvasMatrix) {
        if (mActiveDeletePointIndex == 2)
            return getDeleteButtonPoint2(canvasMatrix);
        else
            return getDeleteButtonPoint1(canvasMatrix);
    }

    @Override
    public void setActiveDeleteButtonIndex(int index) {
        mActiveDeletePointIndex = index;
    }
}
