/*
 * Base for search screens. It builds a catalogue search URL from the app's matched locale and
 * wires the search field's text changes, the clear button and the keyboard action to shared
 * handlers. Subclasses implement onSearchQuery to act on a query.
 */
package de.veldalin.bosch.toolbox2.powertools;

import app.rapport.FieldTextWatcher;

import app.measuring.callbacks.EditorActionHandler;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschNavigationActivity;
import timber.log.Timber;

import app.rating.MultiActionClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public abstract class PTParentActivity extends BoschNavigationActivity {

    public static final int DEFAULT_FLAG = 0;
    public ImageButton      clearButton;


    public final String buildSearchUrl(final String query) {
        String url = "";
        Resources resources = this.getResources();
        // The locale is the first configured locale that the app's assets also provide. Example:
        // de_DE gives country "de" and lang "de".
        Locale mCurrentLocale = resources.getConfiguration().getLocales().getFirstMatch(resources.getAssets().getLocales());
        String country = mCurrentLocale.getCountry().toLowerCase();
        String lang = mCurrentLocale.getLanguage().toLowerCase();

        // Special Case for Israel.
        if ("IL".equalsIgnoreCase(country)) {
            // For country "il", lang becomes "he" whatever the locale language is.
            lang = "he";
        }

        try {
            // The query is URL-encoded as UTF-8, so "angle grinder" becomes "angle+grinder". If
            // encoding throws, the method returns the empty string.
            url = "https://www.tool-catalog.example/search?country=" + country + "&lang=" + lang + "&q=" + URLEncoder.encode(query, "utf-8");
            Timber.d("***PageDelegate load url %s", url);
        } catch (UnsupportedEncodingException e) {
            Timber.e("Error encoding query %s", query);
        }

        Timber.d("***PageDelegate load url %s", url);
        return url;
    }


    @Override
    public void onBackPressed() {
        // Back goes to the home screen instead of the previous screen.
        navigateToHomeScreen();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText search = (EditText) findViewById(R.id.edit_search_pt);
        clearButton = (ImageButton) findViewById(R.id.button_clear);

        search.addTextChangedListener(new FieldTextWatcher(4, this));
        // The clear button's listener receives the search field as well as this activity.
        clearButton.setOnClickListener(new MultiActionClickListener(9, this, search));

        search.setOnEditorActionListener(new EditorActionHandler(10, this));
    }

    public abstract void onSearchQuery(String searchQuery);
}
