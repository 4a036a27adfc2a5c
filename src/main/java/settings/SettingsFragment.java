/*
 * Builds the settings screen from a phone or tablet preference XML and wires its rows to
 * SettingsClickListener codes or a LocaleChangeListener. onAttach keeps the host context and, when
 * the host implements ScreenCallbacks, stores it as listener. The click listeners later call back
 * into that host, show the dialog held in logoutDialog, or call navigateToHome. onViewCreated
 * decides whether the warranty row is shown and, from stored credentials, whether it acts as
 * logout or login.
 */
package settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.helper.HomeTileManager;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;

import java.util.Locale;

import locale.LocaleUtils;

import viewmodel.LocaleViewModel;
import app.warrantyapi.Credentials;
import app.callbacks.ScreenCallbacks;

public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Null unless the host activity implements ScreenCallbacks.
     */
    public ScreenCallbacks listener;
    public AlertDialog logoutDialog;
    /**
     * Set in onAttach and cleared in onDetach. SettingsClickListener builds the logout dialog with
     * it, so it is usable only while the fragment is attached.
     */
    public Context context;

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
        context = null;
    }

    public final void navigateToHome() {
        boolean isTablet = ToolboxApplication.instance.isTablet();
        Intent intent = new Intent(getActivity(), isTablet ? HomeTablet.class : Home.class);
        // NEW_TASK with CLEAR_TOP returns to an existing home instance and drops the activities
        // above it. The current activity is finished only when it is still present.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The R.bool.isTablet resource chooses between the settings_tablet and settings preference
        // XML files.
        int xmlId = getResources().getBoolean(R.bool.isTablet) ? R.xml.settings_tablet : R.xml.settings;

        setPreferencesFromResource(xmlId, rootKey);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The screen is kept so that the warranty row can be removed from it when hidden.
        PreferenceScreen screen = getPreferenceScreen();
        Preference trackingPreference = findPreference("tracking_consent");
        // The results of findPreference for these keys are used without null checks, so the XML
        // must contain them.
        trackingPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 0));

        Preference licencesPreference = findPreference("licences");
        licencesPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 1));

        Preference refreshUserPreference = findPreference("user_profile");
        refreshUserPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 2));

        Preference warrantyPreference = findPreference("warranty_login");
        Locale locale = LocaleUtils.getLocale(ToolboxApplication.instance);
        if (locale == null) {
            locale = Locale.getDefault();
        }

        // With the warranty tile arranged and a de_DE locale, the row is shown. With en_US or
        // fr_CA, or without the tile, it is hidden and removed.
        boolean showWarranty = HomeTileManager.isTileInArrangement("warranty") && !locale.getCountry().equals("US") && !locale.getCountry().equals("CA");
        if (showWarranty) {
            if (warrantyPreference != null && !warrantyPreference.isVisible()) {
                warrantyPreference.setVisible(true);
            }

            Credentials credentials = Credentials.load(getContext());
            // A non-empty stored login turns the row into a logout entry that shows the login as
            // its summary, and code 4 opens the confirmation dialog. Otherwise the row uses the
            // login layout and code 5, which calls onReset on the host.
            if (credentials != null && !TextUtils.isEmpty(credentials.login)) {
                String summary = credentials.login;
                warrantyPreference.setSummary(summary);

                warrantyPreference.setWidgetLayoutResource(R.layout.warranty_layout_logout);
                warrantyPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 4));
            } else {
                warrantyPreference.setLayoutResource(R.layout.warranty_layout_login);
                warrantyPreference.setOnPreferenceClickListener(new SettingsClickListener(this, 5));
            }
        } else {
            if (warrantyPreference != null && warrantyPreference.isVisible()) {
                warrantyPreference.setVisible(false);
            }
            // The preference is taken off the screen.
            screen.removePreference(warrantyPreference);
        }

        Preference localePreference = findPreference("locale");
        // Scoped to this fragment's own ViewModelStore.
        LocaleViewModel viewModel = new ViewModelProvider(this).get(LocaleViewModel.class);

        // Phones attach a change listener to the locale preference. Tablets use click code 3.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            localePreference.setOnPreferenceChangeListener(new LocaleChangeListener(this, viewModel));
        } else {
            // Code 3 makes a tablet click call onUpdate on the host, and that click reports false,
            // meaning not handled.
            localePreference.setOnPreferenceClickListener(new SettingsClickListener(this, 3));
        }
    }
}
