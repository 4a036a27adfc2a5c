package app.measuring.callbacks;

import app.imagegrid.StateSnapshot;

/**
 * Whether clicks and long clicks are enabled, and the grid adapter's state.
 */
public final class ExportFlags {
    public boolean visible;
    public boolean active;
    public StateSnapshot settings;
}
