/*
 * Feeds tutorial pages to a ViewPager2. Each position gets a new TutorialPageFragment carrying its
 * page under "item", except that when the tutorial is opened from settings, position 0 becomes a
 * CountrySelectFragment and the remaining pages shift by one. getItemCount adds that extra page to
 * the count, so both methods must agree on the offset.
 */
package app.tutorial.ui;

import app.screens.CountrySelectFragment;
import app.screens.TutorialPages;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import de.veldalin.bosch.toolbox2.general.tutorial.startup.StartupTutorial;

import java.io.Serializable;
import java.util.ArrayList;

public final class TutorialPagerAdapter extends FragmentStateAdapter {

    public final TutorialPages source;

    public TutorialPagerAdapter(StartupTutorial tutorial, TutorialPages source) {
        super(tutorial);
        this.source = source;
    }

    @Override
    public final Fragment createFragment(int position) {
        Fragment fragment = new TutorialPageFragment();
        Bundle args = new Bundle();
        TutorialPages source = this.source;
        boolean fromSettings = source.fromSettings;
        ArrayList pages = source.pages;
        // When opened from the settings, an extra first page precedes the tutorial pages
        if (fromSettings) {
            if (position == 0) {
                fragment = new CountrySelectFragment();
            } else {
                // With fromSettings set, position 3 shows pages[2], because position 0 holds the
                // CountrySelectFragment.
                args.putSerializable("item", (Serializable) pages.get(position - 1));
            }
        } else {
            args.putSerializable("item", (Serializable) pages.get(position));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getItemCount() {
        TutorialPages source = this.source;
        // For example, 5 pages give 6 positions when opened from settings, otherwise 5.
        return source.pages.size() + (source.fromSettings ? 1 : 0);
    }
}
