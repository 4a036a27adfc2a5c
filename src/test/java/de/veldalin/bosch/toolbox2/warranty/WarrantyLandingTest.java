/*
 * Drives the warranty landing screens under Robolectric and checks where each button leads for a
 * given locale and screen size. Each test stores a locale through the open helper and builds the
 * activity, clicks views, then reads the intents and download requests that Robolectric's shadows
 * record. The registration test also runs a WarrantyServer at the app's warranty base URL and
 * polls the main looper until the success screen starts.
 */
package de.veldalin.bosch.toolbox2.warranty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import app.viewmodel.WarrantyViewModel;
import app.warranty2.RegisterView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.impl.GeneralUrlLauncher;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;
import de.veldalin.bosch.toolbox2.warranty.tablet.LandingPageActivityTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import servers.WarrantyServer;

@RunWith(RobolectricTestRunner.class)
public class WarrantyLandingTest {

    /**
     * Shared by every test; the locale helper and the server test write the chosen locale through
     * this application context.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    private <T extends android.app.Activity> T open(Class<T> screen, String locale) {
        // The locale is persisted before buildActivity, so it is already set when setup() takes
        // the activity through create, start and resume.
        LocaleHelper.persist(context, locale);
        // The extra "tile" is always "warranty" here; the Turkish test checks that the login
        // forwards a different tile value.
        return Robolectric.buildActivity(screen, new Intent(context, screen).putExtra("tile", "warranty")).setup().get();
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void landingOpensRegisterLoginAndTheInfoPdf() {
        LandingPageActivity landing = open(LandingPageActivity.class, "de_DE");
        landing.findViewById(R.id.register).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue.
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(Warranty.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("openWithRegister", false));
        landing.findViewById(R.id.login).performClick();
        // Because the register intent was already taken from the queue, this call returns the
        // intent started by the login click.
        assertTrue(shadowOf(landing).getNextStartedActivity().getBooleanExtra("openWithLogin", false));

        landing.findViewById(R.id.info_link).performClick();
        DownloadManager downloads = (DownloadManager) landing.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0) != null ? shadowOf(downloads).getRequest(0) : shadowOf(downloads).getRequest(1);
        // The expected URL is the base URL string plus a file named after the locale; for de_DE
        // the name ends in "all-info-de-DE.pdf".
        assertEquals(landing.getString(R.string.warranty_base_url) + "warranty/pdf/all-info-de-DE.pdf", shadowOf(request).getUri().toString());
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void turkishLoginGoesToTheWebPage() {
        LandingPageActivity landing = open(LandingPageActivity.class, "tr_TR");
        // Under tr_TR the info link is hidden, so this test does not click it.
        assertEquals(View.GONE, landing.findViewById(R.id.info_link).getVisibility());
        landing.findViewById(R.id.login).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(GeneralUrlLauncher.class.getName(), next.getComponent().getClassName());
        // The login for Turkey goes to GeneralUrlLauncher with the tile key_warranty_tr instead of
        // the "warranty" value that open() passed in.
        assertEquals(landing.getString(R.string.key_warranty_tr), next.getStringExtra("tile"));
    }

    @Test
    @Config(qualifiers = "de-rDE-sw720dp-land")
    public void tabletShowsTheRegisterFormInPlace() {
        LandingPageActivityTablet landing = open(LandingPageActivityTablet.class, "de_DE");
        landing.findViewById(R.id.register).performClick();
        // Idling the main looper runs the pending fragment transaction, so the fragment manager
        // can find LOGIN_FRAGMENT.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, landing.loginContainer.getVisibility());
        assertNotNull(landing.getSupportFragmentManager().findFragmentByTag("LOGIN_FRAGMENT"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void registersAtTheWarrantyServer() throws Exception {
        // The server listens at the base URL the app reads from its resources, and the finally
        // block stops it even when an assertion fails.
        WarrantyServer server = new WarrantyServer(context.getString(R.string.warranty_base_url));
        try {
            // Clears the static stored credentials, so the activity starts without whatever an
            // earlier test left in them.
            WarrantyViewModel.storedCredentials.setValue(null);
            LocaleHelper.persist(context, "de_DE");
            Warranty warranty = Robolectric.buildActivity(Warranty.class, new Intent(context, Warranty.class).putExtra("openWithRegister", true)).setup().get();
            RegisterView form = null;
            for (Fragment fragment : warranty.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof RegisterView) {
                    form = (RegisterView) fragment;
                }
            }
            form.emailField.setText("kim@example.com");
            form.passwordField.setText("secret1");
            form.passwordRepeatField.setText("secret2");
            form.getView().findViewById(R.id.register).performClick();
            // The repeat field "secret2" differs from "secret1", so the form must show the
            // mismatch error instead of registering.
            assertEquals(warranty.getString(R.string.warranty_error_password_mismatch), form.errorMessage.getText().toString());

            form.passwordRepeatField.setText("secret1");
            ((CompoundButton) form.getView().findViewById(R.id.warranty_register_terms_switch)).setChecked(true);
            form.getView().findViewById(R.id.register).performClick();
            // A login that another test left running in the background may open its page too.
            String success = RegistrationSuccessfulActivity.class.getName();
            Intent next = null;
            for (int i = 0; i < 100 && (next == null || !success.equals(next.getComponent().getClassName())); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(warranty).getNextStartedActivity();
            }
            assertEquals(success, next.getComponent().getClassName());
            // The server records the account under the e-mail with the corrected password
            // "secret1".
            assertEquals("secret1", server.accounts.get("kim@example.com"));
        } finally {
            server.stop();
        }
    }
}
