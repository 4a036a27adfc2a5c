/*
 * Feeds a ViewPager2 with one page per title. Page 0 is created as the tools list and every later
 * position as floodlight groups. Each created fragment is recorded in fragments at its position.
 */
package app.toolalerts;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.BaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightGroupsFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDevicesFragment;

/** The two pages of My Tools: the tools, then the floodlight groups. Created pages are kept by position. */
public class ToolPagerAdapter extends FragmentStateAdapter {

    public final List<Fragment> fragments = new ArrayList<>();
    private final String[] mTitles;

    public ToolPagerAdapter(FragmentActivity activity, String[] titles) {
        super(activity);
        mTitles = titles;
        for (int i = 0; i < titles.length; i++) {
            // Pre-filled with nulls so that set works for positions whose page has not been
            // created yet.
            fragments.add(null);
        }
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = position == 0
                ? BaseFragment.newInstance(ToolDevicesFragment.class, null)
                : BaseFragment.newInstance(FloodlightGroupsFragment.class, null);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getItemCount() {
        // The page count follows the titles array, so a third title would add a second floodlight
        // groups page.
        return mTitles.length;
    }

    public String getTitle(int position) {
        return mTitles[position];
    }
}
