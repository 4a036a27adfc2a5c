/*
 * Builds seven outline shapes, each in the square from -1 to 1 around the origin, and one morph
 * per shape toward the next shape, with the last one wrapping back to the first. Each instance
 * keeps a Path and a Matrix that the drawable reuses on every frame, together with the spec that
 * sets its sizes.
 */
package app.indicator;

import work.network.DeferredActions;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.google.android.material.loadingindicator.LoadingIndicatorSpec;

import geometry.Shape;

import shapes.ShapeType;

public final class IndicatorDrawingState {
    /**
     * The shapes are normalised to a 2-unit box, and the drawable later scales the path by spec.a
     * / 2 to reach pixel size.
     */
    public static final Shape[] SHAPES = {
            ShapeType.toPolygon(ShapeType.SHAPE_1, new RectF(-1.0f, -1.0f, 1.0f, 1.0f)),
            ShapeType.toPolygon(ShapeType.SHAPE_2, new RectF(-1.0f, -1.0f, 1.0f, 1.0f)),
            ShapeType.toPolygon(ShapeType.SHAPE_3, new RectF(-1.0f, -1.0f, 1.0f, 1.0f)),
            ShapeType.toPolygon(ShapeType.SHAPE_4, new RectF(-1.0f, -1.0f, 1.0f, 1.0f)),
            ShapeType.toPolygon(ShapeType.SHAPE_5, new RectF(-1.0f, -1.0f, 1.0f, 1.0f)),
            ShapeType.toPolygon(ShapeType.SHAPE_6, new RectF(-1.0f, -1.0f, 1.0f, 1.0f)),
            ShapeType.toPolygon(ShapeType.SHAPE_7, new RectF(-1.0f, -1.0f, 1.0f, 1.0f))
    };
    /**
     * The length of 7 must match SHAPES; the static block below fills every slot.
     */
    public static final DeferredActions[] MORPHS = new DeferredActions[7];
    public final LoadingIndicatorSpec spec;
    public final Path path;
    public final Matrix matrix;

    static {
        // Each morph goes from one shape to the next, wrapping around
        for (int i = 0; i < SHAPES.length; i++) {
            // Example: i = 6 pairs SHAPES[6] with SHAPES[0].
            MORPHS[i] = new DeferredActions(SHAPES[i], SHAPES[(i + 1) % SHAPES.length]);
        }
    }

    public IndicatorDrawingState(LoadingIndicatorSpec loadingIndicatorSpec) {
        this.path = new Path();
        this.matrix = new Matrix();
        this.spec = loadingIndicatorSpec;
    }
}
