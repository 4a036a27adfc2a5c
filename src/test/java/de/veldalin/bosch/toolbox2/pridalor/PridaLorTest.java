/*
 * Robolectric tests for the pro apps hub. Each test starts a local AppHubServer with a two-app
 * catalogue, opens the phone or tablet hub activity under a chosen locale, and checks the list
 * rows built from that catalogue. The locale's country decides which catalogue apps appear. An
 * office entry taken from string resources follows the catalogue rows. Stopping the server in a
 * finally block is what makes the later launches in a test run without a server, which is how the
 * stored-list and error paths are reached. The list and title helpers wait for the list fragment,
 * force a layout so rows are bound, and read row titles.
 */
package de.veldalin.bosch.toolbox2.pridalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.pridalor.tablet.PridaLorMainActivityTablet;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import locale.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import servers.AppHubServer;

import static de.veldalin.bosch.toolbox2.news.NewsTest.waitFor;

@RunWith(RobolectricTestRunner.class)
public class PridaLorTest {

    /**
     * One application context serves the locale changes, the server's base URL and the
     * SharedPreferences lookup, so all of them see the same configuration.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Builds a new server on the hub base URL from resources, so the activity under test reaches
     * it without other setup. The measure app is offered in DE and AT and has German and English
     * names. The level app is offered only in US. So de_DE and de_AT show "Messen", and fr_FR
     * matches nothing. Each caller stops the server it gets in a finally block.
     */
    private AppHubServer server() throws Exception {
        return new AppHubServer(context.getString(R.string.app_hub_base_url), Arrays.asList(
                new AppHubServer.CatalogueApp("com.example.measure", "/icons/measure.png", Arrays.asList("DE", "AT"), Map.of("de", "Messen", "en", "Measure")),
                new AppHubServer.CatalogueApp("com.example.level", "/icons/level.png", Collections.singletonList("US"), Map.of("en", "Level"))));
    }

    /**
     * Blocks via waitFor until the container holds a fragment, since the hub adds its list
     * fragment after loading. It then measures and lays out the list at an exact 800 by 2400
     * pixels. Without that layout, findViewHolderForAdapterPosition finds no bound rows and
     * title() would fail.
     */
    private static RecyclerView list(PridaLorMainActivity hub, int container) throws Exception {
        waitFor(() -> hub.getSupportFragmentManager().findFragmentById(container) != null);
        Fragment fragment = hub.getSupportFragmentManager().findFragmentById(container);
        // The cast assumes the fragment's root view is the RecyclerView itself.
        RecyclerView list = (RecyclerView) fragment.getView();
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2400);
        return list;
    }

    /**
     * Only works for a row that list() has already laid out; an unbound row gives a null view
     * holder.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.text_app_title)).getText().toString();
    }

    /** The pro apps tile lists the country's apps from the app hub server; a tap offers the store or opens the app's link; offline the kept list, else the error view. */
    @Test
    public void tileListsTheCountrysAppsAndKeepsThemForOffline() throws Exception {
        // Under de_DE the measure app is offered, and its German label "Messen" is expected.
        LocaleUtils.setLocale(context, new Locale("de", "DE"));
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Taps the Home tile whose target is "pridalor". The activity intent it starts is reused
        // for every hub launch below, so each launch comes in the same way as a tile tap.
        for (Object tile : home.getTiles()) {
            if ("pridalor".equals(((HomeField) tile).target)) {
                ((HomeField) tile).cellView.performClick();
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        AppHubServer server = server();
        try {
            PridaLorMainActivity hub = Robolectric.buildActivity(PridaLorMainActivity.class, intent).setup().get();
            RecyclerView list = list(hub, R.id.phone_container);
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("Messen", title(list, 0));
            // The second row is the office entry; its title comes from a resource string, not from
            // the server.
            assertEquals(hub.getString(R.string.phase_out_office_on_appname), title(list, 1));
            // The store button of a catalogue row starts a market: details URI built from the
            // app's package name.
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_playstore).performClick();
            assertEquals("market://details?id=com.example.measure", shadowOf(hub).getNextStartedActivity().getDataString());
            // The open button of the office row starts the link held in resources.
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.button_open).performClick();
            assertEquals(hub.getString(R.string.phase_out_office_on_link), shadowOf(hub).getNextStartedActivity().getDataString());
        } finally {
            server.stop();
        }
        // The server is stopped, so this launch can only show the list kept from the online load
        // under de_DE.
        PridaLorMainActivity offline = Robolectric.buildActivity(PridaLorMainActivity.class, intent).setup().get();
        assertEquals("Messen", title(list(offline, R.id.phone_container), 0));

        // Nothing was kept for de_AT and no server is running, so the hub must end on its error
        // view.
        LocaleUtils.setLocale(context, new Locale("de", "AT"));
        PridaLorMainActivity nothing = Robolectric.buildActivity(PridaLorMainActivity.class, intent).setup().get();
        waitFor(() -> nothing.browserErrorView.getVisibility() == View.VISIBLE);
    }

    /** The tablet lists the apps in its list pane; a country the hub offers nothing for closes the hub. */
    @Test
    @Config(qualifiers = "sw720dp-land")
    public void tabletListsTheAppsOrClosesWithoutApps() throws Exception {
        AppHubServer server = server();
        try {
            LocaleUtils.setLocale(context, new Locale("de", "AT"));
            // The sw720dp-land qualifier selects the tablet layout, whose list pane is
            // R.id.fragmentList rather than phone_container.
            PridaLorMainActivityTablet hub = Robolectric.buildActivity(PridaLorMainActivityTablet.class).setup().get();
            waitFor(() -> hub.getSupportFragmentManager().findFragmentById(R.id.fragmentList) != null);
            RecyclerView list = (RecyclerView) hub.getSupportFragmentManager().findFragmentById(R.id.fragmentList).getView();
            // Two rows under de_AT: the measure app, which is offered in AT, plus the office
            // entry.
            assertEquals(2, list.getAdapter().getItemCount());

            // fr_FR matches no catalogue country, so the tablet hub finishes itself instead of
            // showing an empty list.
            LocaleUtils.setLocale(context, new Locale("fr", "FR"));
            PridaLorMainActivityTablet empty = Robolectric.buildActivity(PridaLorMainActivityTablet.class).setup().get();
            waitFor(empty::isFinishing);
        } finally {
            server.stop();
        }
    }

    /** Turning the screen hands the loaded list over again: the office entry is shown, and kept for offline, once. */
    @Test
    public void turningTheScreenKeepsOneOfficeEntry() throws Exception {
        LocaleUtils.setLocale(context, new Locale("de", "AT"));
        // Runs the same steps for the phone and the tablet activity. No tablet qualifier is set in
        // this test, and both types are read through phone_container.
        for (Class<? extends FragmentActivity> type : Arrays.asList(PridaLorMainActivity.class, PridaLorMainActivityTablet.class)) {
            // A new server is used for each type and is stopped as soon as the list fragment
            // appears. The recreated activity therefore gets its list from handed-over state, not
            // from a new download.
            AppHubServer server = server();
            ActivityController<? extends FragmentActivity> hub = Robolectric.buildActivity(type).setup();
            try {
                waitFor(() -> hub.get().getSupportFragmentManager().findFragmentById(R.id.phone_container) != null);
            } finally {
                server.stop();
            }
            // recreate() rebuilds the activity as a configuration change would. Idling the main
            // looper then runs the new instance's pending fragment work before the list is read.
            FragmentActivity turned = hub.recreate().get();
            ShadowLooper.idleMainLooper();
            RecyclerView list = (RecyclerView) turned.getSupportFragmentManager().findFragmentById(R.id.phone_container).getView();
            // The type name labels any failure. The count 2 means the measure app plus one office
            // entry; a third row would mean the office entry was added again to the handed-over
            // list.
            assertEquals(type.getSimpleName(), 2, list.getAdapter().getItemCount());
            // The list kept under the key "APP_HUB_CONTENT" plus "de_AT" must not contain the
            // office title, so the office entry is only added for display.
            assertFalse(context.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).getString("APP_HUB_CONTENTde_AT", "")
                    .contains(context.getString(R.string.phase_out_office_on_appname)));
        }
    }
}
