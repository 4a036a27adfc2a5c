/*
 * A point annotation carrying a text string. It reads and writes JSON under "text", and its
 * equality and hashing extend the parent's versions with that string.
 */
package app.sketch;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextPin extends Annotation {
    public String text;

    public TextPin(float x, float y, String text) {
        super(x, y);
        this.text = text;
    }

    /**
     * Returns null without logging when x or y can't be read, because using the null point throws
     * into the outer catch. A missing "text" still gives a pin whose text is "".
     */
    public static TextPin fromJson(JSONObject json) {
        try {
            Point2 point = Point2.fromJson(json);
            Point2 annotation = new Annotation(point.posX, point.posY);
            try {
                String string = json.getString("text");
                return new TextPin(annotation.posX, annotation.posY, string);
            } catch (Exception ignored) {
                return new TextPin(annotation.posX, annotation.posY, "");
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The parent's equals must also hold, so the parent's fields count as well as the text;
        // two null texts are equal.
        if (!(other instanceof TextPin) || !super.equals(other)) {
            return false;
        }
        String text = this.text;
        String otherText = ((TextPin) other).text;
        if (text != null) {
            if (text.equals(otherText)) {
                return true;
            }
        } else if (otherText == null) {
            return true;
        }
        return false;
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("text", this.text);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public final int hashCode() {
        // super.hashCode() * 31 plus the text's hash (0 for null), which matches the fields that
        // equals uses.
        int hash = super.hashCode() * 31;
        String text = this.text;
        return hash + (text != null ? text.hashCode() : 0);
    }

    public TextPin(float x, float y, String text, int id) {
        super(x, y, id);
        this.text = text;
    }
}
