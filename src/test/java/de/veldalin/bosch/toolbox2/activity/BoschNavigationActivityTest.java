/*
 * Drives the navigation drawer of Home and the legal menu of HomeTablet and checks which screen or
 * intent each entry produces. tapDrawerEntry finds the row whose sortOrder equals the navigation
 * id, lays out the drawer so that row has a view holder, clears earlier started intents and clicks
 * it, so each call returns only what that click started, or null. The locale-dependent tests save
 * a locale before building the screen, and the data protection test rebuilds Home once per locale.
 */
package de.veldalin.bosch.toolbox2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import androidx.recyclerview.widget.RecyclerView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LegalViewUtils;
import de.veldalin.bosch.toolbox2.browser.BrowserView;
import de.veldalin.bosch.toolbox2.general.privacy.WebviewActivity;
import de.veldalin.bosch.toolbox2.general.privacy.WebviewTabletActivity;
import de.veldalin.bosch.toolbox2.general.settings.ImprintActivity;
import de.veldalin.bosch.toolbox2.general.settings.SettingsActivity;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;

import java.util.Locale;

import locale.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoschNavigationActivityTest {

    /** Taps the drawer row whose navigation id is itemId and returns the screen it started. */
    private static Intent tapDrawerEntry(Home home, int itemId) {
        RecyclerView drawer = home.findViewById(R.id.navigationView);
        HomeFieldAdapter adapter = (HomeFieldAdapter) drawer.getAdapter();
        int row = 0;
        // Linear search with no bound check, so the id must belong to some row or the loop runs
        // past the end of the items.
        while (((HomeField) adapter.items.get(row)).sortOrder != itemId) {
            row++;
        }
        // A RecyclerView creates view holders only during layout; without the scroll, measure and
        // layout at 800x1600, findViewHolderForAdapterPosition would return null for the row.
        drawer.scrollToPosition(row);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 1600);
        // Clearing drops intents from Home's startup or an earlier tap, so the result belongs to
        // this click alone.
        Shadows.shadowOf(home).clearNextStartedActivities();
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Runs work the click posted to the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    /** The drawer lists the tiles plus the fixed entries; Settings opens and Home is finished. */
    @Test
    public void drawerOpensSettings() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Intent next = tapDrawerEntry(home, BoschNavigationActivity.NAVDRAWER_ITEM_SETTINGS);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** Without a bundled imprint page for the country, the phone opens the imprint screen. */
    @Test
    public void drawerImprintWithoutAssetOpensImprintScreen() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Intent next = tapDrawerEntry(home, BoschNavigationActivity.NAVDRAWER_ITEM_IMPRINT);
        assertEquals(ImprintActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Feedback composes a mail with the app version; without a mail app a toast says so. */
    @Test
    public void drawerFeedbackComposesMail() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // With no app resolving mailto: the tap starts nothing, so the helper returns null and
        // only the toast appears.
        assertNull(tapDrawerEntry(home, BoschNavigationActivity.NAVDRAWER_ITEM_FEEDBACK));
        assertEquals(home.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast());

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // Registering a resolver for ACTION_SENDTO mailto: makes the package manager report a mail
        // app, so the second tap starts the compose intent.
        Shadows.shadowOf(home.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        Intent mail = tapDrawerEntry(home, BoschNavigationActivity.NAVDRAWER_ITEM_FEEDBACK);
        assertEquals(home.getString(R.string.email_feedback), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // "1.0" is the version name that IntroTest also sees stored as TOOLBOX_VERSION.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("V. 1.0"));
    }

    /** Korea gets its own legal entries, opened in the web view. */
    @Test
    public void koreanLegalNoticeOpensWebView() {
        // The Korean locale is saved before Home is built.
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("ko", "KR"));
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Intent next = tapDrawerEntry(home, BoschNavigationActivity.NAVDRAWER_ITEM_LEGAL_NOTICE);
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("webview_link").endsWith("/ko/imprint/"));
    }

    /** Data protection opens the bundled statement of the app's language, else the English one; Korea its own. */
    @Test
    public void drawerDataProtectionOpensTheBundledStatement() throws Exception {
        // Read in triples of language, country and expected statement suffix: fr_BE gives fr,
        // ja_JP falls back to en and ko_KR gives ko.
        String[] expected = {"fr", "BE", "fr", "ja", "JP", "en", "ko", "KR", "ko"};
        for (int i = 0; i < expected.length; i += 3) {
            LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale(expected[i], expected[i + 1]));
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            Intent next = tapDrawerEntry(home, BoschNavigationActivity.NAVDRAWER_ITEM_DATA_PROTECTION);
            assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
            String page = "eshop_privacy_statement/PrivacyStatement_eShop_" + expected[i + 2] + ".html";
            assertEquals("file:///android_asset/" + page, next.getStringExtra("webview_link"));
            // Opening the asset throws an IOException if the page is not bundled, so a link to a
            // missing file fails the test here.
            home.getAssets().open(page).close();
            // The same intent is then given to WebviewActivity to check that the link actually
            // reaches its web view.
            WebviewActivity statement = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
            assertEquals("file:///android_asset/" + page, Shadows.shadowOf(
                    ((BrowserView) statement.findViewById(R.id.privacy_webview)).getWebView()).getLastLoadedUrl());
        }
    }

    /** The legal menu of the device screens opens the statement in the tablet web view. */
    @Test
    @Config(qualifiers = "sw720dp-land")
    public void legalMenuOpensTheStatementOnTablets() {
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("de", "DE"));
        HomeTablet home = Robolectric.buildActivity(HomeTablet.class).setup().get();
        // The popup handler is called directly with a fake menu item carrying the data protection
        // id, without showing the popup.
        LegalViewUtils.onLegalPopupItemClick(home, new RoboMenuItem(de.veldalin.bosch.toolbox2.boschdevice.R.id.action_data_protection));
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        WebviewTabletActivity statement = Robolectric.buildActivity(WebviewTabletActivity.class, next).setup().get();
        assertEquals("file:///android_asset/eshop_privacy_statement/PrivacyStatement_eShop_de.html", Shadows.shadowOf(
                ((BrowserView) statement.findViewById(R.id.privacy_webview)).getWebView()).getLastLoadedUrl());
    }
}
