/*
 * Opens the service screens with a stored locale and a matching resource qualifier, then clicks
 * rows. Each check is either which activity the click started, read with HomeTest.startedScreen,
 * or which URL the screen's WebView loaded last. The tablet screen loads pages into its own
 * browserView instead of starting new screens. The last test reaches the repair page from the Home
 * tiles and from the application's navigator.
 */
package de.veldalin.bosch.toolbox2.service;

import static org.junit.Assert.assertEquals;
import static de.veldalin.bosch.toolbox2.home.HomeTest.startedScreen;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.activity.impl.Dealer;
import de.veldalin.bosch.toolbox2.activity.impl.EmailRedirect;
import de.veldalin.bosch.toolbox2.activity.impl.RepairService;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.service.tablet.ServiceTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    private <T extends ServiceMain> T open(Class<T> screen, String locale, Intent intent) {
        // Persisting before buildActivity lets the screen read the country during setup; setClass
        // changes the caller's Intent, and every screen gets the "tile" extra.
        LocaleHelper.persist(context, locale);
        return Robolectric.buildActivity(screen, intent.setClass(context, screen).putExtra("tile", "service")).setup().get();
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void rowsFollowTheCountryAndTheDealerPageGetsItsLocalizedUrl() {
        Service service = open(Service.class, "de_DE", new Intent());
        assertEquals(View.VISIBLE, service.repairRedirect.getVisibility());
        // de_DE shows two contact rows.
        assertEquals(2, service.contactLayout.getChildCount());
        for (View row : new View[] {service.repairRedirect, service.configurationRedirect, service.serviceCenterRedirect}) {
            assertEquals(View.VISIBLE, row.getVisibility());
            // Each click must start a screen, and this is checked before the next row is clicked.
            row.performClick();
            startedScreen(service);
        }

        service.localizationRedirect.performClick();
        Intent next = startedScreen(service);
        assertEquals(Dealer.class.getName(), next.getComponent().getClassName());
        Dealer dealer = Robolectric.buildActivity(Dealer.class, next).setup().get();
        // Both country and lang come from the de_DE locale.
        assertEquals("https://www.toolshop.example/dealersearch?country=DE&lang=DE",
                shadowOf(dealer.browserView.getWebView()).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void repairPageCarriesTheProductOutsideGreatBritain() {
        Service service = open(Service.class, "de_DE", new Intent());
        service.repairRedirect.performClick();
        // The product extras are added to the started intent before RepairService is built; their
        // spaces appear as "+" in the query.
        Intent next = startedScreen(service)
                .putExtra("factory_name", "GSR 12V").putExtra("baretool_number", "3 601");
        RepairService repair = Robolectric.buildActivity(RepairService.class, next).setup().get();
        assertEquals("https://www.toolshop.example/repairservice?country=DE&lang=DE&productDescription=GSR+12V&productTypeNumber=3+601",
                shadowOf(repair.browserView.getWebView()).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void usHasNoRepairRowAndMailsThroughTheRedirectPage() {
        Service service = open(Service.class, "en_US", new Intent());
        // The US has no repair row.
        assertEquals(View.GONE, service.repairRedirect.getVisibility());

        // In the US the second contact row goes to the mail redirect screen.
        service.contactLayout.getChildAt(1).performClick();
        assertEquals(EmailRedirect.class.getName(), startedScreen(service).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "en-rGB-sw720dp-land")
    public void tabletLoadsThePagesIntoItsOwnWebView() {
        ServiceTablet tablet = open(ServiceTablet.class, "en_GB", new Intent()
                .putExtra("factory_name", "GSR 12V").putExtra("baretool_number", "3 601"));
        // For GB the product is sent as modelNumber with an empty productCode, not as
        // productDescription and productTypeNumber.
        assertEquals("https://www.toolshop.example/repairservice?country=GB&lang=EN&modelNumber=3+601&productCode=",
                shadowOf(tablet.browserView.getWebView()).getLastLoadedUrl());

        tablet.serviceCenterRedirect.performClick();
        assertEquals("https://www.toolshop.example/servicecenter?country=GB&lang=EN",
                shadowOf(tablet.browserView.getWebView()).getLastLoadedUrl());

        // With a prefill extra the screen loads repair_form_url followed by the language tag and
        // the prefill.
        tablet = open(ServiceTablet.class, "en_GB", new Intent().putExtra("prefill", "abc"));
        assertEquals(tablet.getString(R.string.repair_form_url) + "en-GB&prefill=abc",
                shadowOf(tablet.browserView.getWebView()).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void repairTileOpensTheBareRepairPageAndADeviceHandsOverItsPrefill() {
        LocaleHelper.persist(context, "de_DE");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // getTiles yields plain Objects, so each one is cast to HomeField, and the tile targeting
        // "repair" is clicked.
        for (Object tile : home.getTiles()) {
            if ("repair".equals(((HomeField) tile).target)) {
                ((HomeField) tile).cellView.performClick();
            }
        }
        RepairService repair = Robolectric.buildActivity(RepairService.class, startedScreen(home)).setup().get();
        // Without product extras the repair URL carries only country and lang.
        assertEquals("https://www.toolshop.example/repairservice?country=DE&lang=DE",
                shadowOf(repair.browserView.getWebView()).getLastLoadedUrl());

        ((ToolboxApplication) context).provideNavigator().launchNewRepairCollection("tool%3D06019");
        // The navigator was started from the application, so the started intent is read from the
        // application.
        Intent prefill = startedScreen((ToolboxApplication) context);
        repair = Robolectric.buildActivity(RepairService.class, prefill).setup().get();
        // The prefill stays exactly as given, already percent-encoded and not encoded again.
        assertEquals(repair.getString(R.string.repair_form_url) + "de-DE&prefill=tool%3D06019",
                shadowOf(repair.browserView.getWebView()).getLastLoadedUrl());
    }
}
