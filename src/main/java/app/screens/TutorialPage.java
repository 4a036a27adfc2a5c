/*
 * Immutable holder of the three resource ids for one tutorial page: title string, image drawable
 * and body text string; Serializable like TutorialPages, which keeps a list of these.
 */
package app.screens;

import java.io.Serializable;

public final class TutorialPage implements Serializable {

    public final int titleRes;
    public final int imageRes;
    public final int textRes;

    public TutorialPage(
            int titleRes,
            int imageRes,
            int textRes) {
        this.titleRes = titleRes;
        this.imageRes = imageRes;
        this.textRes = textRes;
    }

}
