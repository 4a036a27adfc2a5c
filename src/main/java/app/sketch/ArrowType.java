/*
 * Arrow styles held in Line.arrow and parsed case-insensitively from JSON.
 */
package app.sketch;

public enum ArrowType {

    FIRST,

    LAST,

    BOTH
}
