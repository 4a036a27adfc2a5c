/*
 * Holds one drawing: a title plus separate lists of lines, arcs, text pins, audio pins and video
 * pins, converted to and from a single JSON object. fromJson fills the lists through each element
 * type's own parser, and toJson writes them back under the same keys. getAllPins and removePin
 * treat the five lists as one collection. Equality and hashing cover the title and all five lists,
 * with element order included.
 */
package app.sketch;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Sketch {
    /**
     * Stays empty when the JSON has no readable "title".
     */
    public String title = "";
    public final ArrayList<Line> lines = new ArrayList<>();
    public final ArrayList<Arc> arcs = new ArrayList<>();
    public final ArrayList<TextPin> texts = new ArrayList<>();
    public final ArrayList<AudioPin> audios = new ArrayList<>();
    public final ArrayList<VideoPin> videos = new ArrayList<>();

    /**
     * Text that is not a JSON object yields an empty sketch rather than an error.
     */
    public static Sketch fromJson(String json) {
        Sketch sketch = new Sketch();
        try {
            JSONObject object = new JSONObject(json);
            try {
                sketch.title = object.getString("title");
            } catch (Exception ignored) {
            }
            // Each list is read in its own try, so a missing key or a non-object element ends only
            // that list and keeps the entries already added before it.
            try {
                JSONArray lineArray = object.getJSONArray("lines");
                for (int i = 0; i < lineArray.length(); i++) {
                    // Lines and arcs are added without a null check, so whatever Line.fromJson or
                    // Arc.fromJson returns goes into the list.
                    Line line = Line.fromJson((JSONObject) lineArray.get(i));
                    sketch.lines.add(line);
                }
            } catch (Exception ignored) {
            }
            try {
                JSONArray arcArray = object.getJSONArray("arcs");
                for (int i = 0; i < arcArray.length(); i++) {
                    Arc arc = Arc.fromJson((JSONObject) arcArray.get(i));
                    sketch.arcs.add(arc);
                }
            } catch (Exception ignored) {
            }
            try {
                JSONArray textArray = object.getJSONArray("texts");
                for (int i = 0; i < textArray.length(); i++) {
                    // TextPin, AudioPin and VideoPin parsers return null for an entry without a
                    // usable x and y, and such an entry is skipped.
                    TextPin textPin = TextPin.fromJson((JSONObject) textArray.get(i));
                    if (textPin != null) {
                        sketch.texts.add(textPin);
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                JSONArray audioArray = object.getJSONArray("audios");
                for (int i = 0; i < audioArray.length(); i++) {
                    AudioPin audioPin = AudioPin.fromJson((JSONObject) audioArray.get(i));
                    if (audioPin != null) {
                        sketch.audios.add(audioPin);
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                JSONArray videoArray = object.getJSONArray("videos");
                for (int i = 0; i < videoArray.length(); i++) {
                    VideoPin videoPin = VideoPin.fromJson((JSONObject) videoArray.get(i));
                    if (videoPin != null) {
                        sketch.videos.add(videoPin);
                    }
                }
            } catch (Exception ignored) {
            }
            return sketch;
        } catch (JSONException e) {
            return sketch;
        }
    }

    /**
     * Lists are written in the same order and under the same keys that fromJson reads. A sketch
     * therefore survives a round trip as far as each element's own toJson and fromJson agree.
     */
    public final JSONObject toJson() {
        JSONObject object = new JSONObject();
        JSONArray lineArray = new JSONArray();
        Iterator lineIterator = this.lines.iterator();
        while (lineIterator.hasNext()) {
            lineArray.put(((Line) lineIterator.next()).toJson());
        }
        JSONArray arcArray = new JSONArray();
        Iterator arcIterator = this.arcs.iterator();
        while (arcIterator.hasNext()) {
            arcArray.put(((Arc) arcIterator.next()).toJson());
        }
        JSONArray textArray = new JSONArray();
        Iterator textIterator = this.texts.iterator();
        while (textIterator.hasNext()) {
            textArray.put(((TextPin) textIterator.next()).toJson());
        }
        JSONArray audioArray = new JSONArray();
        Iterator audioIterator = this.audios.iterator();
        while (audioIterator.hasNext()) {
            audioArray.put(((AudioPin) audioIterator.next()).toJson());
        }
        JSONArray videoArray = new JSONArray();
        Iterator videoIterator = this.videos.iterator();
        while (videoIterator.hasNext()) {
            videoArray.put(((VideoPin) videoIterator.next()).toJson());
        }
        try {
            object.put("title", this.title);
            object.put("lines", lineArray);
            object.put("arcs", arcArray);
            object.put("texts", textArray);
            object.put("audios", audioArray);
            object.put("videos", videoArray);
        } catch (JSONException e) {
            // A failed put leaves the object partly filled, and the object is still returned.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Builds a fresh list on each call, in the order lines, arcs, texts, audios, videos, so
     * changing the returned list does not change the sketch.
     */
    public final ArrayList getAllPins() {
        ArrayList allPins = new ArrayList();
        allPins.addAll(this.lines);
        allPins.addAll(this.arcs);
        allPins.addAll(this.texts);
        allPins.addAll(this.audios);
        allPins.addAll(this.videos);
        return allPins;
    }

    /**
     * Lists are tried in that same order, and || stops at the first list that removed something.
     * So only one element is removed: the first one equal to pin by equals. A distinct TextPin
     * that equals a stored one still removes the stored one.
     */
    public final boolean removePin(Object pin) {
        return this.lines.remove(pin) || this.arcs.remove(pin) || this.texts.remove(pin) || this.audios.remove(pin) || this.videos.remove(pin);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Sketch) {
            Sketch sketch = (Sketch) other;
            ArrayList arcs = this.arcs;
            // ArrayList.equals compares element by element in order, so the same pins in a
            // different order make two sketches unequal.
            if (arcs != null ? !arcs.equals(sketch.arcs) : sketch.arcs != null) {
                return false;
            }
            ArrayList audios = this.audios;
            if (audios != null ? !audios.equals(sketch.audios) : sketch.audios != null) {
                return false;
            }
            ArrayList lines = this.lines;
            if (lines != null ? !lines.equals(sketch.lines) : sketch.lines != null) {
                return false;
            }
            ArrayList texts = this.texts;
            if (texts != null ? !texts.equals(sketch.texts) : sketch.texts != null) {
                return false;
            }
            String title = this.title;
            if (title != null ? !title.equals(sketch.title) : sketch.title != null) {
                return false;
            }
            ArrayList videos = this.videos;
            if (videos != null) {
                if (videos.equals(sketch.videos)) {
                    return true;
                }
            } else if (sketch.videos == null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String title = this.title;
        // Uses the standard 31-based combination in the order title, lines, arcs, texts, audios,
        // videos, with null fields counting as 0.
        int hash = (title != null ? title.hashCode() : 0) * 31;
        ArrayList lines = this.lines;
        hash = (hash + (lines != null ? lines.hashCode() : 0)) * 31;
        ArrayList arcs = this.arcs;
        hash = (hash + (arcs != null ? arcs.hashCode() : 0)) * 31;
        ArrayList texts = this.texts;
        hash = (hash + (texts != null ? texts.hashCode() : 0)) * 31;
        ArrayList audios = this.audios;
        hash = (hash + (audios != null ? audios.hashCode() : 0)) * 31;
        ArrayList videos = this.videos;
        return hash + (videos != null ? videos.hashCode() : 0);
    }
}
