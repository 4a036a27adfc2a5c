/*
 * Drives the warranty login end to end against a local WarrantyServer started at the configured
 * base URL. The Warranty activity is opened on its login page. A wrong password must show the
 * failure message, and the right one must then start WarrantyBrowser. That browser is built from
 * the started intent and must load HTML with the server's login URL as its base. waitFor lets
 * background work finish, and lets posted main-thread work run, between checks.
 */
package app.warranty2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.warranty.Warranty;
import de.veldalin.bosch.toolbox2.warranty.WarrantyBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import servers.WarrantyServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE")
public class WarrantyLoginTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs up to 100 rounds of 50 ms, about five seconds. It returns silently on timeout, so
        // the assertion after each call reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Robolectric holds main-looper tasks until the looper is idled, so results posted
            // there would never run without this.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void wrongPasswordShowsTheErrorRightOneOpensTheBrowser() throws Exception {
        // The server is stopped in finally so that a failed assertion does not leave it running
        // for later tests.
        WarrantyServer server = new WarrantyServer(context.getString(R.string.warranty_base_url));
        try {
            // This registers the only valid account; any other password for this address is
            // rejected.
            server.accounts.put("kim@example.com", "secret1");
            // The openWithLogin extra opens the activity on login, and page 0 of the pager is
            // taken to be the login form.
            Warranty warranty = Robolectric.buildActivity(Warranty.class, new Intent(context, Warranty.class).putExtra("openWithLogin", true)).setup().get();
            WarrantyLoginFragment form = (WarrantyLoginFragment) warranty.pagerAdapter.getItem(0);
            form.emailField.setText("kim@example.com");
            form.passwordField.setText("wrong1");
            form.getView().findViewById(R.id.login).performClick();
            waitFor(() -> form.errorLayout.getVisibility() == View.VISIBLE);
            assertEquals(warranty.getString(R.string.warranty_login_failed), form.errorMessage.getText().toString());

            form.passwordField.setText("secret1");
            form.getView().findViewById(R.id.login).performClick();
            Intent[] next = new Intent[1];
            // The array lets the lambda pass the started intent out of waitFor.
            waitFor(() -> (next[0] = shadowOf(warranty).getNextStartedActivity()) != null);
            assertEquals(WarrantyBrowser.class.getName(), next[0].getComponent().getClassName());

            WarrantyBrowser browser = Robolectric.buildActivity(WarrantyBrowser.class, next[0]).setup().get();
            ShadowWebView web = shadowOf(browser.browserView.getWebView());
            waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
            assertEquals(context.getString(R.string.warranty_base_url) + "warranty/mobilelogin.do", web.getLastLoadDataWithBaseURL().baseUrl);
            // The loaded page must name the logged-in address, which shows the HTML belongs to
            // this account.
            assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Warranty: kim@example.com"));
        } finally {
            server.stop();
        }
    }
}
