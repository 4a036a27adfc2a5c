/*
 * Builds screens of older versions directly with Robolectric and checks what each does on start:
 * web pages load the address their getUrl returns, plain screens show content without finishing,
 * URL launchers open a locale-dependent address and finish, the teaser and the tutorial base react
 * to back and help. The locale is saved through LocaleDelegate before each build; the launch
 * helper clears the default shared preferences instead when no locale is given. TutorialScreen is
 * a minimal subclass so the tutorial base can be started at all.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BrowserActivity;
import de.veldalin.bosch.toolbox2.activity.TutorialCalnenixFragmentActivity;
import de.veldalin.bosch.toolbox2.activity.UrlLauncher;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponMyDataActivity;
import de.veldalin.bosch.toolbox2.helper.AudioRecorder;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.HomeFaqMenu;
import de.veldalin.bosch.toolbox2.powertools.BookmarksActivity;
import de.veldalin.bosch.toolbox2.view.ComingSoonTeaserActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Screens of older versions that nothing routes to start when the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Test
    public void olderWebPagesLoadTheirLocalizedAddress() {
        // Locale.GERMANY, de_DE, is saved before any page is built.
        LocaleDelegate.setPreferenceLocale(ApplicationProvider.getApplicationContext(), Locale.GERMANY);
        List<Class<? extends BrowserActivity>> pages = Arrays.asList(Contact.class, ContactTablet.class,
                BoschPromo.class, BoschPromoTablet.class, Tools.class, DealerTablet.class,
                ServiceCenterTablet.class, SparePartsTablet.class, Service.class, ServiceTablet.class);
        for (Class<? extends BrowserActivity> type : pages) {
            BrowserActivity page = Robolectric.buildActivity(type).setup().get();
            WebView webView = page.browserView.getWebView();
            // Compared with the page's own getUrl, so this checks that the page loads what it
            // reports, not a fixed address; the simple class name is the failure message.
            assertEquals(type.getSimpleName(), page.getUrl(), Shadows.shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void olderScreensShowTheirContent() {
        List<Class<? extends Activity>> screens = Arrays.asList(Campaign.class, LocaleActivity.class, HomeFaqMenu.class, AudioRecorder.class, BookmarksActivity.class,
                CouponMyDataActivity.class);
        for (Class<? extends Activity> type : screens) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // The content frame is looked up after setup, so an exception during create fails the
            // test with the class name as message.
            assertNotNull(type.getSimpleName(), screen.findViewById(android.R.id.content));
            assertFalse(type.getSimpleName(), screen.isFinishing());
        }
    }

    /** A recording that a pause stopped leaves the button ready for a new recording. */
    @Test
    public void audioRecorderRecordsAgainAfterAPauseStoppedTheRecording() {
        // The controller is kept so the pause and resume below go through the lifecycle.
        ActivityController<AudioRecorder> controller = Robolectric.buildActivity(AudioRecorder.class).setup();
        AudioRecorder recorder = controller.get();
        // The first click starts a recording, which the pause then stops.
        recorder.findViewById(R.id.audio_rec_button).performClick();
        controller.pause().resume();
        recorder.findViewById(R.id.audio_rec_button).performClick();
        // After pause and resume a second click must start recording again instead of acting as
        // stop.
        assertTrue(recorder.recording);
        assertFalse(recorder.isFinishing());
    }

    @Test
    public void dustGameLauncherHandsOverToTheGameOrTheStoreAndCloses() {
        DustGameLauncher launcher = Robolectric.buildActivity(DustGameLauncher.class).setup().get();
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        // The game's package name appears in whichever intent is started, the game itself or its
        // store entry.
        assertTrue(next.getDataString().contains("com.bosch.dustfighter"));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void socialAndEcLaunchersOpenTheirPageForTheCountryAndClose() {
        // pt_BR gets a country page, while de_DE and no saved locale both get the same fallback
        // address.
        assertEquals("http://www.facebook.com/boschferramentas", launch(Facebook.class, new Locale("pt", "BR")));
        assertEquals("https://www.facebook.com/BoschToolsNA", launch(Facebook.class, Locale.GERMANY));
        assertEquals("https://www.facebook.com/BoschToolsNA", launch(Facebook.class, null));
        assertEquals("http://www.youtube.com/boschferramentas", launch(Youtube.class, new Locale("pt", "BR")));
        assertEquals("http://www.youtube.com/boschherramientas", launch(Youtube.class, new Locale("es", "MX")));
        assertEquals("http://www.youtube.com/boschtoolsna", launch(Youtube.class, Locale.US));
        assertEquals("https://twitter.com/boschtoolsna", launch(Twitter.class, Locale.US));
        assertEquals("http://promo-site.example/ecclub/member/index.asp", launch(EcMembers.class, Locale.US));
        assertEquals("http://www.promo-site.example/hvac", launch(EcTool.class, Locale.US));
    }

    /**
     * Saves the locale or clears the preferences, builds the launcher, asserts a VIEW intent and a
     * finishing screen and returns the opened address.
     */
    private static String launch(Class<? extends UrlLauncher> type, Locale locale) {
        if (locale == null) {
            // clear() removes every default preference, not just the locale, and commit() makes
            // that visible before the launcher is built.
            PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit().clear().commit();
        } else {
            LocaleDelegate.setPreferenceLocale(ApplicationProvider.getApplicationContext(), locale);
        }
        UrlLauncher page = Robolectric.buildActivity(type).setup().get();
        Intent browser = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(type.getSimpleName(), page.isFinishing());
        return browser.getDataString();
    }

    @Test
    public void comingSoonTeaserShowsTheTileTextsAndClosesToHome() {
        Intent floodlight = new Intent(ApplicationProvider.getApplicationContext(), ComingSoonTeaserActivity.class)
                .putExtra("tile", "floodlight");
        ComingSoonTeaserActivity teaser = Robolectric.buildActivity(ComingSoonTeaserActivity.class, floodlight).setup().get();
        assertEquals(teaser.getString(R.string.title_floodlight), teaser.getTitle().toString());
        assertEquals(teaser.getString(R.string.comingsoon_floodlight_title),
                ((TextView) teaser.findViewById(R.id.teaser_title)).getText().toString());
        // Back starts Home and finishes the teaser.
        teaser.onBackPressed();
        assertEquals(Home.class.getName(), Shadows.shadowOf(teaser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(teaser.isFinishing());

        // The copied intent keeps the component and only replaces the tile extra with mytools.
        Intent myTools = new Intent(floodlight).putExtra("tile", "mytools");
        teaser = Robolectric.buildActivity(ComingSoonTeaserActivity.class, myTools).setup().get();
        assertEquals(teaser.getString(R.string.comingsoon_mytools_title),
                ((TextView) teaser.findViewById(R.id.teaser_title)).getText().toString());
    }

    /** The smallest screen on the older tutorial base, which no first-commit screen extends. */
    public static class TutorialScreen extends TutorialCalnenixFragmentActivity {
        /**
         * Borrows the teaser layout, since the base only needs some layout to inflate.
         */
        @Override
        protected int getLayoutId() {
            return R.layout.activity_coming_soon_teaser;
        }

        /**
         * The help button must open this class, which the last test asserts.
         */
        @Override
        public Class<?> getHelpActivityClass() {
            return HomeFaqMenu.class;
        }

        /**
         * No video, so null is returned.
         */
        @Override
        public String getVideoUrl() {
            return null;
        }
    }

    @Test
    public void olderTutorialBaseClosesItsTutorialOnBackAndOpensHelp() {
        TutorialScreen screen = Robolectric.buildActivity(TutorialScreen.class).setup().get();
        // commitNow adds the fragment under the tag "tFragment" synchronously, before back is
        // pressed.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment(), "tFragment").commitNow();
        // true means the base consumed back to close the tutorial instead of leaving the screen.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The removal back triggered may still be pending; without executing it the fragment would
        // still be found.
        screen.getSupportFragmentManager().executePendingTransactions();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("tFragment"));

        // The cast to View picks the View overload; a null view is enough to open help.
        screen.onHelpSectionClicked((View) null);
        assertEquals(HomeFaqMenu.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
