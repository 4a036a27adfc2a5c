/*
 * Handles clicks on tutorial buttons, chosen by action: 0 advances the pager or finishes on the
 * last page, and any other value acts as a back press.
 */
package app.tutorial.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import de.veldalin.bosch.toolbox2.general.tutorial.startup.StartupTutorial;

public final class TutorialButtonListener implements View.OnClickListener {

    public final StartupTutorial tutorial;
    public final int action;

    public TutorialButtonListener(StartupTutorial tutorial, int action) {
        this.action = action;
        this.tutorial = tutorial;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ViewPager2 viewPager = tutorial.pager;
                // On the last page finish the tutorial, otherwise go to the next page
                if (viewPager.getCurrentItem() == tutorial.pageCount - 1) {
                    tutorial.markTutorialSeen();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
            default:
                tutorial.onBackPressed();
        }
    }
}
