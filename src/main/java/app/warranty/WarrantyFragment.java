/*
 * Hosts a pager inside LandingPageActivityTablet and forwards stored credentials to that activity.
 * onAttach rejects any other host, and onCreate takes the view model from the activity's store.
 * onViewCreated builds the adapter, links the activity's tab layout, refreshes the view model,
 * observes its credentials and picks the start page from the arguments. Pages change only through
 * setCurrentItem.
 */
package app.warranty;

import tabs.TabPagerAdapter;

import app.common.LoadingButton;

import app.warrantyapi.Credentials;

import app.pager.PageChangeListener;

import app.viewmodel.WarrantyViewModel;

import app.warranty2.WarrantyLoginFragment;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureViewPager;
import de.veldalin.bosch.toolbox2.view.CustomTabLayout;
import de.veldalin.bosch.toolbox2.warranty.tablet.LandingPageActivityTablet;

public class WarrantyFragment extends Fragment {
    public TabPagerAdapter pagerAdapter;
    public LandingPageActivityTablet landingActivity;
    public WarrantyViewModel viewModel;

    public final LoadingButton state = new LoadingButton();
    /**
     * Needs landingActivity set, which onAttach does before the view exists and the observer is
     * registered.
     */
    public final Observer<Credentials> resultObserver;

    {
        // The stored login goes to the hosting landing activity, which opens the browser with it.
        resultObserver = credentials -> landingActivity.handleWarrantyCredentials(credentials);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The check runs before the cast so a wrong host fails with a message naming the needed
        // type.
        if (!(context instanceof LandingPageActivityTablet)) {
            throw new ClassCastException("Activity should be 'LandingPageActivityTablet'  instance");
        }
        this.landingActivity = (LandingPageActivityTablet) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is shared through the hosting activity's store, under the default key
        this.viewModel = new ViewModelProvider(getActivity()).get(WarrantyViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.warranty, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MeasureViewPager viewPager = (MeasureViewPager) view.findViewById(R.id.viewPager);
        FragmentActivity activity = getActivity();
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(activity.getSupportFragmentManager(), 0);
        tabPagerAdapter.activity = activity;
        this.pagerAdapter = tabPagerAdapter;
        viewPager.setAdapter(tabPagerAdapter);
        // Looked up in the activity's views, not this fragment's, so the host layout must contain
        // R.id.tabsLayout.
        CustomTabLayout tabLayout = (CustomTabLayout) getActivity().findViewById(R.id.tabsLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addTabStyling();
        viewPager.addOnPageChangeListener(new PageChangeListener(1, this));
        getActivity().getWindow().setSoftInputMode(2);
        WarrantyViewModel viewModel = this.viewModel;
        getActivity();
        viewModel.refresh();
        // Tied to the view lifecycle, so each recreated view registers anew and the old
        // registration ends with the old view.
        this.viewModel.credentials.observe(getViewLifecycleOwner(), this.resultObserver);
        BaseBundle arguments = getArguments();
        // Without arguments the pager keeps the adapter's initial page.
        if (arguments != null) {
            // The error is stored on the fragment the adapter returns for page 0, which must be a
            // WarrantyLoginFragment or the cast throws.
            if (arguments.getBoolean("loginFailed")) {
                ((WarrantyLoginFragment) this.pagerAdapter.getItem(0)).pendingError = getString(R.string.warranty_login_failed);
                viewPager.setCurrentItem(0);
            }
            // Checked after loginFailed and in this order: with both keys, openWithLogin wins and
            // page 0 shows; loginFailed plus openWithRegister ends on page 1.
            if (arguments.containsKey("openWithLogin")) {
                viewPager.setCurrentItem(0);
            } else if (arguments.containsKey("openWithRegister")) {
                viewPager.setCurrentItem(1);
            }
        }
        // With tabs hidden and swiping off, only setCurrentItem changes the page.
        tabLayout.setVisibility(View.GONE);
        viewPager.setPagingEnabled(false);
    }
}
