package de.veldalin.bosch.toolbox2.powertools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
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

    @Test
    @Config(qualifiers = "de-rDE")
    public void catalogueBrowserOffersBookmarkOnProductPagesAndSharesThePage() {
        PowerToolsAndAccessories screen = open(PowerToolsAndAccessories.class);
        screen.findViewById(R.id.label_power_tools).performClick();
        PowerToolsBrowser browser = Robolectric.buildActivity(PowerToolsBrowser.class, shadowOf(screen).getNextStartedActivity()).setup().get();

        // The page reports its HTML through the browser view's JS bridge; the footer follows it.
        browser.webView.loadUrl("https://www.toolshop.example/de/de/drill.html");
        browser.browserView.new PageReader().showHTML("<div class=\"product-info\">GSR 18V</div>");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.bookmarkButton.isEnabled());

        browser.webView.loadUrl("https://www.toolshop.example/de/de/drills.html");
        browser.browserView.new PageReader().showHTML("<ul><li>GSR 18V</li></ul>");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(browser.bookmarkButton.isEnabled());

        browser.exportButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("export_page");
        ((AlertDialog) chooser.getDialog()).getListView().performItemClick(null, 1, 1);
        Intent share = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.toolshop.example/de/de/drills.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
