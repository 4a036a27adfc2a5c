/*
 * Receives a view's measured height in pixels after layout.
 */
package app.listener;

public interface HeightCallback {
    void onHeightMeasured(int heightPx);
}
