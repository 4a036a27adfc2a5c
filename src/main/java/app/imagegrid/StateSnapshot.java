/*
 * Captures the adapter's flags, positions and root path, plus references to its lists and its
 * picker callback, at construction. The lists are shared references, not copies, so later edits to
 * them show through. Reassigning the adapter's fields afterwards does not change the snapshot.
 */
package app.imagegrid;

import actions.ActionListener;

import java.util.ArrayList;

public final class StateSnapshot {
    public final boolean selectionMode;
    public final int focusedPosition;
    public final java.util.ArrayList images;
    public final java.util.ArrayList checkedPositions;
    public final java.util.ArrayList selectedPaths;
    public final boolean editMode;
    public final boolean resetPending;
    public final String rootPath;
    public final java.util.ArrayList folderPaths;
    public final ActionListener listener;

    public StateSnapshot(ImageGridAdapter a) {
        selectionMode = a.selectionMode;
        focusedPosition = a.focusedPosition;
        images = a.images;
        checkedPositions = a.checkedPositions;
        selectedPaths = a.selectedPaths;
        editMode = a.editMode;
        resetPending = a.resetPending;
        rootPath = a.rootPath;
        folderPaths = a.folderPaths;
        // The listener field holds the adapter's pickerCallback.
        listener = a.pickerCallback;
    }
}
