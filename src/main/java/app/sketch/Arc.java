/*
 * Models an angle mark defined by three points, with the middle point as its vertex. From these
 * points it derives start, end and sweep angles, a radius and bounds under a view matrix, and a
 * label. The two arms become temporary Line objects, so Line's length and hit-path code do the
 * sizing and hit testing. Arcs round-trip through toJson and fromJson, and equality mixes
 * geometry, text, colour and an identity hash.
 */
package app.sketch;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Arc extends JsonShape {

    /**
     * Set from System.identityHashCode by the first constructor or passed in by the second.
     * Because equals and hashCode include it, two arcs with identical points, value and colour are
     * normally unequal unless they share this number.
     */
    public final int identityHash;

    /**
     * The points of this arc: start point, middle point (the vertex) and end point.
     */
    public final ArrayList<Point2> points = new ArrayList<>(3);

    /**
     * Text shown in place of the measured angle when non-empty; an empty string makes
     * getDisplayValue fall back to the sweep angle.
     */
    public String value;

    public int color;

    /**
     * fromJson always builds through this constructor, so a parsed arc gets a fresh identityHash
     * rather than that of the arc that was serialized.
     */
    public Arc(Point2 startPoint, Point2 middlePoint, Point2 endPoint, String value, int color) {
        points.add(startPoint);
        points.add(middlePoint);
        points.add(endPoint);
        this.identityHash = System.identityHashCode(this);
        this.value = value;
        this.color = color;
    }

    /**
     * Copy-style constructor: reusing an existing identityHash lets the new arc equal its source
     * when points, value and colour also match.
     */
    public Arc(Point2 startPoint, Point2 middlePoint, Point2 endPoint,
               String value, int color, int identityHash) {
        points.add(startPoint);
        points.add(middlePoint);
        points.add(endPoint);
        this.identityHash = identityHash;
        this.value = value;
        this.color = color;
    }

    /**
     * Reads up to three entries of 'points', and missing entries become null points. A missing
     * 'value' or 'color', a non-object entry, or any other exception leaves arc null, so callers
     * get null instead of an exception.
     */
    public static Arc fromJson(JSONObject json) {
        Arc arc = null;
        try {
            JSONArray jsonPoints = json.getJSONArray("points");
            Point2 startPoint = jsonPoints.length() > 0 ? Point2.fromJson((JSONObject) jsonPoints.get(0)) : null;
            Point2 middlePoint = jsonPoints.length() > 1 ? Point2.fromJson((JSONObject) jsonPoints.get(1)) : null;
            Point2 endPoint = jsonPoints.length() > 2 ? Point2.fromJson((JSONObject) jsonPoints.get(2)) : null;
            String value = json.getString("value");
            int color = json.getInt("color");
            arc = new Arc(startPoint, middlePoint, endPoint, value, color);
        } catch (Exception e) {
        }
        return arc;
    }

    /**
     * Moves all three points by the same offset, so angles and arm lengths are unchanged; shiftX
     * does the same horizontally, and both need all three points non-null.
     */
    @Override
    public void shiftY(float shiftY) {
        getStartPoint().shiftY(shiftY);
        getMiddlePoint().shiftY(shiftY);
        getEndPoint().shiftY(shiftY);
    }

    @Override
    public Point2[] getPoints() {
        return new Point2[]{getStartPoint(), getMiddlePoint(), getEndPoint()};
    }

    @Override
    public void shiftX(float shiftX) {
        getStartPoint().shiftX(shiftX);
        getMiddlePoint().shiftX(shiftX);
        getEndPoint().shiftX(shiftX);
    }

    /**
     * With an empty value the smaller angle between the arms is shown: a sweep of 45.4 gives '45
     * °', and a sweep of 270 gives round(-90), which loses its minus sign to become '90 °'.
     * Otherwise value is parsed and rounded, so '12.6' gives '13', and unparsable text is logged
     * and returned unchanged.
     */
    public String getDisplayValue() {
        if (value.length() == 0) {
            if (getSweepAngle() <= 180f) {
                return Math.round(getSweepAngle()) + " °";
            } else if (getSweepAngle() > 180f) {
                return (Math.round(getSweepAngle() - 360f) + " °").replace("-", "");
            }
        }
        try {
            return String.valueOf(Math.round(Float.valueOf(value)));
        } catch (Exception e) {
            Timber.e("Error rounding arc value %s", e.getMessage());
            return value;
        }
    }

    public Point2 getStartPoint() {
        return points.get(0);
    }

    public Point2 getMiddlePoint() {
        return points.get(1);
    }

    public Point2 getEndPoint() {
        return points.get(2);
    }

    /**
     * identityHash is not written. If a put throws a JSONException, the keys already added stay
     * and the partial object is returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (Point2 point : this.points) {
            jsonArray.put(point.toJson());
        }
        try {
            json.put("points", jsonArray);
            json.put("value", value);
            json.put("color", color);
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * The hit path is the union of two rotated rectangles, one around each arm, as built by
     * Line.getPath.
     */
    @Override
    public Path getPath() {

        Line startLine = new Line(getStartPoint(), getMiddlePoint());
        Line endLine = new Line(getMiddlePoint(), getEndPoint());

        Path path = new Path();
        path.addPath(startLine.getPath());
        path.addPath(endLine.getPath());
        return path;
    }

    /**
     * Maps atan2's -180..180 result into [0, 360) by adding 360 and taking % 360; a start point at
     * dx = -1, dy = 0 from the vertex gives 180.
     */
    public float getStartAngle() {
        float startAngle = (float) ((Math.atan2(
                getStartPoint().posY - getMiddlePoint().posY,
                getStartPoint().posX - getMiddlePoint().posX)
                * 180 / Math.PI + 360) % 360);
        return startAngle;
    }

    public float getEndAngle() {
        float endAngle = (float) ((Math.atan2(
                getEndPoint().posY - getMiddlePoint().posY,
                getEndPoint().posX - getMiddlePoint().posX)
                * 180 / Math.PI + 360) % 360);
        return endAngle;
    }

    /**
     * Turn from the start arm to the end arm toward increasing degrees, in [0, 360); start 350 and
     * end 10 give (10 - 350 + 360) % 360 = 20.
     */
    public float getSweepAngle() {
        return (getEndAngle() - getStartAngle() + 360f) % 360f;
    }

    /**
     * Half the shorter arm, scaled by the matrix's x scale only; arms of 100 and 60 with scale 2
     * give 60.
     */
    public float getRadius(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];

        Line startLine = new Line(getStartPoint(), getMiddlePoint());
        Line endLine = new Line(getMiddlePoint(), getEndPoint());

        float minArmLength = Math.min(startLine.getLength(), endLine.getLength());

        return (minArmLength / 2f) * scaleX;
    }

    /**
     * A square centred on the vertex after mapping it through the matrix, with the radius computed
     * as in getRadius.
     */
    public RectF getBounds(Matrix matrix) {
        Point2 middlePoint = getMiddlePoint();
        float[] src = {middlePoint.posX, middlePoint.posY};
        matrix.mapPoints(src);

        float[] values = new float[9];
        matrix.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];

        Line startLine = new Line(getStartPoint(), getMiddlePoint());
        Line endLine = new Line(getMiddlePoint(), getEndPoint());

        float minArmLength = Math.min(startLine.getLength(), endLine.getLength());
        float radius = (minArmLength / 2f) * scaleX;

        RectF bounds = new RectF(src[0] - radius, src[1] - radius,
                src[0] + radius, src[1] + radius);

        return bounds;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof Arc) {
            Arc other = (Arc) obj;
            return Objects.equals(points, other.points)
                    && Objects.equals(value, other.value)
                    && color == other.color
                    && identityHash == other.identityHash;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = identityHash;
        result = 31 * result + (points != null ? points.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + color;
        return result;
    }
}
