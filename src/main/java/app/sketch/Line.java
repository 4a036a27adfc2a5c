/*
 * Models a straight measurement line between two points that carries a value, unit, arrow style,
 * colour and comment, and turns them into label text. Its length, angle and midpoint feed getPath,
 * which builds a rotated hit rectangle, and Arc reuses these lines for its arms. Lines round-trip
 * through toJson and fromJson. Equality covers points, value, unit, arrow, colour and an identity
 * hash, but not the comment.
 */
package app.sketch;

import android.graphics.Matrix;
import android.graphics.Path;
import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Line extends JsonShape {

    /**
     * Set from System.identityHashCode by the comment-taking constructor or passed in by the
     * other. It is part of equals and hashCode, so a line equals only lines that carry the same
     * number.
     */
    public final int identityHash;

    /**
     * Start point and end point of this line.
     */
    public final ArrayList<Point2> points = new ArrayList<>();

    public String value;

    /**
     * Both full constructors turn a null unit into an empty string, so it is never null after
     * construction.
     */
    public String unit;

    public ArrowType arrow;

    public int color;

    /**
     * Left null by the identityHash constructor; fromJson supplies an empty string when the key is
     * absent.
     */
    public String comment;

    /**
     * Copy-style constructor that keeps a given identityHash and leaves comment unset.
     */
    public Line(Point2 startPoint, Point2 endPoint, String value, String unit,
                ArrowType arrowType, int color, int identityHash) {
        points.add(startPoint);
        points.add(endPoint);
        this.value = value;
        if (unit == null) {
            this.unit = "";
        } else {
            this.unit = unit;
        }
        this.arrow = arrowType;
        this.color = color;
        this.identityHash = identityHash;
    }

    /**
     * Plain segment with empty value and comment, no unit, arrows at both ends and a fixed default
     * colour; Arc builds its arms this way.
     */
    public Line(Point2 startPoint, Point2 endPoint) {
        this(startPoint, endPoint, "", null, ArrowType.BOTH, 0xFF0032B8, "");
    }

    public Line(Point2 startPoint, Point2 endPoint, String value, String unit,
                ArrowType arrowType, int color, String comment) {
        points.add(startPoint);
        points.add(endPoint);
        this.value = value;
        if (unit == null) {
            this.unit = "";
        } else {
            this.unit = unit;
        }
        this.arrow = arrowType;
        this.color = color;
        this.comment = comment;
        this.identityHash = System.identityHashCode(this);
    }

    /**
     * 'points', 'value', 'unit', 'arrow' and 'color' are required: a missing key throws, is
     * logged, and null is returned. Only 'comment' is optional, and fewer than two point entries
     * leave null points.
     */
    public static Line fromJson(JSONObject json) {
        Line line = null;
        try {
            JSONArray jsonPoints = json.getJSONArray("points");
            Point2 startPoint = jsonPoints.length() > 0 ? Point2.fromJson((JSONObject) jsonPoints.get(0)) : null;
            Point2 endPoint = jsonPoints.length() > 1 ? Point2.fromJson((JSONObject) jsonPoints.get(1)) : null;
            String value = json.getString("value");
            String unit = json.getString("unit");
            String comment = json.has("comment") ? json.getString("comment") : "";
            String direction = json.getString("arrow");

            // Matching ignores case, so 'last' gives LAST; any unrecognised text falls back to
            // BOTH, the same as an explicit 'BOTH'.
            final ArrowType arrowType;
            {
                if ("FIRST".equalsIgnoreCase(direction)) {
                    arrowType = ArrowType.FIRST;
                } else if ("LAST".equalsIgnoreCase(direction)) {
                    arrowType = ArrowType.LAST;
                } else if ("BOTH".equalsIgnoreCase(direction)) {
                    arrowType = ArrowType.BOTH;
                } else {
                    arrowType = ArrowType.BOTH;
                }
            }

            int color = json.getInt("color");
            line = new Line(startPoint, endPoint, value, unit, arrowType, color, comment);
        } catch (Exception e) {
            Timber.e("Error getting Line from Json %s", e.getMessage());
        }
        return line;
    }

    @Override
    public void shiftY(float shiftY) {
        getStartPoint().shiftY(shiftY);
        getEndPoint().shiftY(shiftY);
    }

    @Override
    public Point2[] getPoints() {
        return new Point2[]{getStartPoint(), getEndPoint()};
    }

    @Override
    public void shiftX(float shiftX) {
        getStartPoint().shiftX(shiftX);
        getEndPoint().shiftX(shiftX);
    }

    public Point2 getStartPoint() {
        return points.get(0);
    }

    public Point2 getEndPoint() {
        return points.get(1);
    }

    /**
     * arrow is stored as the enum, whose string form is its name, which fromJson matches when
     * reading it back. identityHash is not written, so a parsed line gets a new one.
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
            json.put("unit", unit);
            json.put("arrow", arrow);
            json.put("color", color);
            json.put("comment", comment);
        } catch (JSONException e) {
            Timber.e("Error when parsing JSON %s", e.getMessage());
        }
        return json;
    }

    /**
     * Returns a rectangle around this line, centred on its midpoint and rotated to the line's angle.
     * It is 32 longer than the line and 64 high.
     *
     * @return the rotated rectangle around this line
     */
    @Override
    public Path getPath() {
        // The rectangle is first laid out axis-aligned around the midpoint and then rotated about
        // that midpoint by getAngle. For a line from (0,0) to (100,0), x runs from 50 - 50 - 16 =
        // -16 to 116 and y from -32 to 32, with zero rotation.
        Point2 pStart = getMidpoint();
        Path returnPath = new Path();

        final float lineWidth = 4.0f;
        final float halfLineWidth = lineWidth * 4;
        returnPath.moveTo(pStart.posX - (getLength() / 2) - halfLineWidth, pStart.posY - lineWidth * 8);
        returnPath.lineTo(pStart.posX + (getLength() / 2) + halfLineWidth, pStart.posY - lineWidth * 8);
        returnPath.lineTo(pStart.posX + (getLength() / 2) + halfLineWidth, pStart.posY + lineWidth * 8);
        returnPath.lineTo(pStart.posX - (getLength() / 2) - halfLineWidth, pStart.posY + lineWidth * 8);
        // Returns to the first corner to close the outline.
        returnPath.lineTo(pStart.posX - (getLength() / 2) - halfLineWidth, pStart.posY - lineWidth * 8);
        Matrix matrix = new Matrix();
        matrix.postRotate(getAngle(), pStart.posX, pStart.posY);
        returnPath.transform(matrix);

        return returnPath;
    }

    /**
     * Returns a new point, so moving it does not move the line.
     */
    public Point2 getMidpoint() {
        return new Point2(
                (getStartPoint().posX + getEndPoint().posX) / 2,
                (getStartPoint().posY + getEndPoint().posY) / 2);
    }

    /**
     * Euclidean distance; (0,0) to (3,4) gives 5.
     */
    public float getLength() {
        return (float) Math.sqrt((float)
                (Math.pow(getEndPoint().posY - getStartPoint().posY, 2.0f)
                        + Math.pow(getEndPoint().posX - getStartPoint().posX, 2.0f))
        );
    }

    /**
     * Maps atan2's -180..180 into [0, 360) by adding 360 and taking % 360; a step of dx = 0, dy =
     * -10 gives -90, reported as 270.
     */
    public float getAngle() {
        float angle = (float) ((Math.atan2(
                getEndPoint().posY - getStartPoint().posY,
                getEndPoint().posX - getStartPoint().posX)
                * 180 / Math.PI + 360) % 360);
        return angle;
    }

    /**
     * An empty value yields an empty string even when a unit is set. Otherwise the unit follows
     * after a space when present, so '12.5' with 'cm' gives '12.5 cm'.
     */
    public String getDisplayText() {
        final String result;
        if (value.length() > 0) {
            if (!TextUtils.isEmpty(unit)) {
                result = new StringBuilder().append(value).append(" ").append(unit).toString();
            } else {
                result = value;
            }
        } else {
            result = "";
        }
        return result;
    }

    /**
     * When both are non-empty, the comment and the display text go to joinThreeStrings with ': '
     * between them, e.g. 'Door' and '80 cm'. When only one is non-empty it is used alone, and when
     * neither is, the result is an empty string rather than null.
     */
    public String getLabelText() {
        String result = comment;
        String displayText = getDisplayText();
        if (!TextUtils.isEmpty(result)) {
            if (!TextUtils.isEmpty(displayText)) {
                result = FloodlightUtils.joinThreeStrings(result, ": ", displayText);
            }
        } else if (!TextUtils.isEmpty(displayText)) {
            result = displayText;
        } else {
            result = "";
        }
        return result;
    }

    /**
     * The comment is not compared, so lines differing only in comment are equal when everything
     * else, identityHash included, matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof Line) {
            Line other = (Line) obj;
            return Objects.equals(points, other.points)
                    && Objects.equals(unit, other.unit)
                    && Objects.equals(value, other.value)
                    && color == other.color
                    && identityHash == other.identityHash
                    && arrow == other.arrow;
        } else {
            return false;
        }
    }

    /**
     * Uses the same fields as equals, comment excluded, so equal lines hash alike.
     */
    @Override
    public int hashCode() {
        int result = identityHash;
        result = 31 * result + (points != null ? points.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + (arrow != null ? arrow.hashCode() : 0);
        result = 31 * result + color;
        return result;
    }
}
