/*
 * Declares one callback by which an implementer hides an error it displays.
 */
package app.warranty;

public interface ErrorHideable {
    void hideError();
}
