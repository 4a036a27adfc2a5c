package settings;

import C0.b0_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.v_2;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.helper.HomeTileManager;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;

import java.util.Locale;

import locale.LocaleUtils;

import viewmodel.LocaleViewModel;
import warranty.Credentials;
import app.callbacks.ScreenCallbacks;
import app.address.ValueTextWatcher;
import p5.d_2;
import p5.g_2;
import p5.m_2;

public class SettingsFragment extends PreferenceFragmentCompat {
    public ScreenCallbacks listener;
    public AlertDialog logoutDialog;
    public Context context;

    /**
     * The listener is set only when the host implements ScreenCallbacks. Otherwise it stays null,
     * and the click handlers call it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // Verify that the host activity implements the callback interface
        try {
            // Use the host as listener so we can send events to it
            if (context instanceof ScreenCallbacks) {
                listener = (ScreenCallbacks) context;
            }
        } catch (ClassCastException e) {
            // The context doesn't implement the interface, throw exception
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. The logout dialog builds on this context, so it is valid only while
        // attached.
        context = null;
    }

    public final void navigateToHome() {
        boolean isTablet = ToolboxApplication.instance.isTablet();
        Intent intent = new Intent(getActivity(), isTablet ? HomeTablet.class : Home.class);
        // CLEAR_TOP removes activities stacked above an existing home instance. The settings
        // activity is then finished, if one is still attached.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void t(String rootKey) {
        // Tablets use a separate XML. It must define the same keys looked up in onViewCreated.
        int xmlId = getResources().getBoolean(R.bool.isTablet) ? R.xml.settings_tablet : R.xml.settings;

        u(xmlId, rootKey);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        PreferenceScreen screen = this.d.g;
        Preference trackingPreference = s("tracking_consent");
        // The results of s() for these keys are used without null checks, so the XML must contain
        // them.
        trackingPreference.h = new SettingsClickListener(this, 0);

        Preference licencesPreference = s("licences");
        licencesPreference.h = new SettingsClickListener(this, 1);

        Preference refreshUserPreference = s("user_profile");
        refreshUserPreference.h = new SettingsClickListener(this, 2);

        Preference warrantyPreference = s("warranty_login");
        Locale locale = LocaleUtils.getLocale(ToolboxApplication.instance);
        if (locale == null) {
            locale = Locale.getDefault();
        }

        // Warranty is shown only when its home tile is arranged and the country is neither US nor
        // CA. Without a stored locale, the device default decides.
        boolean showWarranty = HomeTileManager.isTileInArrangement("warranty") && !locale.getCountry().equals("US") && !locale.getCountry().equals("CA");
        if (showWarranty) {
            // Callbacks are removed before posting, so at most one adapter refresh is queued.
            if (warrantyPreference != null && !warrantyPreference.y) {
                warrantyPreference.y = true;

                v_2 adapter = warrantyPreference.I;
                if (adapter != null) {
                    adapter.e.removeCallbacks(adapter.f);
                    adapter.e.post(adapter.f);
                }
            }

            Credentials credentials = Credentials.getInstance();
            // A stored non-empty user name shows the logout layout with code 4. Otherwise the
            // login layout gets code 5, which reaches onReset.
            if (credentials != null && !TextUtils.isEmpty(credentials.userName)) {
                String summary = credentials.userName;
                // The summary is reset and notified only when it actually changes.
                if (!TextUtils.equals(summary, warrantyPreference.j)) {
                    warrantyPreference.j = summary;
                    warrantyPreference.i();
                }

                warrantyPreference.H = R.layout.warranty_layout_logout;
                warrantyPreference.h = new SettingsClickListener(this, 4);
            } else {
                warrantyPreference.G = R.layout.warranty_layout_login;
                warrantyPreference.h = new SettingsClickListener(this, 5);
            }
        } else {
            if (warrantyPreference != null && warrantyPreference.y) {
                warrantyPreference.y = false;

                v_2 adapter = warrantyPreference.I;
                if (adapter != null) {
                    adapter.e.removeCallbacks(adapter.f);
                    adapter.e.post(adapter.f);
                }
            }
            // Runs under the screen's lock. The preference is detached and removed from the
            // screen, and its key is kept in P with the result of d().
            synchronized (screen) {
                warrantyPreference.y();

                if (warrantyPreference.K == screen) {
                    warrantyPreference.K = null;
                }

                if (screen.R_3.remove(warrantyPreference)) {
                    String key = warrantyPreference.n;
                    if (key != null) {
                        screen.P.put(key, warrantyPreference.d());
                        screen.Q.removeCallbacks(screen.W);
                        screen.Q.post(screen.W);
                    }
                    if (screen.U) {
                        warrantyPreference.o();
                    }
                }
            }
            // Refreshes the screen adapter once the removal is done.
            v_2 adapter = screen.I;
            if (adapter != null) {
                adapter.e.removeCallbacks(adapter.f);
                adapter.e.post(adapter.f);
            }
        }

        Preference localePreference = this.s("locale");
        ViewModelStore zStore = this.getViewModelStore();
        ViewModelProvider.Factory factory = this.getDefaultViewModelProviderFactory();
        b0.b_2 defaultCreationExtras = this.getDefaultViewModelCreationExtras();
        g_2.e(zStore, "store");
        g_2.e(factory, "factory");
        g_2.e(defaultCreationExtras, "defaultCreationExtras");

        b0_2 provider = new b0_2(zStore, factory, defaultCreationExtras);
        d_2 modelClass = m_2.a(LocaleViewModel.class);
        String key = modelClass.b();
        // Classes without a name cannot yield a provider key, so they are rejected.
        if (key == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // Uses the default key format, so the same LocaleViewModel is returned from this
        // fragment's store on every lookup.
        LocaleViewModel viewModel = (LocaleViewModel) provider.m(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + key);

        // Phones attach a text watcher to the locale preference. Tablets use click code 3.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            localePreference.g = new ValueTextWatcher(this, viewModel);
        } else {
            localePreference.h = new SettingsClickListener(this, 3);
        }
    }
}
