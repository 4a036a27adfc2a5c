/*
 * Robolectric tests of the power tools and accessories tile. They cover catalogue and search URLs
 * on phone and tablet, tablet back navigation, and the browser footer, which follows the HTML a
 * page reports through PageReader. They also cover sharing, the dust guard page with its barcode
 * scanner fed synthetic NV21 frames, and the bookmarks list, which checks each page before opening
 * it. open saves the de_DE locale before building a screen, so every URL carries German country
 * and language. waitFor and bookmarkChecked run the main looper while background work finishes.
 * Tests that need the catalogue call startCatalogue, and the @After method stops it.
 */
package de.veldalin.bosch.toolbox2.powertools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;
import de.veldalin.bosch.toolbox2.powertools.data.Bookmark;
import de.veldalin.bosch.toolbox2.powertools.scanner.ScannerActivity;
import de.veldalin.bosch.toolbox2.powertools.tablet.PowerToolsAndAccessoriesTablet;
import de.veldalin.bosch.toolbox2.powertools.util.BookmarkStorageHandler;

import fragments.BrowserFragmentBase;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import servers.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
public class PowerToolsAndAccessoriesTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Stays null unless startCatalogue ran, which is why stopCatalogue checks for null.
     */
    private CatalogueServer server;

    /** The catalogue stand-in on base_url's port, which other suites' servers may hold for a moment. */
    private void startCatalogue() throws Exception {
        // Retries every 100 ms while the port is taken, 301 attempts and about 30 s of sleep in
        // all. It rethrows the BindException after the last attempt, and the loop ends as soon as
        // a constructor call succeeds.
        for (int i = 0; server == null; i++) {
            try {
                // Maps EAN 4059952532363 to product id 2608000, the id the dust guard test expects
                // in its final URL.
                server = new CatalogueServer(context.getString(R.string.base_url), Map.of("4059952532363", "2608000"));
            } catch (java.net.BindException e) {
                if (i == 300) throw e;
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stopCatalogue() {
        if (server != null) server.stop();
    }

    /**
     * Up to 500 rounds of 10 ms, about 5 s, idling the main looper each time; the closing assert
     * fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A camera preview frame (NV21) showing the EAN-13 barcode. */
    private static byte[] frame(Camera camera, String ean) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The barcode spans the full preview width and half its height.
        BitMatrix bars = new EAN13Writer().encode(ean, BarcodeFormat.EAN_13, size.width, size.height / 2);
        // NV21 holds width×height luma bytes followed by half as many interleaved chroma bytes; a
        // 640×480 preview needs 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Filling with 255 makes the whole image white, chroma bytes included, before the bars are
        // drawn.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                // Only the luma plane is written. The offset of height/4 rows centres the bars
                // vertically, from row height/4 to 3·height/4, with black as 0 and white as 255.
                frame[(y + size.height / 4) * size.width + x] = bars.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    private String productUrl(String id) {
        // The dust guard page URL with a selected product id; the scanner test and the bookmark
        // tests compare against this exact shape.
        return context.getString(R.string.base_url) + "embedded.html?d=android&p=dustguard&l=de_DE&s=selected&id=" + id;
    }

    private <T extends PTParentActivity> T open(Class<T> screen) {
        // Saving the locale before setup makes the screen build its URLs for de_DE.
        LocaleHelper.persist(context, "de_DE");
        return Robolectric.buildActivity(screen, new Intent(context, screen).putExtra("tile", "tools_and_accessories")).setup().get();
    }

    private static void search(PTParentActivity screen, String query) {
        EditText field = screen.findViewById(R.id.edit_search_pt);
        field.setText(query);
        // Sends the keyboard's search action, as pressing the search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void catalogueButtonOpensTheLocalizedCataloguePage() {
        PowerToolsAndAccessories screen = open(PowerToolsAndAccessories.class);
        screen.findViewById(R.id.label_accessories).performClick();
        // The phone screen starts a separate browser activity, so it is built from the started
        // intent to read its URL.
        PowerToolsBrowser browser = Robolectric.buildActivity(PowerToolsBrowser.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("https://www.toolshop.example/accessories?country=DE&lang=DE", shadowOf(browser.webView).getLastLoadedUrl());

        // Once a word is typed, the clear button shows its image and empties the field.
        EditText field = screen.findViewById(R.id.edit_search_pt);
        field.setText("akku");
        android.widget.ImageButton clear = screen.findViewById(R.id.button_clear);
        // isShown is true only when the button and its parents are visible and attached.
        assertTrue(clear.isShown() && clear.getDrawable() != null);
        clear.performClick();
        assertEquals("", field.getText().toString());
        search(screen, "akku bohrer");
        browser = Robolectric.buildActivity(PowerToolsBrowser.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The query's space becomes '+', and this search URL carries country and language in lower
        // case, unlike the catalogue page URL.
        assertEquals("https://www.tool-catalog.example/search?country=de&lang=de&q=akku+bohrer", shadowOf(browser.webView).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "de-rDE-sw720dp-land")
    public void tabletShowsTheSearchInItsBrowserFragment() {
        PowerToolsAndAccessoriesTablet screen = open(PowerToolsAndAccessoriesTablet.class);
        search(screen, "akku");
        // The tablet loads the search in a fragment instead of starting a browser activity.
        BrowserFragmentBase fragment = (BrowserFragmentBase) screen.getSupportFragmentManager().findFragmentByTag("SEARCH_BROWSER_FRAGMENT");
        assertEquals("https://www.tool-catalog.example/search?country=de&lang=de&q=akku", shadowOf(fragment.webView).getLastLoadedUrl());

        // The footer shows only buttons that act: the tablet keeps no bookmarks.
        ViewGroup footer = fragment.requireView().findViewById(R.id.power_tools_footer);
        for (int i = 0; i < footer.getChildCount(); i++) {
            View button = footer.getChildAt(i);
            // Each footer child is either not visible or has a click listener.
            assertTrue(button.getVisibility() != View.VISIBLE || button.hasOnClickListeners());
        }
    }

    @Test
    @Config(qualifiers = "de-rDE-sw720dp-land")
    public void tabletBackStepsBackInTheBrowserShownAgain() {
        PowerToolsAndAccessoriesTablet screen = open(PowerToolsAndAccessoriesTablet.class);
        screen.findViewById(R.id.label_power_tools).performClick();
        screen.findViewById(R.id.label_accessories).performClick();
        // Switching away and back makes the power tools browser the one shown again.
        screen.findViewById(R.id.label_power_tools).performClick();
        android.webkit.WebView tools = ((BrowserFragmentBase) screen.getSupportFragmentManager().findFragmentByTag("POWER_TOOLS_BROWSER_FRAGMENT")).browserView.webView;
        // Fakes a history in the web view, so back should step back in it instead of closing the
        // screen.
        shadowOf(tools).setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, shadowOf(tools).getGoBackInvocations());
        assertFalse(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void catalogueBrowserOffersBookmarkOnProductPagesAndSharesThePage() {
        PowerToolsAndAccessories screen = open(PowerToolsAndAccessories.class);
        screen.findViewById(R.id.label_power_tools).performClick();
        PowerToolsBrowser browser = Robolectric.buildActivity(PowerToolsBrowser.class, shadowOf(screen).getNextStartedActivity()).setup().get();

        // The page reports its HTML through the browser view's JS bridge; the footer follows it.
        browser.webView.loadUrl("https://www.toolshop.example/de/de/drill.html");
        // Calls the JS bridge as the page would. HTML with a product-info block marks a product
        // page, and that enables the bookmark button.
        browser.browserView.new PageReader().showHTML("<div class=\"product-info\">GSR 18V</div>");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.bookmarkButton.isEnabled());

        browser.webView.loadUrl("https://www.toolshop.example/de/de/drills.html");
        // A list page without product-info disables the bookmark button.
        browser.browserView.new PageReader().showHTML("<ul><li>GSR 18V</li></ul>");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(browser.bookmarkButton.isEnabled());

        browser.exportButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag("export_page");
        ((AlertDialog) chooser.getDialog()).getListView().performItemClick(null, 1, 1);
        Intent share = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the page's current URL.
        assertEquals("https://www.toolshop.example/de/de/drills.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Loads the power tools product page in a browser opened from the catalogue screen. */
    private PowerToolsBrowser drillPage(PowerToolsAndAccessories screen) {
        screen.findViewById(R.id.label_power_tools).performClick();
        PowerToolsBrowser browser = Robolectric.buildActivity(PowerToolsBrowser.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        browser.webView.loadUrl("https://www.toolshop.example/de/de/drill.html");
        // The h3 inside the hgroup becomes the bookmark's product name.
        browser.browserView.new PageReader().showHTML("<div class=\"product-info\"><hgroup><h4>Drills</h4><h3>GSR 18V</h3></hgroup></div>");
        shadowOf(Looper.getMainLooper()).idle();
        return browser;
    }

    /** Lets the page's background bookmark check hand back its answer. */
    private static void bookmarkChecked() throws InterruptedException {
        // Waits until the AsyncTask pool has no running or queued task, then idles the looper so
        // results posted back to the UI thread are delivered.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void catalogueProductPageIsBookmarkedShownSoOnTheNextVisitAndRemoved() throws Exception {
        PowerToolsAndAccessories screen = open(PowerToolsAndAccessories.class);
        PowerToolsBrowser browser = drillPage(screen);
        browser.bookmarkButton.performClick();
        // The save happens in the background, so the wait ends once loadBookmarks returns a
        // non-null list.
        waitFor(() -> BookmarkStorageHandler.loadBookmarks(context) != null);
        Bookmark saved = BookmarkStorageHandler.loadBookmarks(context).get(0);
        // The id "drill" matches the page file name drill.html, and the product name comes from
        // the h3.
        assertEquals("drill", saved.getId());
        assertEquals("https://www.toolshop.example/de/de/drill.html", saved.getUrl());
        assertEquals("GSR 18V", saved.getProductName());

        PowerToolsBrowser again = drillPage(screen);
        // On the second visit the background check sets pageBookmarked, so the next click removes
        // the bookmark.
        waitFor(() -> again.pageBookmarked);
        again.bookmarkButton.performClick();
        // The removal is checked with no wait, so it is visible in storage as soon as the click
        // returns.
        assertTrue(BookmarkStorageHandler.loadBookmarks(context).isEmpty());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void dustGuardPageOpensForTheCountryAndItsScannerOpensTheScannedProduct() throws Exception {
        // The scanner's EAN lookup needs the catalogue server running.
        startCatalogue();
        LocaleHelper.persist(context, "de_DE");
        // Camera permission is granted so the scanner can open the camera.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        DustGuardBrowser browser = Robolectric.buildActivity(DustGuardBrowser.class, new Intent(context, DustGuardBrowser.class)).setup().get();
        // Without a scanned product the page URL has no s and id parameters.
        assertEquals(context.getString(R.string.base_url) + "embedded.html?d=android&p=dustguard&l=de_DE", shadowOf(browser.webView).getLastLoadedUrl());

        // The page's scan button calls the JS bridge; the scanner decodes a preview frame and looks the EAN up.
        ((DustGuardBrowser.JavaScriptInterface) shadowOf(browser.webView).getJavascriptInterface("JSInterface")).openScanner();
        // Started for a result; scan.intent is kept so the result can be routed back to the
        // browser below.
        ShadowActivity.IntentForResult scan = shadowOf(browser).getNextStartedActivityForResult();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan.intent).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.preview);
        // Firing the fake surface holder's callbacks by hand lets the scanner act as if its
        // preview surface now exists.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // An EAN the catalogue doesn't know shows the no-results note; the next check, a second later, finds the product.
        FrameLayout frame = scanner.findViewById(R.id.scanner_frame);
        shadowOf(scanner.camera).invokePreviewCallback(frame(scanner.camera, "4006381333931"));
        // The unknown EAN adds a no-results note with a close button to the frame.
        waitFor(() -> frame.findViewById(R.id.btn_close) != null);
        // The barcode held in view while the note shows starts no second lookup and no second note.
        int shown = frame.getChildCount();
        // Waits past the one-second interval between checks, so a repeated frame would not be
        // skipped merely for arriving too soon.
        Thread.sleep(1000);
        shadowOf(scanner.camera).invokePreviewCallback(frame(scanner.camera, "4006381333931"));
        // Lets any lookup the second frame started finish before the children are counted.
        bookmarkChecked();
        // An unchanged child count shows that no second note was added.
        assertEquals(shown, frame.getChildCount());
        frame.findViewById(R.id.btn_close).performClick();
        // After closing the note, the wait again lets the next check be accepted.
        Thread.sleep(1000);
        shadowOf(scanner.camera).invokePreviewCallback(frame(scanner.camera, "4059952532363"));
        // A known EAN makes the scanner finish with RESULT_OK.
        waitFor(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());

        // Handing the scanner's result to the browser makes it load the scanned product's page.
        shadowOf(browser).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals(productUrl("2608000"), shadowOf(browser.webView).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void dustGuardProductPageSavesAndDeletesItsBookmark() throws Exception {
        DustGuardBrowser browser = Robolectric.buildActivity(DustGuardBrowser.class, new Intent(context, DustGuardBrowser.class)).setup().get();
        browser.webView.loadUrl(productUrl("2608000"));
        browser.browserView.new PageReader().showHTML("<div class=\"product-info\"><hgroup><h4>Dust extraction</h4><h3>GAS 35</h3></hgroup></div>");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, browser.findViewById(R.id.power_tools_footer).getVisibility());

        // Lets the bookmark check started by the page finish before the click.
        bookmarkChecked();
        browser.bookmarkButton.performClick();
        waitFor(() -> BookmarkStorageHandler.loadBookmarks(context) != null);
        Bookmark saved = BookmarkStorageHandler.loadBookmarks(context).get(0);
        // Here the id comes from the URL's id parameter, 2608000.
        assertEquals("2608000", saved.getId());
        assertEquals(productUrl("2608000"), saved.getUrl());
        assertEquals("GAS 35", saved.getProductName());

        browser.bookmarkButton.performClick();
        assertTrue(BookmarkStorageHandler.loadBookmarks(context).isEmpty());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void bookmarksListOpensEditsAndDeletesStoredBookmarks() throws Exception {
        startCatalogue();
        // The list shows the newest first: the answering page, then the gone one.
        long saved = System.currentTimeMillis();
        for (String id : new String[]{"2608000", "1600000"}) {
            // The post-decrement gives the second bookmark a date 1 ms older, so 2608000 is listed
            // first.
            Bookmark bookmark = new Bookmark(new Date(saved--));
            bookmark.setId(id);
            bookmark.setUrl(productUrl(id));
            bookmark.setProductName("GAS " + id);
            bookmark.setTool(true);
            BookmarkStorageHandler.saveBookmark(context, bookmark);
        }
        // visible() lays out the list, so getChildAt returns its rows.
        BookmarksActivity screen = Robolectric.buildActivity(BookmarksActivity.class, new Intent(context, BookmarksActivity.class)).setup().visible().get();
        ListView list = screen.findViewById(R.id.bookmarks_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());

        // A bookmark whose page still answers opens in the catalogue browser.
        list.getChildAt(0).findViewById(R.id.layout_info).performClick();
        // Opening a bookmark first checks the page, so the started activity appears only later.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        PowerToolsBrowser browser = Robolectric.buildActivity(PowerToolsBrowser.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(productUrl("2608000"), shadowOf(browser.webView).getLastLoadedUrl());

        // A bookmark whose page is gone is dropped.
        list.getChildAt(1).findViewById(R.id.layout_info).performClick();
        // The page of 1600000 does not answer, so that bookmark is removed from storage.
        waitFor(() -> BookmarkStorageHandler.loadBookmarks(context).size() == 1);
        assertEquals("2608000", BookmarkStorageHandler.loadBookmarks(context).get(0).getId());

        // Edit mode shows the delete button; deleting empties the list.
        shadowOf(screen).clickMenuItem(R.id.menu_bookmarks_edit);
        shadowOf(Looper.getMainLooper()).idle();
        // The first row's delete button becomes visible only after edit mode is switched on.
        View delete = list.getChildAt(0).findViewById(R.id.btn_delete_bookmark);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertTrue(BookmarkStorageHandler.loadBookmarks(context).isEmpty());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void bookmarkIsKeptWhenItsServerDoesNotAnswer() throws Exception {
        // No catalogue runs, so the check of the page gets no answer.
        Bookmark bookmark = new Bookmark(new Date());
        bookmark.setId("2608000");
        bookmark.setUrl(productUrl("2608000"));
        bookmark.setTool(true);
        BookmarkStorageHandler.saveBookmark(context, bookmark);
        BookmarksActivity screen = Robolectric.buildActivity(BookmarksActivity.class, new Intent(context, BookmarksActivity.class)).setup().visible().get();
        ListView list = screen.findViewById(R.id.bookmarks_list);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).findViewById(R.id.layout_info).performClick();
        // The no_internet dialog appears when the check gets no answer, and both storage and the
        // list still hold the bookmark.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("no_internet") != null);
        assertEquals(1, BookmarkStorageHandler.loadBookmarks(context).size());
        assertEquals(1, list.getCount());
    }
}
