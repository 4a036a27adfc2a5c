/*
 * An abstract subclass of Result that adds no members of its own.
 */
package app.util;

public abstract class ResultBase extends Result {
}
