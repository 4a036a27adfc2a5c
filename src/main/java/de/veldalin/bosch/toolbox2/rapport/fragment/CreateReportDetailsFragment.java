/*
 * Shows the current report's approaches, operations and materials as three tabbed pages of a
 * ViewPager. The child pages are created with their own floating button hidden, and a single
 * floating button here requests an add form for whichever page is showing. On phones an options
 * menu offers a next action that calls requestNotesAndFilters. On tablets navigateFragmentTablet
 * takes that role, the pager opens on pageNavigationTablet, and after one second the right header
 * arrow is recolored once all three lists have entries. On first display a help screen appears
 * unless the "KEY_SHOW_HELP_CREATE_REPORT" preference reads true: a tutorial fragment on tablets,
 * an activity on phones.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.help.CreateReportHelpActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.AddReportDetailsBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.ReportBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletRapportMainActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.fragments.TabletCreateReportHelpTutorialFragment;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

/**
 * This ViewPager fragment will show the started report in 3 parts: Approach, Operation Performed and
 * Materials Consumption. The floating button adds an entry to the currently shown part.
 */

public class CreateReportDetailsFragment extends ReportBaseFragment {


    /**
     * Static, so it is shared by every instance and keeps its value between screens; it is read
     * only on tablets in onViewCreated, and meaningful values are 0 to 2, matching the three
     * adapter pages.
     */
    public static int pageNavigationTablet = 0; //Page the tablet pager shows when the screen opens.


    public CreateReportDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * No arguments are set, so the fragment's behaviour depends only on static state such as
     * BottomPanelActivity.tabletSize and pageNavigationTablet.
     */
    public static CreateReportDetailsFragment newInstance() {
        CreateReportDetailsFragment fragment = new CreateReportDetailsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options menu with the next action is registered only on phones; on tablets the same
        // step is reached through navigateFragmentTablet.
        if(!BottomPanelActivity.tabletSize)
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rapport_fragment_create_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ViewPager pager = (ViewPager) view.findViewById(R.id.viewPager);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // destroy and recreate the list fragments.
        pager.setOffscreenPageLimit(3);
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than owned by the activity.
        pager.setAdapter(new ReportPagerAdapter(getChildFragmentManager()));

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabsLayout);
        // The tab labels come from ReportPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(pager);

        if(BottomPanelActivity.tabletSize){
            // On phones the else branch sets a back arrow instead, which casts the host to
            // AppCompatActivity and needs a support action bar to exist.
            pager.setCurrentItem(pageNavigationTablet);
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_ic_back_white);
        }

        floatingActionButtonSetup(view,pager);

        // The arrow check runs once, one second after the view is created; later edits to the
        // lists do not trigger it again.
        if(BottomPanelActivity.tabletSize)
            scheduleHandlerForNavigation();

        // Because the preference defaults to false, the help screen appears every time until some
        // code stores true under this key.
        if(PreferenceConnector.readBoolean(getActivity(),"KEY_SHOW_HELP_CREATE_REPORT",false)==false) {


            if(BottomPanelActivity.tabletSize) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // The tutorial is added, not replaced, into the activity's right container, and
                // the tag lets it be found later by that name.
                fragmentTransaction.add(R.id.rightContainerRapport, new TabletCreateReportHelpTutorialFragment(), "FragmentHelpTutorialCreateReport");
                fragmentTransaction.commit();
            }

            else {
                Intent cnategoriesIntent = new Intent(getActivity(), CreateReportHelpActivity.class);
                startActivity(cnategoriesIntent);
            }



        }
    }

    @Override
    public int getTitleResId() {
        // Tablets show the report sheet label; phones show the create report title.
        return BottomPanelActivity.tabletSize?R.string.report_sheet_tile_label:R.string.create_report_title;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_next, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true when the next action is handled here; any other item's result comes from the
        // base class.
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.rapport_action_next:
                requestNotesAndFilters();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * getItem builds a new page fragment on every call, and any position outside 0 to 2 throws;
     * getCount returning 3 keeps the pager within that range.
     */
    private class ReportPagerAdapter extends FragmentStatePagerAdapter {

        public ReportPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            AddReportDetailsBaseFragment fragment;
            switch (position) {
                case 0:
                    // Passing false hides each page's own floating button, leaving the shared
                    // button of this fragment as the only one.
                    fragment = DetailsApproachFragment.newInstance(false);
                    break;
                case 1:
                    fragment = DetailsOperationsFragment.newInstance(false);
                    break;
                case 2:
                    fragment = DetailsMaterialsFragment.newInstance(false);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title;
            switch (position) {
                case 0:
                    title = getString(R.string.approach_tab);
                    break;
                case 1:
                    title = getString(R.string.opeartions_tab);
                    break;
                case 2:
                    title = getString(R.string.material_tab);
                    break;
                default:
                    // Positions outside 0 to 2 fall back to the base adapter's title.
                    title = super.getPageTitle(position);
            }
            return title;
        }
    }


    private void floatingActionButtonSetup(View view, final ViewPager pager){


        final FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fabAddReportItems);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {

            // The tablet flag is captured once, when the listener is created.
            final boolean isTablet = BottomPanelActivity.tabletSize;

            @Override
            public void onClick(View v) {
                // Page 0 requests an approach, page 1 an operation, and any other page a material.
                // On tablets the click does nothing when the right pane title already matches that
                // add form; otherwise the fragment in rightContainerRapport is removed first so
                // the new form takes its place. Phones request the form directly.
                if (pager.getCurrentItem() == 0) {
                    if (isTablet) {
                        if(!TabletRapportMainActivity.mContainerTwoTitle.getText().toString().equals(getString(R.string.add_approach_title))){
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .remove(getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport)).commit();
                            requestAddApproach();
                        }
                    } else
                        requestAddApproach();
                } else if (pager.getCurrentItem() == 1) {
                    if (isTablet){
                        if(!TabletRapportMainActivity.mContainerTwoTitle.getText().toString().equals(getString(R.string.add_operation_title))){
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .remove(getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport)).commit();
                            requestAddOperation();}
                    }

                    else
                        requestAddOperation();
                } else {
                    if (isTablet) {
                        if(!TabletRapportMainActivity.mContainerTwoTitle.getText().toString().equals(getString(R.string.add_material_consumption_title))){
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .remove(getActivity().getSupportFragmentManager().findFragmentById(R.id.rightContainerRapport)).commit();
                        requestAddMaterial();}
                    } else
                        requestAddMaterial();

                }
            }
        });
    }
    /**
     * Tablet counterpart of the next menu action, for callers outside this fragment since tablets
     * have no options menu here.
     */
    public void navigateFragmentTablet(){

        requestNotesAndFilters();
    }
    private void scheduleHandlerForNavigation(){
        // Created on the calling thread's looper, which is the main thread during onViewCreated,
        // so the runnable may touch views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Only when approaches, operations and materials are all non-empty does the right
                // header icon become the forward arrow; otherwise it is left unchanged.
                if(!getReport().getOperations().isEmpty() && !getReport().getApproaches().isEmpty() && !getReport().getMaterials().isEmpty())
                TabletRapportMainActivity.mContainerTwoRight.setImageResource(R.drawable.vector_ic_forth_blue_28);

            }
        }, 1000);

    }


}
