/*
 * Supplies the measuring camera tutorial pager with two pages, added in order to the inherited
 * fragments list: the camera-specific first page, then the layout_tutorial_fourth_page layout.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.adapter;

import android.support.v4.app.FragmentManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.adapter.TutorialPagerAdapter;
import de.veldalin.bosch.toolbox2.view.TutorialContentFragment;

public class MCTutorialPagerAdapter extends TutorialPagerAdapter {

	public MCTutorialPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	protected void fillWithFragments() {
		fragments.add(TutorialContentFragment.newInstance(R.layout.layout_tutorial_first_page_measure_camera));
		fragments.add(TutorialContentFragment.newInstance(R.layout.layout_tutorial_fourth_page));
	}
}
