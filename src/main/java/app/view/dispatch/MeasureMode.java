package app.view.dispatch;

/**
 * What a touch on the measuring image does: pan and zoom, or add a line, arc or pin.
 */
public enum MeasureMode {
    PANZOOM,
    ADD_LINE_SINGLE_ARROW,
    ADD_LINE_DOUBLE_ARROW,
    ADD_ARC,
    ADD_TEXT,
    ADD_AUDIO,
    ADD_VIDEO
}
