package app.controller;

/**
 * Receives the total height in pixels that a list needs for all of its rows.
 */
public interface HeightListener {
    void onTotalHeight(int heightPx);
}
