/*
 * Checks that the EcClub page, once created, hands a fixed web address to the browser with a view
 * intent and then finishes itself instead of staying on screen.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UrlLauncherPagesTest {

    @Test
    public void olderPageOpensItsAddressInTheBrowserAndCloses() {
        EcClub page = Robolectric.buildActivity(EcClub.class).setup().get();
        // getNextStartedActivity returns the intent the page started during setup, here the
        // browser request.
        Intent browser = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://promo-site.example/event/toolbox_event.asp", browser.getDataString());
        assertTrue(page.isFinishing());
    }
}
