/*
 * Supplies the tutorial pager with four content fragments, one per tutorial layout, appended to
 * the inherited fragments list in first-to-fourth page order. When fillWithFragments runs is
 * decided by TutorialPagerAdapter.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter;

import android.support.v4.app.FragmentManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.adapter.TutorialPagerAdapter;
import de.veldalin.bosch.toolbox2.view.TutorialContentFragment;

public class CDTutorialPagerAdapter extends TutorialPagerAdapter {

    public CDTutorialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    protected void fillWithFragments() {
        fragments.add(TutorialContentFragment.newInstance(R.layout.layout_tutorial_first_page));
        fragments.add(TutorialContentFragment.newInstance(R.layout.layout_tutorial_second_page));
        fragments.add(TutorialContentFragment.newInstance(R.layout.layout_tutorial_third_page));
        fragments.add(TutorialContentFragment.newInstance(R.layout.layout_tutorial_fourth_page));
    }
}
