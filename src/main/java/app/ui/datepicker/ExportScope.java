/*
 * The export selection picked in ExportScopeDialog. Its ordinals also mark the excluded options.
 */
package app.ui.datepicker;

public enum ExportScope {
    ALL,
    DATE,
    MANUAL;

    ExportScope() {
    }
}
