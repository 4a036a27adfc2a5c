/*
 * The export method the user picks in ExportFragment: SAVE or SHARE.
 */
package app.ui.datepicker;

public enum ExportAction {
    SAVE,
    SHARE;

    ExportAction() {
    }
}
