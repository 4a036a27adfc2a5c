/*
 * Shows the app list for the user's locale using the same layout, view model and list fragment as
 * PridaLorMainActivity, with AppListObserverTablet delivering results. onCreate derives the locale
 * tag, registers the observer and starts loading. showApps then turns each list into fragment
 * arguments and replaces the tablet or phone container. Unlike the phone screen, it has no error
 * view, and it appends the extra German-locale entry before checking for an empty list.
 */
package de.veldalin.bosch.toolbox2.pridalor.tablet;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import applist.AppListFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import de.veldalin.bosch.toolbox2.pridalor.retrofit.AppItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import locale.LocaleUtils;

import viewmodel.AppHubViewModel;

public class PridaLorMainActivityTablet extends BoschDefaultActivity {

    /**
     * Language and country joined by an underscore, e.g. "de_DE"; AppListObserverTablet reads it
     * to build the cache key.
     */
    public String localeTag;
    public boolean isTablet;

    public RelativeLayout loadingLayout;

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
        // If no locale is found, onCreate returns before any observer is registered or loading
        // starts, so the loading layout stays visible.
        if (userLocale != null) {
            localeTag = userLocale.getLanguage()+"_"+userLocale.getCountry();
        } else {
            return;
        }

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        AppHubViewModel pridaLorViewModel = viewModelProvider.get(AppHubViewModel.class);
        pridaLorViewModel.apps.observe(this, new AppListObserverTablet(this));

        // Runs after the observer is registered, with the same tag the observer uses for its cache
        // key.
        pridaLorViewModel.loadApps(localeTag);
    }

    /**
     * The list must be an ArrayList: an entry may be appended to a copy of it, and the cast below
     * fails for any other List type.
     */
    public final void showApps(List<AppItemData> applicationsList) {
        if (!isFinishing()) {
            // Copying into a new ArrayList leaves the caller's list unmodified while adding the
            // resource-built entry.
            if (localeTag != null && localeTag.toLowerCase().startsWith("de")) {
                applicationsList = new ArrayList<>(applicationsList);
                applicationsList.add(
                        new AppItemData(getString(R.string.phase_out_office_on_appname),
                                getString(R.string.phase_out_office_on_subinfo),
                                getString(R.string.phase_out_office_on_link),
                                getString(R.string.phase_out_office_on_description),
                                R.drawable.office_on_app_icon));
            }
            // Because the entry is appended first, a German tag never reaches this branch: "de_DE"
            // with 0 fetched apps becomes a list of 1 and is shown instead of closing the screen.
            if (applicationsList.size() == 0) {
                // If no apps were retrieved, a toast is shown and the app hub closes itself.
                Toast.makeText(
                        PridaLorMainActivityTablet.this,
                        getString(R.string.app_hub_no_apps_retrieved),
                        Toast.LENGTH_SHORT)
                     .show();
                finish();
                return;
            }

            Fragment listFragment = new AppListFragment();
            Bundle bundle = new Bundle();
            // The tablet flag stored under PARAM_MODE also selects the container below, and the
            // list goes under APPS_LIST.
            bundle.putBoolean("PARAM_MODE", isTablet);
            bundle.putParcelableArrayList("APPS_LIST", (ArrayList<AppItemData>) applicationsList);
            listFragment.setArguments(bundle);

            FragmentManager mgr = getSupportFragmentManager();
            FragmentTransaction trans = mgr.beginTransaction();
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
