/*
 * Builds the tutorial's language list from the names in settings_languages, scrolled to and
 * marking the row whose code matches the current locale. The saved locale is used when present,
 * otherwise the device default. The position is found in settings_languages_values but applied to
 * the name list, so both arrays must keep the same order.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import locale.LocaleUtils;

import de.veldalin.bosch.toolbox2.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CountrySelectFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_country_select_fragment, container, false);
        RecyclerView listView = view.findViewById(R.id.turorial_country_select_list_view);

        String[] folders = getResources().getStringArray(R.array.settings_languages);
        Context context = getContext();
        Locale currentLanguage = LocaleUtils.getSavedLocale(getActivity());
        if (currentLanguage == null) {
            currentLanguage = Locale.getDefault();
        }

        List<String> languageCodes = Arrays.asList(getResources().getStringArray(R.array.settings_languages_values));
        Locale locale = LocaleUtils.getLocaleOrDefault(context, currentLanguage);
        // language codes are stored as "language_COUNTRY"
        int defaultPosition = languageCodes.indexOf(locale.getLanguage() + "_" + locale.getCountry());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The scroll is requested on the manager before it is attached, so the list opens at the
        // current language.
        layoutManager.scrollToPositionWithOffset(defaultPosition, 0);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(new FolderAdapter(getContext(), folders, defaultPosition, this));

        return view;
    }

}
