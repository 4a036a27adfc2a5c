/*
 * Checks the coupon client against a local CouponServer that serves coupon lists keyed by locale
 * code. With the preference locale set to Germany, fetching returns only the German entry. Sending
 * a package succeeds for that coupon but fails for a coupon of another locale or a package without
 * a receipt image. The server records each accepted package as JSON in redeemed, which the test
 * reads back.
 */
package de.veldalin.bosch.toolbox2.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.communication.CouponApi;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.data.CouponPackage;
import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import servers.CouponServer;

@RunWith(RobolectricTestRunner.class)
public class CouponApiTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private CouponServer server;

    @Before
    public void startServer() throws Exception {
        // The server answers under the app's base coupon URL; each locale code maps to a list of
        // coupon field maps.
        server = new CouponServer(context.getString(R.string.base_coupon_url), Map.of(
                "de_DE", List.of(Map.of("id", "c1", "header", "10 EUR back", "maxRedeemCount", 2, "localeId", "c1-de")),
                "fr_FR", List.of(Map.of("id", "c2", "header", "10 EUR remboursés", "maxRedeemCount", 1, "localeId", "c2-fr"))));
        // The locale decides which list is fetched and which localeCode a sent package carries.
        LocaleDelegate.setPreferenceLocale(context, Locale.GERMANY);
    }

    @After
    public void stopServer() {
        // Stopped after each test, since a new server is started before the next one.
        server.stop();
    }

    @Test
    public void fetchesTheCouponsOfTheLocaleAndSendsARedeemPackage() {
        ArrayList<Coupon> coupons = CouponApi.fetchCouponList(context);
        // Only the de_DE list comes back, so c2 from fr_FR is absent.
        assertEquals(1, coupons.size());
        assertEquals("c1", coupons.get(0).getId());
        assertEquals("c1-de", coupons.get(0).getLocaleId());

        CouponPackage cp = new CouponPackage(context, "c1");
        cp.setPurchaseDate("01.12.2026");
        cp.setImageBase64String("aW1hZ2U=");
        cp.setUser(new User());
        // This package has a purchase date, a receipt image and a user, so the send is accepted.
        assertTrue(CouponApi.sendCouponWizardData(context, cp));
        assertEquals("de_DE", server.redeemed.get(0).get("localeCode").getAsString());

        // a coupon of another locale, or a package without receipt image, is refused
        assertFalse(CouponApi.sendCouponWizardData(context, new CouponPackage(context, "c2")));
        CouponPackage noImage = new CouponPackage(context, "c1");
        noImage.setPurchaseDate("01.12.2026");
        noImage.setUser(new User());
        assertFalse(CouponApi.sendCouponWizardData(context, noImage));
    }
}
