/*
 * Opens the informational coupon screens in Robolectric and checks what they show and do. The
 * how-to pager is walked to its last page. The saved-profile menu item is gated by a per-locale
 * preference, and the terms page loads a locale-specific HTML file in a WebView. The photo
 * tutorial returns its action while storing the "don't show again" choice. Most tests set the
 * preference locale before building the screen.
 */
package de.veldalin.bosch.toolbox2.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponAGBActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.CouponHowToActivity;
import de.veldalin.bosch.toolbox2.coupon.activity.PhotoTutorialActivity;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CouponInfoScreensTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void howToPagesThroughToDone() {
        LocaleDelegate.setPreferenceLocale(context, Locale.GERMANY);
        CouponHowToActivity screen = Robolectric.setupActivity(CouponHowToActivity.class);
        TextView title = screen.findViewById(R.id.how_to_page_title);
        // Each navigation button must have an image set, whether it is currently shown or not.
        for (android.widget.ImageButton button : new android.widget.ImageButton[]{screen.skipButton, screen.previousButton, screen.nextButton, screen.doneButton}) {
            assertNotNull(button.getDrawable());
        }
        assertEquals(screen.getString(R.string.bb_how_it_works_page1_title), title.getText().toString());
        // Four next presses move from page 1 to page 5. Idling the main looper after each one runs
        // work the pager posts before the title is read again.
        for (int i = 0; i < 4; i++) {
            screen.nextButton.performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(screen.getString(R.string.bb_how_it_works_page5_title), title.getText().toString());
        assertEquals(View.VISIBLE, screen.doneButton.getVisibility());
        // On the last page the done button takes the place of next.
        assertEquals(View.INVISIBLE, screen.nextButton.getVisibility());
        screen.doneButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedProfileEntryShowsOnlyAfterTermsAcceptedForTheLocale() {
        LocaleDelegate.setPreferenceLocale(context, Locale.GERMANY);
        CouponHowToActivity screen = Robolectric.setupActivity(CouponHowToActivity.class);
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        // With no remember flag stored, the item starts hidden.
        assertFalse(menu.findItem(R.id.action_show_saved_profile_data).isVisible());

        // The key joins "REMEMBER." with the locale code. commit writes at once, so the next menu
        // build sees the flag.
        context.getSharedPreferences("PREFERENCES_COUPON_PROFILE", Context.MODE_PRIVATE).edit().putBoolean("REMEMBER.de_DE", true).commit();
        // A fresh menu is built so the item's visibility comes from the new preference rather than
        // the earlier menu.
        menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_show_saved_profile_data).isVisible());
    }

    @Test
    public void termsPageLoadsTheTermsOfTheLocale() {
        // France selects the fr_fr terms file under the coupon-be-v3 path of the base URL.
        LocaleDelegate.setPreferenceLocale(context, Locale.FRANCE);
        ActivityController<CouponAGBActivity> controller = Robolectric.buildActivity(CouponAGBActivity.class).setup();
        // The WebView is the container's first child.
        WebView webView = (WebView) ((android.view.ViewGroup) controller.get().findViewById(R.id.coupon_fragment_container)).getChildAt(0);
        assertEquals(context.getString(R.string.base_coupon_url) + "coupon-be-v3/agb/agb_fr_fr.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void photoTutorialRemembersTheChoiceAndHandsBackTheAction() {
        // The photo-action extra names what the tutorial hands back when it closes.
        Intent intent = new Intent(context, PhotoTutorialActivity.class).putExtra("photo-action", "photo-gallery");
        PhotoTutorialActivity screen = Robolectric.buildActivity(PhotoTutorialActivity.class, intent).setup().get();
        // Ticking the box before pressing the understood button stores the choice under
        // checked-to-dismiss-photo-dialog.
        screen.dontShowAgainCheckBox.setChecked(true);
        screen.findViewById(R.id.understoodButton).performClick();

        assertTrue(screen.isFinishing());
        // The same extra comes back in the result intent together with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("photo-gallery", shadowOf(screen).getResultIntent().getStringExtra("photo-action"));
        assertTrue(context.getSharedPreferences("preferences-photo-dialog", Context.MODE_PRIVATE).getBoolean("checked-to-dismiss-photo-dialog", false));
    }
}
