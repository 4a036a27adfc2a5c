/*
 * The file format picked in ExportFormatDialog and passed to onFormatSelected.
 */
package app.ui.datepicker;

public enum ExportFormat {
    PDF,
    TEXT;

    ExportFormat() {
    }
}
