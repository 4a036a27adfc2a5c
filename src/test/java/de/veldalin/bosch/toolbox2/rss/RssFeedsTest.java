/*
 * Drives the Facebook and YouTube feed screens in Robolectric against a local FeedServer built
 * from the mutable posts and videos lists. It then checks what the list adapters show and which
 * requests the server logged. Each test sets a locale and builds an activity, then runs the queued
 * RssService by hand with runFeedService, because Robolectric only records started services.
 * Between loads the tests change the lists, seed the rssy.cache file or the preferences, or pull
 * the list down. After each test, stop shuts down any server that was started.
 */
package de.veldalin.bosch.toolbox2.rss;

import static de.veldalin.bosch.toolbox2.news.NewsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rss.activity.FacebookRssFeedActivity;
import de.veldalin.bosch.toolbox2.rss.activity.YoutubeRssFeedActivity;
import de.veldalin.bosch.toolbox2.rss.adapter.RssAdapter;
import de.veldalin.bosch.toolbox2.rss.model.YoutubePost;
import de.veldalin.bosch.toolbox2.rss.service.RssService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import locale.LocaleUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import servers.FeedServer;

/** The Facebook and YouTube feed screens, fed by RssService from the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RssFeedsTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The test appends to this list before a pull and expects the reload to show the new post; the
     * es_AR post must never reach the pt_BR page.
     */
    private final List<FeedServer.Post> posts = new ArrayList<>(Arrays.asList(
            new FeedServer.Post("pt_BR", "10_1", "status", "Nova serra", null, 1_700_000_300L, 5, 2),
            new FeedServer.Post("pt_BR", "10_2", "photo", "Foto da obra", "http://m.example/obra", 1_700_000_200L, 3, 0),
            new FeedServer.Post("pt_BR", "10_3", "status", "", null, 1_700_000_100L, 0, 0),
            new FeedServer.Post("es_AR", "20_1", "status", "Sierra nueva", null, 1_700_000_300L, 0, 0)));
    /**
     * Both videos share one channel name; the screen is expected to list v1 (newer date string)
     * before v2.
     */
    private final List<FeedServer.Video> videos = new ArrayList<>(Arrays.asList(
            new FeedServer.Video("BoschProfessionalDE", "v1", "Akkuschrauber", "Im Test", "2024-05-02T10:00:00.000Z", 1200, 30),
            new FeedServer.Video("BoschProfessionalDE", "v2", "Laser", "Messen", "2024-04-01T10:00:00.000Z", 800, 12)));
    /**
     * Stays null in tests that never call start(), which is why stop() checks it.
     */
    private FeedServer server;

    private FeedServer start() throws Exception {
        // Uses the app's base_url resource, so the screens' requests land on this server; call it
        // before building a screen that loads a feed.
        server = new FeedServer(app.getString(R.string.base_url), posts, videos);
        return server;
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** Runs the RssService the screen started, as the host would. */
    private void runFeedService() {
        // The assert makes sure the next recorded start is RssService and not some other service,
        // so each call handles exactly one start made by the screen.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(RssService.class.getName(), intent.getComponent().getClassName());
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, so the fetch runs
        // as it would when the system starts the service.
        Robolectric.buildService(RssService.class, intent).create().startCommand(0, 1);
    }

    private static PullToRefreshListView list(Activity activity) {
        return activity.findViewById(R.id.pull_to_refresh_listview);
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pullDown(View list) {
        // All events share one timestamp; the finger goes down at y=10 and then makes sixty moves
        // of 20 px, ending at y=1200.
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 1200; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 1200, 0));
    }

    private static RssAdapter<?> adapter(Activity activity) {
        // A ListView with header views wraps its adapter in a HeaderViewListAdapter, so the
        // RssAdapter has to be unwrapped.
        return (RssAdapter<?>) ((HeaderViewListAdapter) list(activity).getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static String row(Activity activity, int position, int id) {
        ListView listView = list(activity).getRefreshableView();
        // Passing a null convertView inflates a fresh row, and its text shows exactly what the
        // user would see at that position.
        return ((TextView) adapter(activity).getView(position, null, listView).findViewById(id)).getText().toString();
    }

    @Test
    public void facebookFeedFillsReloadsOnPullAndIsCachedForTheNextStart() throws Exception {
        start();
        LocaleUtils.setLocale(app, new Locale("pt", "BR"));
        // setup() takes the screen through create, start and resume, during which it queues
        // RssService; runFeedService checks this.
        ActivityController<FacebookRssFeedActivity> controller = Robolectric.buildActivity(FacebookRssFeedActivity.class).setup();
        FacebookRssFeedActivity activity = controller.get();
        runFeedService();
        // The country's page, newest first; a status without text is left out.
        waitFor(() -> adapter(activity).getCount() == 2);
        assertTrue(server.requests.get(0).startsWith("GET /boschFeed.html?locale=pt_BR&fields="));
        // The query must end with a page size of 21.
        assertTrue(server.requests.get(0).endsWith("&limit=21"));
        assertEquals("Nova serra", row(activity, 0, R.id.rss_tv_message));
        // "2" is the last numeric field of post 10_1.
        assertEquals("2", row(activity, 0, R.id.rss_tv_addit_3));
        assertEquals("Foto da obra", row(activity, 1, R.id.rss_tv_message));

        // A pull reloads the page from the top.
        posts.add(new FeedServer.Post("pt_BR", "10_4", "link", "", "http://m.example/novo", 1_700_000_400L, 0, 0));
        // Post 10_4 has the newest timestamp and no text but does have a link, so it is kept,
        // sorted first, and its link is shown as the message.
        pullDown(list(activity));
        runFeedService();
        waitFor(() -> adapter(activity).getCount() == 3);
        assertEquals("http://m.example/novo", row(activity, 0, R.id.rss_tv_message));
        // The refresh indicator must be cleared once the reloaded data arrives.
        assertFalse(list(activity).isRefreshing());

        // The posts shown are kept in the cache and shown at the next start before the feed answers.
        controller.pause().stop().destroy();
        // The service is not run for this screen, so its three rows can only come from the cache
        // the first screen left behind.
        FacebookRssFeedActivity next = Robolectric.buildActivity(FacebookRssFeedActivity.class).setup().get();
        assertEquals(3, adapter(next).getCount());
    }

    @Test
    public void youtubeFeedFillsFromTheChannelUploadsAndReloadsOnPull() throws Exception {
        start();
        LocaleUtils.setLocale(app, new Locale("de", "DE"));
        YoutubeRssFeedActivity activity = Robolectric.buildActivity(YoutubeRssFeedActivity.class).setup().get();
        // The YouTube screen starts its service after setup, so the test waits for the service to
        // appear; peekNextStartedService does not consume the start.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        runFeedService();
        waitFor(() -> adapter(activity).getCount() == 2);
        // The first request resolves the channel from its user name before any uploads are
        // fetched.
        assertTrue(server.requests.get(0).startsWith("GET /youtube/v3/channels?part=contentDetails&forUsername=BoschProfessionalDE&key="));
        assertEquals("Akkuschrauber", row(activity, 0, R.id.rss_tv_title));
        // "1200" is the first numeric field of v1, and "12" below is the last numeric field of v2.
        assertEquals("1200", row(activity, 0, R.id.rss_tv_addit_2));
        assertEquals("12", row(activity, 1, R.id.rss_tv_addit_3));

        // A pull reloads the first page of the uploads; the playlist found first is kept.
        videos.add(0, new FeedServer.Video("BoschProfessionalDE", "v3", "Neu", "", "2024-06-01T10:00:00.000Z", 1, 0));
        // Marks where the pull's requests begin, so the checks below ignore the first load.
        int before = server.requests.size();
        pullDown(list(activity));
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        runFeedService();
        waitFor(() -> adapter(activity).getCount() == 3);
        assertEquals("Neu", row(activity, 0, R.id.rss_tv_title));
        // The reload asks for the uploads playlist with a page size of 10 and makes no /channels
        // call, which shows the playlist id was kept.
        assertTrue(server.requests.stream().skip(before).anyMatch(r -> r.startsWith("GET /youtube/v3/playlistItems?part=snippet&maxResults=10&playlistId=UUBoschProfessionalDE")));
        assertTrue(server.requests.stream().skip(before).noneMatch(r -> r.contains("/channels")));
    }

    /** A pull that gets no answer from the feed keeps the cached videos and ends the pull. */
    @Test
    public void youtubeFeedKeepsItsVideosWhenTheFeedDoesNotAnswer() throws Exception {
        // With a stored playlist id the screen can skip the channel lookup, and because no server
        // is started, every fetch in this test gets no answer.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("playlistID", "UUBoschProfessionalDE").commit();
        File cache = new File(app.getFilesDir(), "rssy.cache");
        // The cache file holds a serialized ArrayList of posts; here it is one default
        // YoutubePost.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cache))) {
            out.writeObject(new ArrayList<>(Arrays.asList(new YoutubePost())));
        }
        YoutubeRssFeedActivity youtube = Robolectric.buildActivity(YoutubeRssFeedActivity.class).setup().get();
        pullDown(list(youtube));
        // The pull has to end on its own even though the fetch fails.
        waitFor(() -> !list(youtube).isRefreshing());
        assertTrue(cache.exists());
        assertEquals(1, adapter(youtube).getCount());
    }

    @Test
    public void feedsWithoutAPageOrChannelShowTheErrorOrAnEmptyList() throws Exception {
        start();
        // No Facebook page for the country: the feed request fails and the screen says so.
        LocaleUtils.setLocale(app, new Locale("fr", "FR"));
        FacebookRssFeedActivity facebook = Robolectric.buildActivity(FacebookRssFeedActivity.class).setup().get();
        runFeedService();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.rss_error_updating_feed), ShadowToast.getTextOfLatestToast());
        // A failed first load leaves the list with no rows.
        assertEquals(0, adapter(facebook).getCount());

        // No YouTube channel for the country: the cached videos are dropped and no feed is loaded.
        File cache = new File(app.getFilesDir(), "rssy.cache");
        // The cache is written only after the Facebook part, so it can only be used by the YouTube
        // screen.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(cache))) {
            out.writeObject(new ArrayList<>(Arrays.asList(new YoutubePost())));
        }
        YoutubeRssFeedActivity youtube = Robolectric.buildActivity(YoutubeRssFeedActivity.class).setup().get();
        // The YouTube screen deletes the cache when its country has no channel.
        waitFor(() -> !cache.exists());
        assertEquals(0, adapter(youtube).getCount());
        // Index 1, because request 0 was the Facebook fetch; the channel name ends in the country
        // code.
        assertTrue(server.requests.get(1).contains("forUsername=BoschProfessionalFR"));
        // Null, because the Facebook start was already consumed by runFeedService and the YouTube
        // screen queued none.
        assertNull(shadowOf(app).peekNextStartedService());
    }
}
