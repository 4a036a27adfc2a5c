/*
 * Checks the warranty account calls made through AuthService against a WarrantyServer that is
 * started before each test and stopped after it. Registration, login and password requests are run
 * synchronously, and their result codes or the DW-Invalid-Credentials header are compared. One
 * test only builds requests, without sending them, to inspect their URLs.
 */
package app.warrantyapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.warranty.retrofit.WarrantyServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import retrofit2.Call;
import servers.WarrantyServer;

@RunWith(RobolectricTestRunner.class)
public class WarrantyAccountTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private WarrantyServer server;

    @Before
    public void startServer() throws Exception {
        server = new WarrantyServer(context.getString(R.string.warranty_base_url));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registersThenLogsInOnlyWithThePassword() throws Exception {
        WarrantyServices services = AuthService.getServices(context);
        // A second registration of the same address and a three-character password are refused
        // with distinct result codes. For registration, result() is a list.
        assertEquals("success", services.registerWarranty("kim@example.com", "secret1", "de_DE").execute().body().result().get(0));
        assertEquals("email_already_in_use", services.registerWarranty("kim@example.com", "secret1", "de_DE").execute().body().result().get(0));
        assertEquals("password_must_be_at_least_6_digits", services.registerWarranty("lou@example.com", "abc", "de_DE").execute().body().result().get(0));

        // A correct login carries no DW-Invalid-Credentials header, while a wrong password sets it
        // to true; this checks both createLoginCall and login.
        assertNull(AuthService.createLoginCall(context, "kim@example.com", "secret1").execute().headers().get("DW-Invalid-Credentials"));
        assertEquals("true", AuthService.login(context, "kim@example.com", "wrong1").execute().headers().get("DW-Invalid-Credentials"));
    }

    @Test
    public void keepsThePasswordOutOfTheUrl() {
        WarrantyServices services = AuthService.getServices(context);
        // call.request() builds the HTTP request without sending it, so no server reply is
        // involved.
        for (Call<?> call : Arrays.asList(services.loginWarranty("kim@example.com", "secret1"),
                services.loginWarrantyAuth("Basic a2ltOnNlY3JldDE=", "kim@example.com", "secret1"),
                services.registerWarranty("kim@example.com", "secret1", "de_DE"),
                services.registerWarrantyAuth("Basic a2ltOnNlY3JldDE=", "kim@example.com", "secret1", "de_DE"))) {
            // Every variant, with or without an Authorization value, must keep the password out of
            // the query string.
            assertNull(call.request().url().queryParameter("password"));
        }
    }

    @Test
    public void requestsPasswordForKnownAddressesOnly() throws Exception {
        WarrantyServices services = AuthService.getServices(context);
        services.registerWarranty("kim@example.com", "secret1", "de_DE").execute();
        // Only the address registered just above gets success, and an unknown one gets
        // not_authorized. Here the result is compared as a single value.
        assertEquals("success", services.requestPassword("kim@example.com").execute().body().result());
        assertEquals("not_authorized", services.requestPassword("lou@example.com").execute().body().result());
    }
}
