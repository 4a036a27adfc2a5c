/*
 * Parses a JSON sidecar into a Sketch and checks its lines, arcs, text pins and audio pins. It
 * then serializes that Sketch and parses the output again, checking that geometry, labels and the
 * pin count survive the round trip. It also checks that removing a pin lowers the count, and that
 * input that is not JSON yields an empty sketch.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.sketch.Arc;
import app.sketch.ArrowType;
import app.sketch.Line;
import app.sketch.Sketch;
import app.sketch.TextPin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SketchTest {

    /**
     * The sidecar holds one line, one arc, one text pin, one audio pin and an empty video list,
     * which makes the four pins counted later.
     */
    private static final String SIDECAR = "{\"title\":\"Kitchen\","
            + "\"lines\":[{\"points\":[{\"x\":0,\"y\":0},{\"x\":30,\"y\":40}],\"value\":\"12\",\"unit\":\"cm\",\"arrow\":\"first\",\"color\":-16777216,\"comment\":\"Wall\"}],"
            + "\"arcs\":[{\"points\":[{\"x\":1,\"y\":1},{\"x\":2,\"y\":2},{\"x\":3,\"y\":1}],\"value\":\"90\",\"color\":-1}],"
            + "\"texts\":[{\"x\":5,\"y\":6,\"text\":\"Socket\"}],"
            + "\"audios\":[{\"x\":7,\"y\":8}],\"videos\":[]}";

    @Test
    public void sidecarIsReadAndWrittenBack() {
        Sketch sketch = Sketch.fromJson(SIDECAR);
        Line line = sketch.lines.get(0);
        assertEquals(ArrowType.FIRST, line.arrow);
        // The length is the distance from (0,0) to (30,40): sqrt(30² + 40²) = sqrt(2500) = 50.
        assertEquals(50.0f, line.getLength(), 0.001f);
        // The label joins the comment, value and unit, so "Wall", "12" and "cm" give "Wall: 12
        // cm".
        assertEquals("Wall: 12 cm", line.getLabelText());
        assertEquals("90", sketch.arcs.get(0).value);
        assertEquals("Socket", sketch.texts.get(0).text);
        // a pin without uri reads back with an empty one
        assertEquals("", sketch.audios.get(0).uri);

        // Round trip: toJson() is turned into a string and parsed again, so anything toJson drops
        // would fail the checks below.
        Sketch again = Sketch.fromJson(sketch.toJson().toString());
        assertEquals("Kitchen", again.title);
        // The four pins are the line, the arc, the text pin and the audio pin; the empty video
        // list adds none.
        assertEquals(4, again.getAllPins().size());
        Line copy = again.lines.get(0);
        assertEquals(line.getStartPoint(), copy.getStartPoint());
        assertEquals(line.getEndPoint(), copy.getEndPoint());
        assertEquals("Wall: 12 cm", copy.getLabelText());
        Arc arc = again.arcs.get(0);
        assertEquals(3, arc.getPoints().length);
        TextPin pin = again.texts.get(0);
        assertEquals(5.0f, pin.posX, 0.0f);
        // removePin returns true when the pin was found, and the count then falls from 4 to 3.
        assertTrue(again.removePin(pin));
        assertEquals(3, again.getAllPins().size());
    }

    @Test
    public void brokenSidecarGivesAnEmptySketch() {
        // Text that cannot be parsed gives a sketch with an empty title and no pins instead of an
        // exception.
        Sketch sketch = Sketch.fromJson("not json");
        assertEquals("", sketch.title);
        assertTrue(sketch.getAllPins().isEmpty());
    }
}
