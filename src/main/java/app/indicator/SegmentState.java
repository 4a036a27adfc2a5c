/*
 * Per-frame values that the animator writes and the drawable reads.
 */
package app.indicator;

public final class SegmentState {
    public int color;
    public float morphProgress;
    public float rotation;
}
