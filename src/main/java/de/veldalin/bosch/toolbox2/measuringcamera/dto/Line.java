/*
 * A measuring line made of two points, with a text value, a unit, an arrow style and a color.
 * Geometry helpers derive the center, the slope in degrees and the length. The screen helpers read
 * the canvas matrix so that delete buttons and the label stay a fixed on-screen distance away.
 * getJson and get convert to and from JSON, but the identifier is not written, so a line read back
 * gets a new one, and equals and hashCode include that identifier.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.dto;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Line extends BaseFigure {
    public static final String KEY_ARROW = "arrow";
    public static final String KEY_POINT_UNIT = "unit";

    public enum Arrow {
        FIRST, LAST, BOTH
    }

    /**
     * Constructors put the start at index 0 and the end at index 1; getPoints hands out this same
     * list, so changes made by callers show up here.
     */
    private List<Point> points = new ArrayList<Point>();
    private String value;
    private String unit;
    private Arrow arrow;
    private int color;
    /**
     * Comes from the object's identity hash unless passed in; it takes part in equals and
     * hashCode, so two lines with equal geometry but different identifiers are unequal.
     */
    private int identifier;


    public Line(Point pStart, Point pEnd) {
        this(pStart, pEnd, "", null);
    }

    public Line(Point pStart, Point pEnd, String value, String unit) {
        // Defaults to arrows at both ends and a fixed default color.
        this(pStart, pEnd, value, unit, Arrow.BOTH, -16764232);
    }

    public Line(Point pStart, Point pEnd, String value, String unit, Arrow arrow, int color) {
        points.add(pStart);
        points.add(pEnd);
        setValue(value);
        setUnit(unit);
        setArrows(arrow);
        setColor(color);
        identifier = System.identityHashCode(this);
    }

    /**
     * Takes the identifier as given instead of deriving it, so a line with the same data and
     * identifier compares equal.
     */
    public Line(Point pStart, Point pEnd, String value, String unit, Arrow arrow, int color,
                int identifier) {
        points.add(pStart);
        points.add(pEnd);
        setValue(value);
        setUnit(unit);
        setArrows(arrow);
        setColor(color);
        this.identifier = identifier;
    }

    public int getIdentifier() {
        return identifier;
    }

    public List<Point> getPoints() {
        return points;
    }

    public Point getStartPoint() {
        return points.get(0);
    }

    public Point getEndPoint() {
        return points.get(1);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        // Null becomes an empty string, so getUnit never returns null.
        if (unit == null) {
            this.unit = "";
        } else {
            this.unit = unit;
        }
    }

    public Arrow getArrow() {
        return arrow;
    }

    public void setArrows(Arrow arrow) {
        this.arrow = arrow;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Returns a new Point, so getTextPoint can move it without shifting the endpoints; for
     * example, (0,0) to (10,4) gives (5,2).
     */
    public Point getCenterPoint() {
        return new Point((getStartPoint().getX() + getEndPoint().getX()) / 2,
                (getStartPoint().getY() + getEndPoint().getY()) / 2);
    }

    /**
     * Lifts the label above the center by the text size divided by the matrix's x scale, which
     * keeps the gap one text height on screen: text size 32 at zoom 2 moves it up 16 canvas units.
     * isTextAbove returns true, so the shift is always applied.
     */
    public Point getTextPoint(Matrix canvasMatrix, Paint paintText) {
        float[] m = new float[9];
        canvasMatrix.getValues(m);
        float zoom = m[Matrix.MSCALE_X];

        Point txt = getCenterPoint();
        if (isTextAbove()) {
            txt.moveY(-paintText.getTextSize() / zoom);
        }
        return txt;
    }

    @Override
    public Point getDeleteButtonPoint1(Matrix canvasMatrix) {
        float[] m = new float[9];
        canvasMatrix.getValues(m);
        float zoom = m[Matrix.MSCALE_X];
        // The button sits 80 pixels past the start, pointing away from the line (slope plus 180
        // degrees), divided by the zoom to get canvas units: a horizontal line at zoom 2 gets it
        // at start x minus 40.
        final double BUTTON_DISTANCE = 80; // in pixel

        Point start = getStartPoint();
        float angle = (float) ((getSlope() + 180) * Math.PI / 180);
        return new Point(start.getX() + (float) (Math.cos(angle) * BUTTON_DISTANCE) / zoom,
                start.getY() + (float) (Math.sin(angle) * BUTTON_DISTANCE) / zoom);
    }

    @Override
    public Point getDeleteButtonPoint2(Matrix canvasMatrix) {
        float[] m = new float[9];
        canvasMatrix.getValues(m);
        float zoom = m[Matrix.MSCALE_X];
        final double BUTTON_DISTANCE = 80; // in pixel

        Point end = getEndPoint();
        // Same distance past the end, along the line's own direction; in the horizontal example
        // that is end x plus 40.
        float angle = (float) (getSlope() * Math.PI / 180);
        return new Point(end.getX() + (float) (Math.cos(angle) * BUTTON_DISTANCE) / zoom,
                end.getY() + (float) (Math.sin(angle) * BUTTON_DISTANCE) / zoom);
    }

    /**
     * Index 2 picks the end-side button, and any other index picks the start-side one.
     */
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

    private boolean isTextAbove() {
        return true;
    }

    @Override
    public Point[] getPointArray() {
        return new Point[]{getStartPoint(), getEndPoint()};
    }

    /**
     * Moves both endpoint objects in place, so any holder of those Points sees the change.
     */
    @Override
    public void moveX(float amount) {
        getStartPoint().moveX(amount);
        getEndPoint().moveX(amount);
    }

    @Override
    public void moveY(float amount) {
        getStartPoint().moveY(amount);
        getEndPoint().moveY(amount);
    }

    @Override
    public Path getFocusPath() {
        // Builds an axis-aligned rectangle 32 units longer than the line and 64 high, centered on
        // the midpoint, then rotates it by the slope around the midpoint; a line of length 100
        // gets a 132 by 64 box. These sizes are not divided by the zoom.
        Point cp = getCenterPoint();

        Path p = new Path();
        float length = getLength();

        double padding = 16;
        double height = 64;

        p.moveTo(cp.getX() - length / 2 - (float) padding, cp.getY() - (float) height / 2);
        p.lineTo(cp.getX() + length / 2 + (float) padding, cp.getY() - (float) height / 2);
        p.lineTo(cp.getX() + length / 2 + (float) padding, cp.getY() + (float) height / 2);
        p.lineTo(cp.getX() - length / 2 - (float) padding, cp.getY() + (float) height / 2);
        p.lineTo(cp.getX() - length / 2 - (float) padding, cp.getY() - (float) height / 2);

        Matrix m = new Matrix();
        m.postRotate(getSlope(), cp.getX(), cp.getY());
        p.transform(m);

        return p;
    }

    public float getSlope() {
        double angle = Math.atan2(getEndPoint().getY() - getStartPoint().getY(),
                getEndPoint().getX() - getStartPoint().getX()); // -pi ... pi
        // atan2 gives -pi..pi; converting to degrees and adding 360 before the modulo maps the
        // result into 0..360, so dy=-10, dx=0 gives -90 and then 270. This degree value drives
        // postRotate and the delete-button angles.
        angle = (angle * 180 / Math.PI + 360) % 360;
        return (float) angle; // 0 ... 360
    }

    public float getLength() {
        // Euclidean distance between start and end; for example, (0,0) to (3,4) gives 5.
        return (float) Math.sqrt((float) (Math.pow(getEndPoint().getY() - getStartPoint().getY(), 2) + Math.pow(getEndPoint().getX() - getStartPoint().getX(), 2)));
    }

    public boolean isSmall() {
        return getLength() < 10;
    }

    public Path getClipPath(Matrix canvasMatrix, Paint paintText) {
        // Start, end and center are mapped through the canvas matrix into screen coordinates, so
        // the 16-pixel circles keep their on-screen size; a circle goes on each end that the Arrow
        // value marks.
        float[] src = new float[]{
                getStartPoint().getX(), getStartPoint().getY(),
                getEndPoint().getX(), getEndPoint().getY(),
                getCenterPoint().getX(), getCenterPoint().getY()};
        float[] dst = new float[src.length];
        canvasMatrix.mapPoints(dst, src);

        Path p = new Path();
        int radius = 16; // in pixel
        if (arrow == Arrow.FIRST || arrow == Arrow.BOTH) {
            p.addCircle(dst[0], dst[1], radius, Path.Direction.CCW);
        }
        if (arrow == Arrow.LAST || arrow == Arrow.BOTH) {
            p.addCircle(dst[2], dst[3], radius, Path.Direction.CCW);
        }
        // Adds a circle of radius 0.6 times the measured text width only when there is text and it
        // is not drawn above the line.
        if (TextUtils.isEmpty(getText()) == false && isTextAbove() == false) {
            float textWidth = paintText.measureText(getText());
            p.addCircle(dst[4], dst[5], 0.6f * textWidth, Path.Direction.CCW);
        }
        return p;
    }

    /**
     * Returns null for an empty value; otherwise it returns the value, followed by a space and the
     * unit when the unit is non-empty, so "12.5" with "cm" gives "12.5 cm". value must not be
     * null, since length() is called on it.
     */
    public String getText() {
        String text = null;
        String value = getValue();
        if (value.length() > 0) {
            if (value.length() > 0) {
                text = String.valueOf(value);
            } else {
                text = String.valueOf("");
            }
            if (TextUtils.isEmpty(getUnit()) == false) {
                text = text + " " + getUnit();
            }
        }
        return text;
    }

    /**
     * Writes the points through Point.getJson plus the value, unit, arrow and color. A
     * JSONException is swallowed, leaving whatever keys were already put.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();

        JSONArray points = new JSONArray();
        for (Point point : getPoints()) {
            points.put(point.getJson());
        }

        try {
            json.put(KEY_POINTS, points);
            json.put(KEY_POINT_VALUE, getValue());
            json.put(KEY_POINT_UNIT, getUnit());
            json.put(KEY_ARROW, getArrow());
            json.put(KEY_COLOR, getColor());
        } catch (JSONException e) {
        }

        return json;
    }

    /**
     * Any exception, such as a missing key, makes this return null. With fewer than two stored
     * points the missing ones stay null. The arrow name is matched without regard to case, and
     * anything unmatched falls back to BOTH. The six-argument constructor gives the result a fresh
     * identifier.
     */
    public static Line get(JSONObject json) {
        Point startPoint = null;
        Point endPoint = null;
        Line line = null;
        try {
            JSONArray points = json.getJSONArray(KEY_POINTS);

            if (points.length() > 0) {
                startPoint = Point.get((JSONObject) points.get(0));
            }
            if (points.length() > 1) {
                endPoint = Point.get((JSONObject) points.get(1));
            }

            String value = json.getString(KEY_POINT_VALUE);
            String unit = json.getString(KEY_POINT_UNIT);

            String arrowString = json.getString(KEY_ARROW);
            Arrow arrow = Arrow.BOTH;
            if (Arrow.FIRST.toString().equalsIgnoreCase(arrowString)) {
                arrow = Arrow.FIRST;
            }
            if (Arrow.LAST.toString().equalsIgnoreCase(arrowString)) {
                arrow = Arrow.LAST;
            }
            if (Arrow.BOTH.toString().equalsIgnoreCase(arrowString)) {
                arrow = Arrow.BOTH;
            }

            int color = json.getInt(KEY_COLOR);

            line = new Line(startPoint, endPoint, value, unit, arrow, color);
        } catch (Exception e) {
        }

        return line;
    }

    /**
     * Compares color, identifier, arrow, points, unit and value; hashCode mixes the same fields,
     * so equal lines hash equally.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Line)) return false;

        Line line = (Line) o;

        if (color != line.color) return false;
        if (identifier != line.identifier) return false;
        if (arrow != line.arrow) return false;
        if (points != null ? !points.equals(line.points) : line.points != null) return false;
        if (unit != null ? !unit.equals(line.unit) : line.unit != null) return false;
        if (value != null ? !value.equals(line.value) : line.value != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = identifier;
        result = 31 * result + (points != null ? points.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + (arrow != null ? arrow.hashCode() : 0);
        result = 31 * result + color;
        return result;
    }

}
