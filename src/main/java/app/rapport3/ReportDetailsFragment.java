/*
 * Shows the report's detail pages in a tabbed ViewPager, with a floating button that adds an item
 * for the current page through ReportFabClickListener. On phones it adds a next menu action
 * leading to the notes-and-files step, and it sets a back arrow. On tablets it restores the saved
 * page and posts a deferred action after one second. While the help preference is false, it shows
 * the creation help, as a fragment in the right pane on tablets or as a separate activity on
 * phones.
 */
package app.rapport3;

import androidx.fragment.app.FragmentTransaction;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapter.ProfilePagerAdapter;
import app.rapport.CreateReportHelpFragment;
import app.rapport.detail.ReportPanelFragment;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.DeferredActionRunnable;
import de.veldalin.bosch.toolbox2.rapport.activity.help.CreateReportHelpActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.view.CustomTabLayout;

public class ReportDetailsFragment extends ReportPanelFragment {

    // Page shown first on tablets
    public static int savedPageIndex;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only phones get a menu, so onCreateOptionsMenu and the next action apply only there.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.rapport_next, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.rapport_fragment_create_details, viewGroup, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.rapport_action_next) {
            showAddNotesAndFiles();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ProfilePagerAdapter(this, getChildFragmentManager()));
        CustomTabLayout customTabLayout = (CustomTabLayout) view.findViewById(R.id.tabsLayout);
        customTabLayout.addTabStyling();
        customTabLayout.setupWithViewPager(viewPager);
        if (BottomPanelActivity.tabletSize) {
            // Tablets reopen the page index saved in savedPageIndex; phones always start on the
            // adapter's first page.
            viewPager.setCurrentItem(savedPageIndex);
        } else {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            appCompatActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_new_back);
        }
        ((FloatingActionButton) view.findViewById(R.id.fabAddReportItems)).setOnClickListener(new ReportFabClickListener(this, viewPager));

        if (BottomPanelActivity.tabletSize) {
            // The Handler uses the looper of the thread running onViewCreated, the main thread,
            // and runs the action one second later.
            new Handler().postDelayed(new DeferredActionRunnable(12, this), 1000L);
        }

        // Show the help tutorial until it has been seen
        if (!PreferenceConnector.readBoolean(getActivity(), "KEY_SHOW_HELP_CREATE_REPORT", false)) {

            if (BottomPanelActivity.tabletSize) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction t = manager.beginTransaction();
                CreateReportHelpFragment helpFragment = new CreateReportHelpFragment();
                // The help fragment is added on top of whatever the right pane already holds,
                // under its tag.
                t.add(R.id.rightContainerRapport, helpFragment, "FragmentHelpTutorialCreateReport");
                t.commit();
            } else {

                Intent intent = new Intent(getActivity(), CreateReportHelpActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public final int getTitleResId() {
        // The title changes with tabletSize when this is called, like the menu and help choices
        // above.
        return BottomPanelActivity.tabletSize ? R.string.report_sheet_tile_label : R.string.create_report_title;
    }
}
