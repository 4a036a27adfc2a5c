/*
 * Callbacks for three page actions: open in browser, copy to clipboard, and share.
 */
package de.veldalin.bosch.toolbox2.powertools.listener;

public interface ExportPageListener {
    void onOpenInBrowser();

    void onCopyInClipboard();

    void onShare();
}
