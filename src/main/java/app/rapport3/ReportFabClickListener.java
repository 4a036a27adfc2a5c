/*
 * Opens the add screen that matches the detail pager's current page. Page 0 opens the approach
 * screen, page 1 the operation screen, and any other page material consumption. On tablets it
 * first compares the right pane's title with that screen's title. If they match, nothing happens;
 * otherwise the fragment in the right container is removed before the details fragment is asked to
 * show the add screen. On phones the add screen is shown directly.
 */
package app.rapport3;

import androidx.fragment.app.FragmentTransaction;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;

public final class ReportFabClickListener implements View.OnClickListener {
    public final ReportDetailsFragment fragment;

    public final ViewPager pager;

    /**
     * Captured once at construction, so a later change to tabletSize is not seen by this listener.
     */
    public final boolean tabletMode;

    public ReportFabClickListener(ReportDetailsFragment fragment, ViewPager pager) {
        this.fragment = fragment;
        this.pager = pager;
        this.tabletMode = BottomPanelActivity.tabletSize;
    }

    @Override
    public void onClick(View view) {

        // The page is read at click time, so the button follows whichever tab is selected.
        int index = pager.getCurrentItem();

        // On tablets the right pane is cleared first, unless it already shows the matching add screen
        if (index == 0) {


            if (tabletMode) {
                // Compares against the localized add-screen title, so a pane already showing that
                // screen is left alone.
                if (!TabletRapportMainActivity.mContainerTwoTitle.getText().toString().equals(fragment.getString(R.string.add_approach_title))) {
                    FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction t = manager.beginTransaction();

                    Fragment currentFragment = fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
                    // The commit only schedules the removal; it is carried out later on the main
                    // thread, not before the next call starts.
                    t.remove(currentFragment);
                    t.commit();
                    fragment.showAddApproachAlt();
                }
            } else {
                fragment.showAddApproachAlt();
            }
        } else if (pager.getCurrentItem() == 1) {

            if (tabletMode) {

                if (!TabletRapportMainActivity.mContainerTwoTitle.getText().toString().equals(fragment.getString(R.string.add_operation_title))) {
                    FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction t = manager.beginTransaction();

                    Fragment currentFragment = fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
                    t.remove(currentFragment);
                    t.commit();
                    fragment.showAddOperation();
                }

            } else {
                fragment.showAddOperation();
            }

        } else {

            if (tabletMode) {

                if (!TabletRapportMainActivity.mContainerTwoTitle.getText().toString().equals(fragment.getString(R.string.add_material_consumption_title))) {
                    FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction t = manager.beginTransaction();

                    Fragment currentFragment = fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport);
                    t.remove(currentFragment);
                    t.commit();
                    fragment.showAddMaterialConsumption();

                }
            } else {
                fragment.showAddMaterialConsumption();
            }
        }
    }
}
