package de.veldalin.bosch.toolbox2.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.activity.BrowserActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponMyDataActivity;
import de.veldalin.bosch.toolbox2.helper.AudioRecorder;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.home.HomeFaqMenu;
import de.veldalin.bosch.toolbox2.powertools.BookmarksActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Screens of older versions that nothing routes to start when the host starts them (issue 14). */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Test
    public void olderWebPagesLoadTheirLocalizedAddress() {
        LocaleDelegate.setPreferenceLocale(ApplicationProvider.getApplicationContext(), Locale.GERMANY);
        List<Class<? extends BrowserActivity>> pages = Arrays.asList(Contact.class, ContactTablet.class,
                BoschPromo.class, BoschPromoTablet.class, Tools.class, DealerTablet.class,
                ServiceCenterTablet.class, SparePartsTablet.class, Service.class, ServiceTablet.class);
        for (Class<? extends BrowserActivity> type : pages) {
            BrowserActivity page = Robolectric.buildActivity(type).setup().get();
            WebView webView = page.browserView.getWebView();
            assertEquals(type.getSimpleName(), page.getUrl(), Shadows.shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void olderScreensShowTheirContent() {
        List<Class<? extends Activity>> screens = Arrays.asList(Campaign.class, LocaleActivity.class, HomeFaqMenu.class, AudioRecorder.class, BookmarksActivity.class,
                CouponMyDataActivity.class);
        for (Class<? extends Activity> type : screens) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            assertNotNull(type.getSimpleName(), screen.findViewById(android.R.id.content));
            assertFalse(type.getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void dustGameLauncherHandsOverToTheGameOrTheStoreAndCloses() {
        DustGameLauncher launcher = Robolectric.buildActivity(DustGameLauncher.class).setup().get();
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertTrue(next.getDataString().contains("com.bosch.dustfighter"));
        assertTrue(launcher.isFinishing());
    }
}
