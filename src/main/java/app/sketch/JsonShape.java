/*
 * Common base combining JSONObject with the Movable and Shape interfaces.
 */
package app.sketch;

import drawing.Movable;
import drawing.Shape;

import org.json.JSONObject;

public abstract class JsonShape extends JSONObject implements Movable, Shape {

}
