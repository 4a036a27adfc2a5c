package de.veldalin.bosch.toolbox2.powertools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;
import de.veldalin.bosch.toolbox2.powertools.tablet.PowerToolsAndAccessoriesTablet;

import fragments.BrowserFragmentBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PowerToolsAndAccessoriesTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    private <T extends PTParentActivity> T open(Class<T> screen) {
        LocaleHelper.persist(context, "de_DE");
        return Robolectric.buildActivity(screen, new Intent(context, screen).putExtra("tile", "tools_and_accessories")).setup().get();
    }

    private static void search(PTParentActivity screen, String query) {
        EditText field = screen.findViewById(R.id.edit_search_pt);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void catalogueButtonOpensTheLocalizedCataloguePage() {
        PowerToolsAndAccessories screen = open(PowerToolsAndAccessories.class);
        screen.findViewById(R.id.label_accessories).performClick();
        PowerToolsBrowser browser = Robolectric.buildActivity(PowerToolsBrowser.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("https://www.toolshop.example/accessories?country=DE&lang=DE", shadowOf(browser.webView).getLastLoadedUrl());

        search(screen, "akku bohrer");
        browser = Robolectric.buildActivity(PowerToolsBrowser.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("https://www.tool-catalog.example/search?country=de&lang=de&q=akku+bohrer", shadowOf(browser.webView).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "de-rDE-sw720dp-land")
    public void tabletShowsTheSearchInItsBrowserFragment() {
        PowerToolsAndAccessoriesTablet screen = open(PowerToolsAndAccessoriesTablet.class);
        search(screen, "akku");
        BrowserFragmentBase fragment = (BrowserFragmentBase) screen.getSupportFragmentManager().findFragmentByTag("SEARCH_BROWSER_FRAGMENT");
        assertEquals("https://www.tool-catalog.example/search?country=de&lang=de&q=akku", shadowOf(fragment.webView).getLastLoadedUrl());
    }
}
