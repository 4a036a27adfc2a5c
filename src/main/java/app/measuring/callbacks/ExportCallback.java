/*
 * Export progress callback: one call when prepared, one when finished.
 */
package app.measuring.callbacks;

public interface ExportCallback {
    void onFinished();

    void onPrepared();
}
