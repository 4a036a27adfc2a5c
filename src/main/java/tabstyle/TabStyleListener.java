package tabstyle;

import com.google.android.material.tabs.TabLayout;

import de.veldalin.bosch.toolbox2.view.CustomTabLayout;

/**
 * Shows the selected tab of a CustomTabLayout in bold and the others in the regular typeface.
 */
public final class TabStyleListener implements TabLayout.OnTabSelectedListener {

    public final CustomTabLayout tabLayout;
    public final int kind;

    public TabStyleListener(CustomTabLayout tabLayout, int kind) {
        this.tabLayout = tabLayout;
        this.kind = kind;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tabLayout.applyTabTypeface(tab, 2);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tabLayout.applyTabTypeface(tab, 1);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
