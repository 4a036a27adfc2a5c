/*
 * A Pin carrying a text string, serialized as the Pin's JSON plus a "text" key. get rebuilds it
 * from that JSON, and equals and hashCode add the text to the Pin's own comparison.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class PinText extends Pin {
    private static final String KEY_TEXT = "text";

    private String text;

    /**
     * The text starts as null, not as an empty string.
     */
    public PinText(float x, float y) {
        this(x, y, null);
    }

    public PinText(float x, float y, String text) {
        super(x, y);
        this.text = text;
    }

    public PinText(float x, float y, String text, int id) {
        super(x, y, id);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public JSONObject getJson() {
        JSONObject json = super.getJson();
        try {
            json.put(KEY_TEXT, getText());
        } catch (JSONException e) {}
        return json;
    }

    /**
     * The position comes from Pin.get; a missing or non-string text gives "", and any failure
     * outside the inner try returns null. No id is passed to the new pin.
     */
    public static PinText get(JSONObject json) {
        PinText p = null;
        try {
            Pin pin = Pin.get(json);

            try {
                String text = json.getString(KEY_TEXT);
                p = new PinText(pin.getX(), pin.getY(), text);
            } catch (Exception e) {
                p = new PinText(pin.getX(), pin.getY(), "");
            }
        } catch (Exception e) {
        }

        return p;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PinText)) return false;
        if (!super.equals(o)) return false;

        PinText pinText = (PinText) o;

        // Null-safe comparison: two null texts count as equal.
        if (text != null ? !text.equals(pinText.text) : pinText.text != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Extends Pin's hash with the text, with null counting as 0, matching equals.
        int result = super.hashCode();
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }

}
