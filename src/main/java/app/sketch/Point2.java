/*
 * A mutable 2D point that can be shifted, drawn as a square outline, and read from or written to
 * JSON under "x" and "y". Equality compares both coordinates with Float.compare, and hashCode
 * follows the same fields.
 */
package app.sketch;

import android.graphics.Path;

import org.json.JSONException;
import org.json.JSONObject;

import drawing.Movable;
import drawing.Shape;

public class Point2 implements Movable, Shape {
    public float posX;
    public float posY;

    public Point2(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    /**
     * Returns null when either key is missing or is not a number, so callers must check the
     * result.
     */
    public static Point2 fromJson(JSONObject json) {
        try {
            return new Point2((float) json.getDouble("x"), (float) json.getDouble("y"));
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public final void shiftX(float delta) {
        this.posX += delta;
    }

    @Override
    public final void shiftY(float delta) {
        this.posY += delta;
    }

    @Override
    public final Point2[] getPoints() {
        // The array holds this very point, so shifting its element moves this point.
        return new Point2[]{this};
    }

    @Override
    public final Path getPath() {
        // Square of 100 units centred on the point
        Path path = new Path();
        float x = this.posX;
        float y = this.posY;
        // For (10, 20) the corners are (-40, -30), (60, -30), (60, 70) and (-40, 70), and the last
        // segment returns to the start.
        path.moveTo(x - 50.0f, y - 50.0f);
        path.lineTo(x + 50.0f, y - 50.0f);
        path.lineTo(x + 50.0f, y + 50.0f);
        path.lineTo(x - 50.0f, y + 50.0f);
        path.lineTo(x - 50.0f, y - 50.0f);
        return path;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Point2)) {
            return false;
        }
        Point2 point = (Point2) other;
        // Float.compare treats NaN as equal to NaN and treats 0.0 as different from -0.0.
        if (Float.compare(point.posX, this.posX) != 0) {
            return false;
        }
        return Float.compare(point.posY, this.posY) == 0;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("x", this.posX);
            json.put("y", this.posY);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public int hashCode() {
        float x = this.posX;
        int yBits = 0;
        // Both 0.0 and -0.0 hash to 0 here. This stays consistent with equals, because unequal
        // values may share a hash.
        int hash = (x != 0.0f ? Float.floatToIntBits(x) : 0) * 31;
        float y = this.posY;
        if (y != 0.0f) {
            yBits = Float.floatToIntBits(y);
        }
        return hash + yBits;
    }
}
