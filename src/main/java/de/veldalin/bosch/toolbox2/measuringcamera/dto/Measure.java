/*
 * Holds one measurement: a title and separate lists of lines, arcs, and text, audio and video
 * pins. getMovables and getSelectables flatten these lists into new lists in that fixed order, and
 * remove tries the lists in the same order. getJson writes each list under its key and load reads
 * them back. Each section is loaded in its own try, so a missing or broken section is skipped
 * without losing the others; a string that is not JSON at all yields an empty Measure.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.dto;

import de.veldalin.bosch.toolbox2.measuringcamera.dto.support.Movable;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.support.Selectable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Measure {
    public static final String KEY_TITLE = "title";
    public static final String KEY_LINES = "lines";
    public static final String KEY_ARCS = "arcs";
    public static final String KEY_TEXTS = "texts";
    public static final String KEY_AUDIOS = "audios";
    public static final String KEY_VIDEOS = "videos";

    /**
     * Starts as an empty string rather than null, so getTitle and equals see "" when no title is
     * set or loaded.
     */
    private String title = "";
    private List<Line> lines = new ArrayList<Line>();
    private List<Arc> arcs = new ArrayList<Arc>();
    private List<PinText> textPins = new ArrayList<PinText>();
    private List<PinAudio> audioPins = new ArrayList<PinAudio>();
    private List<PinVideo> videoPins = new ArrayList<PinVideo>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the live list, so adding or removing through it changes this Measure; the other list
     * getters behave the same way.
     */
    public List<Line> getLines() {
        return lines;
    }

    public void addLine(Line line) {
        lines.add(line);
    }

    public List<Arc> getArcs() {
        return arcs;
    }

    public void addArc(Arc arc) {
        arcs.add(arc);
    }

    public List<PinText> getTextPins() {
        return textPins;
    }

    public void addTextPin(PinText textPin) {
        textPins.add(textPin);
    }

    public List<PinAudio> getAudioPins() {
        return audioPins;
    }

    public void addAudioPin(PinAudio audioPin) {
        audioPins.add(audioPin);
    }

    public List<PinVideo> getVideoPins() {
        return videoPins;
    }

    public void addVideoPin(PinVideo videoPin) {
        videoPins.add(videoPin);
    }

    /**
     * Builds a new list on each call, in the order lines, arcs, text, audio, video; adding to it
     * does not change the Measure.
     */
    public List<Movable> getMovables() {
        List<Movable> movables = new ArrayList<Movable>();
        for (Line movable : lines) {
            movables.add(movable);
        }
        for (Arc movable : arcs) {
            movables.add(movable);
        }
        for (PinText movable : textPins) {
            movables.add(movable);
        }
        for (PinAudio movable : audioPins) {
            movables.add(movable);
        }
        for (PinVideo movable : videoPins) {
            movables.add(movable);
        }
        return movables;
    }

    /**
     * Same order and copying as getMovables, typed for selection.
     */
    public List<Selectable> getSelectables() {
        List<Selectable> selectables = new ArrayList<Selectable>();
        for (Line line : lines) {
            selectables.add(line);
        }
        for (Arc arc : arcs) {
            selectables.add(arc);
        }
        for (PinText textPin : textPins) {
            selectables.add(textPin);
        }
        for (PinAudio audioPin : audioPins) {
            selectables.add(audioPin);
        }
        for (PinVideo videoPin : videoPins) {
            selectables.add(videoPin);
        }
        return selectables;
    }

    /**
     * List.remove uses equals and drops only the first match. The || chain stops at the first list
     * that held the object, so a match in lines leaves the later lists untouched. Because Line
     * equality includes the identifier, a line with the same geometry but another identifier is
     * not removed.
     */
    public boolean remove(Object object) {
        return lines.remove(object) || arcs.remove(object) || textPins.remove(object) ||
                audioPins.remove(object) || videoPins.remove(object);
    }

    /**
     * Each list becomes a JSONArray of its items' getJson output, in list order.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();

        JSONArray lineJson = new JSONArray();
        for (Line line : getLines()) {
            lineJson.put(line.getJson());
        }

        JSONArray arcJson = new JSONArray();
        for (Arc arc : getArcs()) {
            arcJson.put(arc.getJson());
        }

        JSONArray textPinJson = new JSONArray();
        for (PinText pin : getTextPins()) {
            textPinJson.put(pin.getJson());
        }

        JSONArray audioPinJson = new JSONArray();
        for (PinAudio pin : getAudioPins()) {
            audioPinJson.put(pin.getJson());
        }

        JSONArray videoPinJson = new JSONArray();
        for (PinVideo pin : getVideoPins()) {
            videoPinJson.put(pin.getJson());
        }

        try {
            json.put(KEY_TITLE, getTitle());
            json.put(KEY_LINES, lineJson);
            json.put(KEY_ARCS, arcJson);
            json.put(KEY_TEXTS, textPinJson);
            json.put(KEY_AUDIOS, audioPinJson);
            json.put(KEY_VIDEOS, videoPinJson);
        } catch (JSONException e) {
            // The error is printed rather than thrown, and the partly filled object is still
            // returned.
            e.printStackTrace();
        }

        return json;
    }

    /**
     * If jsonString does not parse as a JSON object, the outer catch returns this Measure still
     * empty.
     */
    public static Measure load(String jsonString) {
        Measure m = new Measure();
        try {
            JSONObject json = new JSONObject(jsonString);

            JSONArray lines = null;
            JSONArray arcs = null;
            JSONArray texts = null;
            JSONArray audios = null;
            JSONArray videos = null;

            // A missing or non-string title leaves the default empty title.
            try {
                String title = json.getString(KEY_TITLE);
                m.setTitle(title);
            } catch (Exception e) {
            }

            // If element i fails, for example because it is not a JSON object, the loop ends
            // there, keeps the elements read before it, and load moves on to the next section.
            // Line.get returns null on a bad entry instead of throwing, and that null is added as
            // it is.
            try {
                lines = json.getJSONArray(KEY_LINES);
                for (int i = 0; i < lines.length(); i++) {
                    Line l = Line.get((JSONObject) lines.get(i));
                    m.addLine(l);
                }
            } catch (Exception e) {
            }

            // Arcs and the three pin kinds are loaded section by section in the same way.
            try {
                arcs = json.getJSONArray(KEY_ARCS);
                for (int i = 0; i < arcs.length(); i++) {
                    Arc a = Arc.get((JSONObject) arcs.get(i));
                    m.addArc(a);
                }
            } catch (Exception e) {
            }

            try {
                texts = json.getJSONArray(KEY_TEXTS);
                for (int i = 0; i < texts.length(); i++) {
                    PinText p = PinText.get((JSONObject) texts.get(i));
                    m.addTextPin(p);
                }
            } catch (Exception e) {
            }

            try {
                audios = json.getJSONArray(KEY_AUDIOS);
                for (int i = 0; i < audios.length(); i++) {
                    PinAudio a = PinAudio.get((JSONObject) audios.get(i));
                    m.addAudioPin(a);
                }
            } catch (Exception e) {
            }

            try {
                videos = json.getJSONArray(KEY_VIDEOS);
                for (int i = 0; i < videos.length(); i++) {
                    PinVideo p = PinVideo.get((JSONObject) videos.get(i));
                    m.addVideoPin(p);
                }
            } catch (Exception e) {
            }

        } catch (JSONException e) {}
        return m;
    }

    /**
     * Compares the title and all five lists; list equality goes element by element in order, so
     * the same figures in another order compare unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Measure)) return false;

        Measure measure = (Measure) o;

        if (arcs != null ? !arcs.equals(measure.arcs) : measure.arcs != null) return false;
        if (audioPins != null ? !audioPins.equals(measure.audioPins) : measure.audioPins != null)
            return false;
        if (lines != null ? !lines.equals(measure.lines) : measure.lines != null) return false;
        if (textPins != null ? !textPins.equals(measure.textPins) : measure.textPins != null)
            return false;
        if (title != null ? !title.equals(measure.title) : measure.title != null) return false;
        if (videoPins != null ? !videoPins.equals(measure.videoPins) : measure.videoPins != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same six fields as equals, so equal measures hash equally.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (lines != null ? lines.hashCode() : 0);
        result = 31 * result + (arcs != null ? arcs.hashCode() : 0);
        result = 31 * result + (textPins != null ? textPins.hashCode() : 0);
        result = 31 * result + (audioPins != null ? audioPins.hashCode() : 0);
        result = 31 * result + (videoPins != null ? videoPins.hashCode() : 0);
        return result;
    }

}
