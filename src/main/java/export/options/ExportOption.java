/*
 * Export choices. Exclusions are passed as ordinals, and click indexes follow this order.
 */
package export.options;

public enum ExportOption {
    SAVE_TO_GALLERY,
    PRINT,
    EXPORT_FILES,
    SHARE,
    SAVE_LOCALLY
}
