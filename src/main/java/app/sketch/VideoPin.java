/*
 * A point annotation that carries a video URI, read from and written to JSON under "uri" and
 * exportable to a file through StorageUtils.exportUri. Equality and hashing extend the parent's
 * versions with the URI, and the two-argument constructor leaves the URI null.
 */
package app.sketch;

import storage.StorageUtils;

import timber.log.Timber;

import java.io.File;


import org.json.JSONException;
import org.json.JSONObject;

import drawing.FileExportable;

public final class VideoPin extends Annotation implements FileExportable {
    public String uri;

    public VideoPin(float x, float y, String uri) {
        super(x, y);
        this.uri = uri;
    }

    /**
     * If x or y can't be read, the null point from Point2.fromJson makes posX throw, and the outer
     * catch logs and returns null. A missing "uri" on its own gives a pin with an empty URI.
     */
    public static VideoPin fromJson(JSONObject json) {
        try {
            Point2 point = Point2.fromJson(json);
            Point2 annotation = new Annotation(point.posX, point.posY);
            try {
                String string = json.getString("uri");
                return new VideoPin(annotation.posX, annotation.posY, string);
            } catch (Exception ignored) {
                return new VideoPin(annotation.posX, annotation.posY, "");
            }
        } catch (Exception e) {
            Timber.e("Error getting pin video from uri %s", e.getMessage());
            return null;
        }
    }

    @Override
    public final void export(File file) {
        StorageUtils.exportUri(file, this.uri);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VideoPin)) {
            return false;
        }
        if (!super.equals(other)) {
            return false;
        }
        VideoPin videoPin = (VideoPin) other;
        String uri = this.uri;
        // Two null URIs count as equal and exactly one null counts as unequal; otherwise
        // String.equals decides.
        if (uri == null && videoPin.uri != null) {
            return false;
        }
        if (uri != null && videoPin.uri == null) {
            return false;
        }
        String otherUri = videoPin.uri;
        return uri == null ? true : uri.equals(otherUri);
    }

    @Override
    public final JSONObject toJson() {
        // Starts from the parent's JSON and adds "uri". A JSONException is logged, and the
        // parent's JSON is still returned.
        JSONObject json = super.toJson();
        try {
            json.put("uri", this.uri);
        } catch (JSONException e) {
            Timber.e("Error parsing video pin %s", e.getMessage());
        }
        return json;
    }

    @Override
    public final int hashCode() {
        // The parent's hash times 31 plus the URI's hash, or 0 for a null URI.
        return (this.uri != null ? this.uri.hashCode() : 0) + (super.hashCode() * 31);
    }

    public VideoPin(float x, float y, String uri, int id) {
        super(x, y, id);
        this.uri = uri;
    }

    public VideoPin(float x, float y) {
        super(x, y);
    }
}
