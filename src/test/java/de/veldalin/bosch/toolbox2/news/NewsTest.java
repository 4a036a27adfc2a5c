/*
 * Robolectric test of the home screen's news tile, run against a local NewsServer. With a German
 * locale, the tile takes a German banner, loads its two images and its text, and on a click opens
 * a news page whose URL names the country and language. With an Italian locale the server has
 * nothing for the country, so the tile keeps its default URL and no tag. Banner fetching and image
 * loading finish asynchronously, so waitFor polls while running the main looper. openNewsTile
 * turns a tile click into a started NewsActivity and reads the URL its web view loaded.
 */
package de.veldalin.bosch.toolbox2.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.model.HomeField;
import de.veldalin.bosch.toolbox2.news.data.AppDatabase;
import de.veldalin.bosch.toolbox2.news.model.NewsBanner;
import de.veldalin.bosch.toolbox2.news.views.NewsActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import locale.LocaleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import servers.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Polls up to 200 times at 50 ms, about 10 s in all, and idles the main looper each round so
     * results posted to the UI thread can run. The closing assert makes a condition that never
     * came true fail the test instead of returning quietly.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private String openNewsTile(Home home, HomeField news) {
        // Dropping earlier started activities makes the next read return the intent from this
        // click, not a leftover one.
        shadowOf(home).clearNextStartedActivities();
        news.cellView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The activity is built from the clicked tile's own intent, so its extras decide which URL
        // the web view loads.
        NewsActivity page = Robolectric.buildActivity(NewsActivity.class, next).setup().get();
        return shadowOf(page.browserView.getWebView()).getLastLoadedUrl();
    }

    /**
     * Reads the middle pixel of the view's bitmap; a drawable that is not a BitmapDrawable throws
     * ClassCastException here. Real pixel values need the NATIVE graphics mode set on the test.
     */
    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The news server's banner for the country lands on the news tile (its images through Glide, its text), which then opens the country's news page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerOfTheCountryShowsOnTheTileWhichOpensTheNews() throws Exception {
        // Both entries list DE, and the German assertions below expect the first entry; the second
        // has only English text.
        NewsServer server = new NewsServer(context.getString(R.string.news_base_url), Arrays.asList(
                new NewsServer.News(Arrays.asList("DE", "AT"), Map.of("de", "Neue Akkus", "en", "New batteries"),
                        Map.of("de", "Jetzt mit 20 % mehr Laufzeit", "en", "Now 20 % longer runtime"), 2, "/img/akku"),
                new NewsServer.News(Collections.singletonList("DE"), Map.of("en", "Older"), Map.of("en", "Old text"), 1, "/img/old")));
        try {
            // Clearing the static instance makes Home create a new database for this test's
            // application instead of reusing one left by another test.
            AppDatabase.instance = null;
            LocaleUtils.setLocale(context, new Locale("de", "DE"));
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            HomeField news = (HomeField) home.getTiles().get(0);
            // The banner arrives asynchronously and sets the tile's tag, so the tag stays null
            // until then.
            waitFor(() -> news.tag != null);
            assertEquals("Neue Akkus", ((NewsBanner) news.tag).title);
            ImageView signet = news.cellView.findViewById(R.id.home_field_signet);
            waitFor(() -> signet.getDrawable() instanceof BitmapDrawable);
            // The icon and the signet show different images, and their centre pixels tell them
            // apart.
            assertEquals(Color.BLUE, centre(news.cellView.findViewById(R.id.home_field_icon)));
            assertEquals(Color.RED, centre(signet));
            TextView text = news.cellView.findViewById(R.id.home_field_title);
            assertEquals(View.VISIBLE, text.getVisibility());
            assertEquals("Jetzt mit 20 % mehr Laufzeit", text.getText().toString());
            // The de_DE locale yields country=DE and lang=DE in the page URL.
            assertEquals("https://www.toolshop.example/news?country=DE&lang=DE", openNewsTile(home, news));

            // No news for the country: the tile keeps its default art and page.
            LocaleUtils.setLocale(context, new Locale("it", "IT"));
            // Without a banner nothing on the tile changes, so the server's request count is the
            // only sign that the new Home has asked it.
            int requests = server.requests;
            home = Robolectric.buildActivity(Home.class).setup().get();
            waitFor(() -> server.requests > requests);
            HomeField none = (HomeField) home.getTiles().get(0);
            // No entry lists IT, so the tag stays null and the tile falls back to the default URL
            // resource.
            assertEquals(null, none.tag);
            assertEquals(context.getString(R.string.news_default_url), openNewsTile(home, none));
            assertTrue(context.getString(R.string.news_default_url).startsWith("https://"));
        } finally {
            // Stopping in finally frees the server's port even when an assertion fails.
            server.stop();
        }
    }
}
