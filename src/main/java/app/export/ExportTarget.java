package app.export;

/**
 * Enumeration of export target types for project exports.
 */
public enum ExportTarget {
    /**
     * ExportOptionClickListener picks these by index 0, 1 and any other index, in that order.
     */
    REPORT_SHEET,

    MEASURE_CAMERA,

    PROJECT_DOC
}
