/*
 * Three no-argument callbacks for email, library and print choices.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.listener;

/**
 * Export menu listeners
 */
public interface ExportItemListener {

    void onEmailExport();

    void onLibraryExport();

    void onPrint();
}
