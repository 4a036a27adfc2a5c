/*
 * Serializable tutorial state: three fixed pages, a flag recording whether it was opened from
 * settings, and a mutable finished flag that starts false.
 */
package app.screens;

import de.veldalin.bosch.toolbox2.R;

import java.io.Serializable;
import java.util.ArrayList;

public final class TutorialPages implements Serializable {

    public final boolean fromSettings;
    /**
     * Filled once in the constructor with exactly three pages, in order 0, 1, 2.
     */
    public final ArrayList<TutorialPage> pages;
    public boolean finished = false;

    public TutorialPages(boolean fromSettings) {
        this.fromSettings = fromSettings;
        pages = new ArrayList<>();

        pages.add(new TutorialPage(R.string.initial_tutorial_title_label_0, R.drawable.vector_startup_tutorial_page_0, R.string.initial_tutorial_text_label_0));
        pages.add(new TutorialPage(R.string.initial_tutorial_title_label_1, R.drawable.vector_startup_tutorial_page_1, R.string.initial_tutorial_text_label_1));
        pages.add(new TutorialPage(R.string.initial_tutorial_title_label_2, R.drawable.vector_startup_tutorial_page_2, R.string.initial_tutorial_text_label_2));

    }

}
