/*
 * Lists the supported languages and marks the one that matches the app's running locale. The
 * locale is turned into a "language_COUNTRY" key and looked up in the settings_languages_values
 * array. That index drives both the checkmark in LanguageAdapter and the initial scroll position.
 * Clicks go to an ItemClickListener that holds the value list and a LocaleViewModel, and
 * navigateToHome restarts the phone or tablet home screen.
 */
package settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import locale.LocaleUtils;

import app.listener.ItemClickListener;


import viewmodel.LocaleViewModel;

public class LanguagesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_languages, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        String runningLanguage;
        Locale runningLocale = LocaleUtils.getLocale(getActivity());
        if (runningLocale == null) {
            runningLocale = Locale.getDefault();
        }
        // German in Germany gives "de_DE". A locale without a country gives "de_", which matches
        // only if the values array holds that exact string.
        runningLanguage = runningLocale.getLanguage() + "_" + runningLocale.getCountry();

        List<String> availableLanguageValues = Arrays.asList(getResources().getStringArray(R.array.settings_languages_values));
        int languageSelectIndex = availableLanguageValues.indexOf(runningLanguage);

        ListView languageListView = view.findViewById(R.id.listlanguages);
        String[] languages = getResources().getStringArray(R.array.settings_languages);

        // The display array is passed as both items and names, while the click listener gets
        // availableLanguageValues, so both resource arrays must list languages in the same order.
        ArrayAdapter adapter = new LanguageAdapter(this, getActivity(), R.layout.settings_language_listview, languages,
                languages, languageSelectIndex);
        adapter.setDropDownViewResource(R.layout.converter_layout_listview);
        languageListView.setAdapter(adapter);
        languageListView.setSelectionFromTop(languageSelectIndex, 0);

        LocaleViewModel viewModel = new ViewModelProvider(this).get(LocaleViewModel.class);

        // Handle click on item
        languageListView.setOnItemClickListener(new ItemClickListener(this, availableLanguageValues, viewModel, 1));
    }

    public final void navigateToHome() {
        Intent intent = new Intent(getActivity(), ToolboxApplication.instance.isTablet() ? HomeTablet.class : Home.class);
        // CLEAR_TOP removes the activities above an existing home instance before this activity is
        // finished.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.setFlags(flags);
        startActivity(intent);
        getActivity().finish();
    }
}
