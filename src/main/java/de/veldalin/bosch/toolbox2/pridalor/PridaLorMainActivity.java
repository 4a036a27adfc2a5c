/*
 * Screen that loads the list of apps for the user's language and country and shows it in a list
 * fragment. onCreate builds the locale tag, registers AppListObserver on the view model's apps
 * data and starts loading. The observer then calls showApps with fetched or cached apps. showApps
 * closes the screen when the list is empty; otherwise it adds one resource-built entry for German
 * locales and places the fragment in the tablet or phone container.
 */
package de.veldalin.bosch.toolbox2.pridalor;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import applist.AppListFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import de.veldalin.bosch.toolbox2.pridalor.retrofit.AppItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import locale.LocaleUtils;

import app.rating.MultiActionClickListener;

import viewmodel.AppHubViewModel;

public class PridaLorMainActivity extends BoschDefaultActivity {

    /**
     * Language and country joined by an underscore, such as "de_DE"; it is passed to loadApps and
     * is part of the cache key in AppListObserver.
     */
    public String localeTag;
    public boolean isTablet;

    public RelativeLayout loadingLayout;
    /**
     * Made visible by AppListObserver when neither a fetched nor a cached list exists.
     */
    public View browserErrorView;

    @Override
    public final CharSequence getTitle(Resources resources) {
        return getString(R.string.pro_apps_title);
    }

    @Override
    public final String getScreenNameForTracking() {
        return "proApps_list";
    }

    @Override
    public final int getSelfNavDrawerItem() {
        return 25;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.pridalor_activity_main;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTablet = getResources().getBoolean(R.bool.isTablet);
        loadingLayout = findViewById(R.id.loadingLayout);
        Locale userLocale = LocaleUtils.getLocale(this);
        if (userLocale == null) {
            userLocale = Locale.getDefault();
        }
        // A locale with no country yields a trailing underscore, e.g. "de_"; the tag must be set
        // here because loadApps below receives it.
        localeTag = userLocale.getLanguage()+"_"+userLocale.getCountry();

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        AppHubViewModel viewModel = viewModelProvider.get(AppHubViewModel.class);
        viewModel.apps.observe(this, new AppListObserver(this));

        browserErrorView = findViewById(R.id.view_browser_error);
        browserErrorView.setOnClickListener(new MultiActionClickListener(6, this, viewModel));

        // Started last, after the observer and the error view's click listener are in place.
        viewModel.loadApps(localeTag);
    }

    /**
     * The list must be an ArrayList: an entry may be appended to a copy of it, and the cast below
     * fails for any other List type.
     */
    public final void showApps(List<AppItemData> applicationsList) {
        // A result arriving after finish() has been called is ignored, so no fragment transaction
        // is started on a closing activity.
        if (!isFinishing()) {
            // The empty check runs before the extra entry is added, so an empty result closes the
            // screen even for a German locale.
            if (applicationsList.size() == 0) {
                // If no apps were retrieved, a toast is shown and the app hub closes itself.
                Toast.makeText(
                        PridaLorMainActivity.this,
                        getString(R.string.app_hub_no_apps_retrieved),
                        Toast.LENGTH_SHORT)
                     .show();
                finish();
                return;
            } else {
                // The prefix test ignores case, so "de_AT" and "de_DE" both match. The copy leaves
                // the caller's list, which belongs to the response, unmodified.
                if (localeTag != null && localeTag.toLowerCase().startsWith("de")) {
                    applicationsList = new ArrayList<>(applicationsList);
                    applicationsList.add(
                            new AppItemData(getString(R.string.phase_out_office_on_appname),
                                    getString(R.string.phase_out_office_on_subinfo),
                                    getString(R.string.phase_out_office_on_link),
                                    getString(R.string.phase_out_office_on_description),
                                    R.drawable.office_on_app_icon));
                }
            }
            Fragment listFragment = new AppListFragment();
            Bundle bundle = new Bundle();
            // The same tablet flag also picks which container the fragment replaces below.
            bundle.putBoolean("PARAM_MODE", isTablet);
            bundle.putParcelableArrayList("APPS_LIST", (ArrayList<AppItemData>) applicationsList);
            listFragment.setArguments(bundle);

            androidx.fragment.app.FragmentManager mgr = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction trans = mgr.beginTransaction();
            if (isTablet) {
                trans.replace(R.id.fragmentList, listFragment);
            } else {
                trans.replace(R.id.phone_container, listFragment);
            }
            trans.commit();
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
