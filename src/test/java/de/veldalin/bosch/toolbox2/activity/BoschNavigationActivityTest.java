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
import de.veldalin.bosch.toolbox2.general.privacy.WebviewActivity;
import de.veldalin.bosch.toolbox2.general.settings.ImprintActivity;
import de.veldalin.bosch.toolbox2.general.settings.SettingsActivity;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.model.HomeField;

import java.util.Locale;

import locale.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoschNavigationActivityTest {

    /** Taps the drawer row whose navigation id is itemId and returns the screen it started. */
    private static Intent tapDrawerEntry(Home home, int itemId) {
        RecyclerView drawer = home.findViewById(R.id.navigationView);
        HomeFieldAdapter adapter = (HomeFieldAdapter) drawer.getAdapter();
        int row = 0;
        while (((HomeField) adapter.items.get(row)).sortOrder != itemId) {
            row++;
        }
        drawer.scrollToPosition(row);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 800, 1600);
        Shadows.shadowOf(home).clearNextStartedActivities();
        drawer.findViewHolderForAdapterPosition(row).itemView.performClick();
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
        assertNull(tapDrawerEntry(home, BoschNavigationActivity.NAVDRAWER_ITEM_FEEDBACK));
        assertEquals(home.getString(R.string.no_email_app), ShadowToast.getTextOfLatestToast());

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        Shadows.shadowOf(home.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        Intent mail = tapDrawerEntry(home, BoschNavigationActivity.NAVDRAWER_ITEM_FEEDBACK);
        assertEquals(home.getString(R.string.email_feedback), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("V. 1.0"));
    }

    /** Korea gets its own legal entries, opened in the web view. */
    @Test
    public void koreanLegalNoticeOpensWebView() {
        LocaleUtils.setLocale(ApplicationProvider.getApplicationContext(), new Locale("ko", "KR"));
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Intent next = tapDrawerEntry(home, BoschNavigationActivity.NAVDRAWER_ITEM_LEGAL_NOTICE);
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("webview_link").endsWith("/ko/imprint/"));
    }
}
