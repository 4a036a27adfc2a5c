/*
 * Opens the construction-documents help menu and taps its first item. The tap starts the answer
 * page with HTML text, and that page loads the same text into its WebView. It also checks that
 * play-video does nothing when there is no link.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.veldalin.bosch.toolbox2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CDFaqMenuTest {

    @Test
    public void helpItemOpensItsAnswerPage() {
        CDFaqMenu menu = Robolectric.buildActivity(CDFaqMenu.class).setup().get();
        // The first child of the content view holds the items, and the first child of the first
        // item takes the click.
        ViewGroup items = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        View first = ((ViewGroup) items.getChildAt(0)).getChildAt(0);
        first.performClick();

        Intent answer = shadowOf(menu).getNextStartedActivity();
        assertEquals(CDFaqContent.class.getName(), answer.getComponent().getClassName());
        // The answer travels as HTML text in the "html_code" extra, not as a link.
        String html = answer.getStringExtra("html_code");
        assertTrue(html.contains("<html>"));

        CDFaqContent content = Robolectric.buildActivity(CDFaqContent.class, answer).setup().get();
        WebView webView = content.findViewById(R.id.webView);
        // The answer page loads that exact text with loadDataWithBaseURL.
        assertEquals(html, shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    /** No help menu has a video link: a tap on play opens nothing and the menu stays. */
    @Test
    public void playVideoWithoutLinkOpensNothing() {
        CDFaqMenu menu = Robolectric.buildActivity(CDFaqMenu.class).setup().get();
        // A null view is passed, so the handler does not depend on which view was clicked.
        menu.onPlayVideoClicked(null);
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());
    }
}
