/*
 * A mutable 2D point for the measuring overlay. It can be shifted by offsets or set outright,
 * outlines itself as a square focus region, and round-trips through a JSON object with "x" and "y"
 * keys. It compares by exact float value.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.dto;

import android.graphics.Path;

import de.veldalin.bosch.toolbox2.measuringcamera.dto.support.Movable;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.support.Selectable;

import org.json.JSONException;
import org.json.JSONObject;

public class Point implements Movable, Selectable {

    /**
     * Both getJson and get use these keys, so the two sides of the JSON round trip must stay in
     * agreement.
     */
    private final static String KEY_X = "x";
    private final static String KEY_Y = "y";

    private float x;
    private float y;

    public Point(float x, float y) {
        setX(x);
        setY(y);
    }

    @Override
    public void moveX(float moveX) {
        this.x += moveX;
    }

    @Override
    public void moveY(float moveY) {
        this.y += moveY;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setXY(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Traces a closed 100-unit square centred on the point. For (200, 300) the corners run (150,
     * 250), (250, 250), (250, 350), (150, 350) and back to the start.
     */
    @Override
    public Path getFocusPath() {

        Path selectedPath = new Path();
        final float SIZE = 100;
        final float DIFFERENCE = SIZE / 2;
        selectedPath.moveTo(x - DIFFERENCE, y - DIFFERENCE);
        selectedPath.lineTo(x + DIFFERENCE, y - DIFFERENCE);
        selectedPath.lineTo(x + DIFFERENCE, y + DIFFERENCE);
        selectedPath.lineTo(x - DIFFERENCE, y + DIFFERENCE);
        selectedPath.lineTo(x - DIFFERENCE, y - DIFFERENCE);
        return selectedPath;

    }

    @Override
    public Point[] getPointArray() {
        return new Point[]{this};
    }

    /**
     * Because put throws on a NaN or infinite value, such a coordinate is left out and the object
     * is returned without that key.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_X, getX());
            json.put(KEY_Y, getY());
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * Returns null instead of throwing when the object is null, a key is missing or a value is not
     * numeric.
     */
    public static Point get(JSONObject jsonObject) {
        Point point = null;
        try {
            float x = (float) jsonObject.getDouble(KEY_X);
            float y = (float) jsonObject.getDouble(KEY_Y);
            point = new Point(x, y);
        } catch (Exception ignore) {
        }
        return point;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Point)) return false;

        Point point = (Point) o;

        if (Float.compare(point.x, x) != 0) return false;
        return Float.compare(point.y, y) == 0;

    }

    /**
     * Both 0.0f and -0.0f hash to 0 while equals tells them apart. This keeps equal points on
     * equal hashes.
     */
    @Override
    public int hashCode() {
        int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
        result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
        return result;
    }
}
