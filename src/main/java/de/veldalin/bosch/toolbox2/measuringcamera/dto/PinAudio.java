/*
 * A Pin carrying a URI string, serialized as the Pin's JSON plus a "uri" key. get rebuilds it from
 * that JSON, and equals and hashCode add the URI to the Pin's own comparison.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class PinAudio extends Pin {
    private static final String KEY_URI = "uri";

    private String uri;

    /**
     * Leaves uri null until setUri is called.
     */
    public PinAudio(float x, float y) {
        super(x, y);
    }

    public PinAudio(float x, float y, String uri) {
        super(x, y);
        this.uri = uri;
    }

    public PinAudio(float x, float y, String uri, int id) {
        super(x, y, id);
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public JSONObject getJson() {
        JSONObject json = super.getJson();
        try {
            json.put(KEY_URI, getUri());
        } catch (JSONException e) {}
        return json;
    }

    /**
     * The position comes from Pin.get; a missing or non-string uri gives an empty URI, and any
     * failure outside the inner try returns null. The three-argument constructor is used, so no id
     * is passed on.
     */
    public static PinAudio get(JSONObject json) {
        PinAudio p = null;
        try {
            Pin pin = Pin.get(json);

            try {
                String uri = json.getString(KEY_URI);
                p = new PinAudio(pin.getX(), pin.getY(), uri);
            } catch (Exception e) {
                p = new PinAudio(pin.getX(), pin.getY(), "");
            }
        } catch (Exception e) {
        }

        return p;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PinAudio)) return false;
        if (!super.equals(o)) return false;

        PinAudio pinAudio = (PinAudio) o;

        // The first two checks reject the case where exactly one URI is null. The third condition
        // is false when both are null, so two null URIs compare equal, and equals is called only
        // when both are non-null.
        if (uri == null && pinAudio.uri != null) return false;
        if (uri != null && pinAudio.uri == null) return false;
        if ((uri != null || pinAudio.uri != null) && uri.equals(pinAudio.uri) == false) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Extends Pin's hash with the URI, with null counting as 0, matching equals.
        int result = super.hashCode();
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        return result;
    }

}
