package drawing;

import android.graphics.Path;

import app.sketch.Point2;

/**
 * A sketch item made of points, with an outline for hit tests and the selection frame.
 */
public interface Shape {

    Point2[] getPoints();

    Path getPath();
}
