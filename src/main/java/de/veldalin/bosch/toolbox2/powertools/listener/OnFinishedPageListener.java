/*
 * Callbacks for when a page finishes loading and for the text of a JavaScript alert.
 */
package de.veldalin.bosch.toolbox2.powertools.listener;

public interface OnFinishedPageListener {
    void onFinishedLoadingPage();
    void onJsAlert(String text);
}
