/*
 * Tests PinTextOverview, which edits a pin's text with a ViewSwitcher: child 0 is the editor,
 * child 1 the read-only overview. Apply shows the text in the overview. Back returns it under
 * EXTRA_PIN_TEXT, and Home on a new pin returns it marked deleted. A test that recreates the
 * activity shows that applied text survives a configuration change.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.test.core.app.ApplicationProvider;

import de.veldalin.bosch.toolbox2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PinTextOverviewTest {

    private PinTextOverview start(Intent intent) {
        ActivityController<PinTextOverview> controller = Robolectric.buildActivity(PinTextOverview.class, intent);
        // setup() brings the activity to the resumed state, so views and menu handling work
        // straight away.
        return controller.setup().get();
    }

    @Test
    public void newNoteIsWrittenAppliedAndReturned() {
        PinTextOverview screen = start(new Intent(ApplicationProvider.getApplicationContext(), PinTextOverview.class)
                .putExtra("EXTRA_TEXT_TYPE", 2));
        ViewSwitcher switcher = screen.findViewById(R.id.viewSwitcher);
        // no text yet: the editor opens
        assertEquals(0, switcher.getDisplayedChild());
        screen.editText.setText("Socket 30 cm above floor");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.rapport_action_apply));
        // Apply switches to the overview and copies the edited text into it.
        assertEquals(1, switcher.getDisplayedChild());
        assertEquals("Socket 30 cm above floor", ((TextView) screen.findViewById(R.id.textViewOverview)).getText().toString());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Back always returns RESULT_OK, carrying the applied text.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Socket 30 cm above floor", shadowOf(screen).getResultIntent().getStringExtra("EXTRA_PIN_TEXT"));
    }

    @Test
    public void appliedTextSurvivesRecreation() {
        ActivityController<PinTextOverview> controller = Robolectric.buildActivity(PinTextOverview.class,
                new Intent(ApplicationProvider.getApplicationContext(), PinTextOverview.class)
                        .putExtra("EXTRA_PIN_TEXT", "Socket").putExtra("EXTRA_PIN_EXISTING", true)).setup();
        // Tapping the overview switches back into the editor.
        controller.get().onOverviewClicked(null);
        controller.get().editText.setText("Socket 30 cm above floor");
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.rapport_action_apply));
        // recreate() destroys the activity and builds a new one. The applied text must travel
        // through the saved state for the returned extra to match.
        PinTextOverview screen = controller.recreate().get();
        screen.onBackPressed();
        assertEquals("Socket 30 cm above floor", shadowOf(screen).getResultIntent().getStringExtra("EXTRA_PIN_TEXT"));
    }

    @Test
    public void abortingANewCommentDeletesThePin() {
        PinTextOverview screen = start(new Intent(ApplicationProvider.getApplicationContext(), PinTextOverview.class)
                .putExtra("EXTRA_TEXT_TYPE", 1));
        // Type 1 is titled as a comment.
        assertEquals(screen.getString(R.string.ak_editmenu_comment), screen.getTitle().toString());
        // The Home action on a comment that was never applied finishes the screen. It sets
        // EXTRA_PIN_DELETED so the caller removes the pin.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("EXTRA_PIN_DELETED", false));
    }

    /**
     * A local wrapper returning the activity shadow, so the calls in these tests need no static
     * import.
     */
    private static org.robolectric.shadows.ShadowActivity shadowOf(Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity);
    }
}
