/*
 * Turns the picked locale id into a `Locale`, saves its country and news language in the view
 * model, then stores the locale and applies it to the application context, and finally navigates
 * home.
 */
package settings;

import androidx.preference.Preference;

import de.veldalin.bosch.toolbox2.ToolboxApplication;

import java.util.Locale;

import locale.LocaleUtils;

import viewmodel.LocaleViewModel;

/**
 * Applies the language picked in the phone settings list and goes back home in it.
 */
public final class LocaleChangeListener implements Preference.OnPreferenceChangeListener {

    public final SettingsFragment fragment;
    public final LocaleViewModel viewModel;

    public LocaleChangeListener(SettingsFragment fragment, LocaleViewModel viewModel) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Locale selectedLocale = LocaleUtils.toLocale((String) newValue);
        // news for Israel are provided in Hebrew
        viewModel.country = selectedLocale.getCountry();
        // For example, "de_DE" gives language "de", and any locale whose country is IL gives "he".
        viewModel.language = "IL".equalsIgnoreCase(selectedLocale.getCountry()) ? "he" : selectedLocale.getLanguage();
        viewModel.save();
        // The locale is stored before it is applied, so the next app start and the running
        // resources use the same locale.
        LocaleUtils.setLocale(ToolboxApplication.instance.getApplicationContext(), selectedLocale);
        LocaleUtils.updateLocale(ToolboxApplication.instance.getApplicationContext(), selectedLocale);
        fragment.navigateToHome();
        // Returning true lets the preference keep the new value.
        return true;
    }
}
